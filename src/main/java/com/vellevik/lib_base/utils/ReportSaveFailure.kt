/*
 * Sends a fixed save-failure message to the failure callback, if one is given.
 */
package com.vellevik.lib_base.utils

internal fun reportSaveFailure(onFailure: ((String) -> Unit)?){
    onFailure?.invoke("save file failure!")
}
