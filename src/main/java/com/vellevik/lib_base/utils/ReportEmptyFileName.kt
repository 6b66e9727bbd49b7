package com.vellevik.lib_base.utils

private fun reportEmptyFileName(onFailure: ((String) -> Unit)?){
    // Does nothing when onFailure is null; the message text is fixed.
    onFailure?.invoke("fileName is empty!")
}
