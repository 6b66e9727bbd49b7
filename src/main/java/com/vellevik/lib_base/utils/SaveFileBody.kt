/*
 * Copies an input stream into shared storage and reports the result through callbacks launched on
 * the main dispatcher. On API 29 and above it inserts a MediaStore row into the Video, Images or
 * Downloads collection, chosen by the MIME type, and opens the resolver's output stream. Below API
 * 29 it writes a FileOutputStream into a public DCIM or Downloads folder. Both branches set
 * itemUri and yield a stream, which the let block fills in 102,400-byte chunks while the scope
 * stays active. itemUri is shared by the branches, the copy loop and the catch block, so a
 * cancelled or failed copy can delete the partly written entry through deleteSavedItem.
 */
package com.vellevik.lib_base.utils

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.vellevik.lib_base.base.AppContextHolder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/*
 *保存文件
 */
internal suspend fun CoroutineScope.saveFileBody(
    fileName: String,
    directoryName: String,
    inputStream: InputStream,
    onFailure: Failure,
    onProgress: Progress,
    onSucceed: Succeed
) {
    // Declared outside the try so the catch block can delete whatever entry was created before an
    // exception.
    var itemUri: Uri? = null
    try {
        // An empty name is rejected before any entry is created, so nothing needs deleting on this
        // return.
        if (fileName.isEmpty()) {
            launch(Dispatchers.Main) {
                reportEmptyFileName(onFailure)
            }
            return
        }

        var ops: OutputStream? = null

        // The MIME type picks both the collection and the base folder: a prefix of video or image
        // goes under DCIM, and anything else goes under Downloads.
        val mimeType = FileDownloadUtils.getMimeType(fileName)

        (if (Build.VERSION.SDK_INT >= 29) {
            val resolver = AppContextHolder.context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // For example, a video with directoryName "Clips" gets RELATIVE_PATH DCIM/Clips, while
            // an empty directoryName keeps plain DCIM.
            when {
                mimeType.startsWith("video") -> {
                    val relativePath =
                        if (TextUtils.isEmpty(directoryName)) Environment.DIRECTORY_DCIM else String.format(
                            "%s/%s",
                            Environment.DIRECTORY_DCIM,
                            directoryName
                        )
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)

                    itemUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                }
                mimeType.startsWith("image") -> {
                    val relativePath =
                        if (TextUtils.isEmpty(directoryName)) Environment.DIRECTORY_DCIM else String.format(
                            "%s/%s",
                            Environment.DIRECTORY_DCIM,
                            directoryName
                        )
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)

                    itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                else -> {
                    val relativePath =
                        if (TextUtils.isEmpty(directoryName)) Environment.DIRECTORY_DOWNLOADS else String.format(
                            "%s/%s",
                            Environment.DIRECTORY_DOWNLOADS,
                            directoryName
                        )
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)

                    itemUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                }
            }
            // A null insert result means no row was created, so returning here skips the let block
            // and there is nothing to clean up.
            if (itemUri == null) {
                launch(Dispatchers.Main) {
                    onFailure?.invoke("copy file failure")
                }
                return
            }

            // If openOutputStream yields null, the check in the let block deletes the row that was
            // just inserted.
            ops = resolver.openOutputStream(itemUri)

            ops
        } else {//兼容Android Q以下版本 -》 使用传统方式储存文件
            // Below API 29 the same video, image and other split picks a public folder, with
            // directoryName as an optional subfolder.
            val file = when {
                mimeType.startsWith("video") -> {
                    if (TextUtils.isEmpty(directoryName)) File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ).absolutePath
                    ) else File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ), directoryName
                    )
                }
                mimeType.startsWith("image") -> {
                    if (TextUtils.isEmpty(directoryName)) File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ).absolutePath
                    ) else File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ), directoryName
                    )
                }
                else -> {
                    if (TextUtils.isEmpty(directoryName)) File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ).absolutePath
                    ) else File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ), directoryName
                    )
                }
            }

            // If the folders cannot be created, the FileOutputStream constructor below throws and
            // the catch block reports the exception.
            if (!file.exists()) {
                file.mkdirs()
            }

            val targetFile = File(file, fileName)

            // A file URI is kept so deleteSavedItem later removes the file by path instead of
            // through the resolver.
            itemUri = Uri.fromFile(targetFile)
            ops = FileOutputStream(targetFile)

            ops

        }).let {
            // Both a stream to write into and a URI for cleanup and the success report are
            // required before copying.
            if (it == null || itemUri == null) {
                if (itemUri != null) AppContextHolder.context.contentResolver.delete(
                    itemUri,
                    null,
                    null
                )
                launch(Dispatchers.Main) {
                    reportSaveFailure(onFailure)
                }
                return
            }

            // Running total for progress reports; a Long keeps large files from overflowing the
            // count.
            var copiedBytes = 0L

            inputStream.use { input ->
                val totalBytes = input.available().toLong()
                it.use { output ->
                    val buf = ByteArray(1024 * 100)
                    // Cancelling the scope stops the loop early, so the check below removes the
                    // entry.
                    while (isActive) {
                        // read returns -1 at end of stream, which the check below treats as
                        // completion.
                        val readBytes = input.read(buf)
                        //copy 完毕跳出循环
                        if (readBytes <= 0) break
                        copiedBytes += readBytes
                        output.write(buf, 0, readBytes)

                        // launch does not wait, so the copy goes on while progress reports queue
                        // on the main dispatcher.
                        launch(Dispatchers.Main) {
                            reportProgress(onProgress, Ref.LongRef().apply { element = copiedBytes }, totalBytes)
                        }
                    }

                    // A copy stopped by cancellation deletes the entry, and the return still
                    // closes both streams through use.
                    if (!isActive) { //copy 对比失败
                        // This covers both a loop that never ran and one that stopped mid-copy.
                        deleteSavedItem(itemUri)
                        launch(Dispatchers.Main) {
                            reportSaveFailureAfterCopy(onFailure)
                        }
                        return
                    }

                    // Reached only after end of stream was read with the scope still active.
                    launch(Dispatchers.Main) {
                        reportSuccess(onSucceed, itemUri)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // runCatching keeps a failing delete from skipping the failure report below.
        itemUri?.let { runCatching { deleteSavedItem(it) } }

        launch(Dispatchers.Main) {
            onFailure?.invoke(e.toString())
        }
    }
}

/** Deletes a saved entry: a file URI (below Android 10) as a file, a MediaStore URI through the resolver. */
internal fun deleteSavedItem(uri: Uri) {
    // The file scheme comes from Uri.fromFile in the pre-API-29 branch, and any other scheme is
    // passed to the resolver.
    if (uri.scheme == "file") {
        uri.path?.let { File(it).delete() }
    } else {
        AppContextHolder.context.contentResolver.delete(uri, null, null)
    }
}
