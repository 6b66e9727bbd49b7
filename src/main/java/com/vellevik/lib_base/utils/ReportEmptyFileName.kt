/*
 * Sends a fixed empty-file-name message to the failure callback, if one is given.
 */
package com.vellevik.lib_base.utils

internal fun reportEmptyFileName(onFailure: ((String) -> Unit)?){
    onFailure?.invoke("fileName is empty!")
}
