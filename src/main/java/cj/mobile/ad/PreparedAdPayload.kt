/*
 * Carries an ad request body together with its timestamp, key and SDK token.
 */
package cj.mobile.ad

data class PreparedAdPayload(
    val timestamp: Long,
    val key: String,
    val body: ByteArray?,
    val sdkToken: String
) {
    /**
     * Prints *** in place of sdkToken.
     */
    override fun toString(): String {
        return "PreparedAdPayload(ts=$timestamp, key=$key, body=${body?.contentToString()}, sdkToken=***)"
    }
}
