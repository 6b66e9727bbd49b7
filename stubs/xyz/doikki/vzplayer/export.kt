// Stand-in for the vendor's vzplayer SDK (xyz.doikki.vzplayer): its export/entry class, version getter.
package xyz.doikki.vzplayer

@Suppress("ClassName")
object export {
    /** Version of this stand-in, not of the vendor's player. */
    @JvmStatic
    fun GetVersion(): String = "0"
}
