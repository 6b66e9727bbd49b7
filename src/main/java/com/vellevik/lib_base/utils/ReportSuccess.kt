/*
 * Passes the given Uri to the success callback when one is supplied.
 */
package com.vellevik.lib_base.utils

import android.net.Uri

internal fun reportSuccess(onSucceed: ((uri: Uri) -> Unit)?,uri: Uri){
    onSucceed?.invoke(uri)
}
