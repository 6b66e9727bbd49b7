/*
 * Holds the outcome of one HTTP call: the status code, a text or byte body, any thrown exception,
 * a message and an encrypted flag.
 */
package cj.mobile.ad

data class HttpResponse(
    val responseCode: Int,
    val data: String? = null,
    val bytes: ByteArray? = null,
    val exception: Throwable? = null,
    val message: String? = null,
    val encrypted: Boolean = false
) {
    /**
     * Only 2xx codes count as success, so 204 passes and 304 fails.
     */
    fun isSuccessful(): Boolean = responseCode in 200..299

    override fun toString(): String {
        return "SYHttpResponse(responseCode=$responseCode, data=$data, bytes=${bytes?.contentToString()}, exception=$exception, message=$message, encrypted=$encrypted)"
    }

    companion object
}
