package com.vellevik.lib_base.utils

import android.net.Uri

/** Callback types of the file download / save chain. */
typealias Failure = ((msg: String) -> Unit)?
typealias Progress = ((progress: Int) -> Unit)?
typealias Succeed = ((uri: Uri) -> Unit)?
