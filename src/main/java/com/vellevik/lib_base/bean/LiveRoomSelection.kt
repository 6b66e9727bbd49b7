package com.vellevik.lib_base.bean

/**
 * The selected live room. Each [select] makes a new value, so selecting the same room again
 * still reaches the collectors.
 */
data class LiveRoomSelection(val zbId: String?, val serial: Int = 0) {
    fun select(zbId: String?): LiveRoomSelection = LiveRoomSelection(zbId, serial + 1)
}
