/*
 * Sends the same fixed message as reportSaveFailure to the failure callback, if one is given.
 */
package com.vellevik.lib_base.utils

internal fun reportSaveFailureAfterCopy(onFailure: ((String) -> Unit)?){
    onFailure?.invoke("save file failure!")
}
