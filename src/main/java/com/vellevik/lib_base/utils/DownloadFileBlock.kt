/*
 * Downloads a URL into a uniquely named temporary file in the app's external Downloads folder,
 * then copies that file into shared storage and reports the resulting Uri. The function is an
 * extension on the caller's CoroutineScope, so every callback is posted with launch on
 * Dispatchers.Main while the blocking I/O stays on the calling context. Control moves through
 * input checks, the network body, a streaming copy into the temp file, and a choice of destination
 * by Android version and MIME type. A second streaming copy then moves the temp file into that
 * destination. Every exit after the temp file exists deletes it before reporting.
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
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 下载文件，此方法：
 * 第一步：先要获取文件大小
 * 第二步：选择存放大文件的方法
 * 第三步：分块级下载文件到内存，一片一片得写到存放大文件的存储空间中
 * 第四步：如果由内存转存，删除内存中的文件
 *
 * @param url   下载的链接
 * @param fileName  文件名
 * @param onFailure 下载失败
 * @param directoryName 存放文件的目录名称
 * @param onProgress    回调的进度
 * @param onSucceed 下载完成
 */
internal suspend fun CoroutineScope.downloadFileBlock(
    url: String,
    fileName: String,
    header: Map<String, String>?, onFailure: ((msg: String) -> Unit)?,
    directoryName: String?,
    onProgress: ((Int) -> Unit)?,
    onSucceed: ((Uri) -> Unit)?
) {
    // Set only once createNewFile succeeds, so the catch block deletes only a file this call made,
    // never one that already existed.
    var createdTempFile: File? = null
    try {
        // An empty url or fileName fails before any network request; each failure is posted to the
        // main thread and the function returns.
        if (url.isEmpty()) {
            launch(Dispatchers.Main) {
                DownloadUrlEmptyAction(onFailure)(this)
            }
            return
        }
        if (fileName.isEmpty()) {
            launch(Dispatchers.Main) {
                DownloadFileNameEmptyAction(onFailure)(this)
            }
            return
        }
        // A null body means there is no usable response; nothing has been opened yet, so there is
        // nothing to close.
        val body = FileDownloadUtils.openResponseBody(url, header)
        if (body == null) {
            launch(Dispatchers.Main) {
                DownloadBodyEmptyAction(onFailure)(this)
            }
            return
        }
        val contentLength = body.contentLength()
        // Only a positive declared length is accepted, because both copies check completeness by
        // comparing their byte totals with this value.
        if (contentLength <= 0) {
            body.close()
            launch(Dispatchers.Main) {
                DownloadContentLengthEmptyAction(onFailure)(this)
            }
            return
        }
        val dir = AppContextHolder.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // mkdirs runs only when the directory is non-null and missing.
        if (dir?.exists() == false) {
            dir.mkdirs()
        }
        // The random UUID prefix keeps repeated or concurrent downloads of the same name apart,
        // e.g. report.pdf becomes "<uuid>_report.pdf".
        val tempFileName = String.format("%s_%s", UUID.randomUUID().toString(), fileName)
        val tempFile = File(dir, tempFileName)
        if (!tempFile.createNewFile()) {
            body.close()
            launch(Dispatchers.Main) {
                DownloadCreateFileFailureAction(onFailure)(this)
            }
            return
        }
        createdTempFile = tempFile
        body.byteStream().use { inputStream ->
            FileOutputStream(tempFile).use { fileOutputStream ->
                var readFileBytes: Long = 0
                var readLength = 0
                val buffer = ByteArray(100 * 1024)
                // Checking isActive before each read lets coroutine cancellation end the loop;
                // otherwise it ends when read returns -1 at end of stream.
                while (isActive && inputStream.read(buffer).also { readLength = it } > 0) {
                    readFileBytes += readLength.toLong()
                    fileOutputStream.write(buffer, 0, readLength)
                    // A fresh LongRef is filled with the current total, so each queued progress
                    // callback keeps the count from its own chunk while the loop keeps adding.
                    launch(Dispatchers.Main) {
                        DownloadProgressAction(onProgress, Ref.LongRef().apply { element = readFileBytes }, contentLength)(this)
                    }
                }
                //下载完成后准备开始内存复制
                if (readFileBytes != contentLength) {
                    // Reached when cancellation stopped the loop, or the stream ended early or ran
                    // past the declared length; the partial temp file is discarded.
                    tempFile.delete()
                    launch(Dispatchers.Main) {
                        DownloadCopyFailureAction(onFailure)(this)
                    }
                    return
                }
                var fileOut: OutputStream? = null
                var downloadFile: Uri? = null
                val mimeType = FileDownloadUtils.getMimeType(fileName)
                // From Android Q the file goes through MediaStore with a relative path; older
                // versions write straight into the public directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val resolver = AppContextHolder.getAppContext().contentResolver
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    val dirType: String
                    val collection: Uri
                    // Routing is by MIME prefix: "video/mp4" goes to the video collection and
                    // "image/png" to images, both under DCIM; anything else, such as
                    // "application/pdf", goes to Downloads.
                    if (mimeType.startsWith("video")) {
                        collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        dirType = Environment.DIRECTORY_DCIM
                    } else if (mimeType.startsWith("image")) {
                        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        dirType = Environment.DIRECTORY_DCIM
                    } else {
                        //其他文件保存到Download目录下
                        collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                        dirType = Environment.DIRECTORY_DOWNLOADS
                    }
                    // With directoryName "MyApp" and a video, RELATIVE_PATH becomes "DCIM/MyApp";
                    // a null or empty name leaves just "DCIM".
                    values.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        if (TextUtils.isEmpty(directoryName))
                            dirType
                        else
                            String.format("%s/%s", dirType, directoryName)
                    )
                    // insert returns null when the provider does not create the row; the temp file
                    // is then removed and a fixed message is reported.
                    downloadFile = resolver.insert(collection, values)
                    if (downloadFile == null) {
                        tempFile.delete()
                        val exception = "copy file failure"
                        launch(Dispatchers.Main) {
                            onFailure?.invoke(exception)
                        }
                        return
                    }
                    // openOutputStream can return null; that case falls through to the shared
                    // check below.
                    fileOut = resolver.openOutputStream(downloadFile)
                } else {
                    val dirType: String =
                        if (mimeType.startsWith("video") || mimeType.startsWith("image")) {
                            Environment.DIRECTORY_DCIM
                        } else {
                            //其他文件保存到Download目录下
                            Environment.DIRECTORY_DOWNLOADS
                        }
                    val baseDir = Environment.getExternalStoragePublicDirectory(dirType)
                    val fileDir = if (TextUtils.isEmpty(directoryName)) {
                        baseDir
                    } else {
                        File(baseDir, directoryName)
                    }
                    //如果目录不存在，就新建一个
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                    }
                    val file = File(fileDir, fileName)
                    // Before Q the reported Uri is a file Uri for the public path rather than a
                    // content Uri.
                    downloadFile = Uri.fromFile(file)
                    fileOut = FileOutputStream(file)
                }
                // On the MediaStore branch a row may already have been inserted, so it is deleted
                // through the resolver to leave no empty entry behind.
                if (fileOut == null || downloadFile == null) {
                    tempFile.delete()
                    if (downloadFile != null) AppContextHolder.getAppContext().contentResolver.delete(
                        downloadFile,
                        null,
                        null
                    )
                    launch(Dispatchers.Main) {
                        DownloadFileFailureAction(onFailure)(this)
                    }
                    return
                }
                // Both streams are closed by use when the block ends, including on the early
                // return inside it.
                FileInputStream(tempFile).use { fileInputStream ->
                    fileOut.use { outputStream ->
                        var copiedBytes: Long = 0
                        var copyLength = 0
                        val copyBuffer = ByteArray(100 * 1024)
                        // The copy reports the last 90..100 percent, after the download's 0..90.
                        while (isActive && fileInputStream.read(copyBuffer).also { copyLength = it } > 0) {
                            copiedBytes += copyLength.toLong()
                            outputStream.write(copyBuffer, 0, copyLength)
                            launch(Dispatchers.Main) {
                                DownloadCopyProgressAction(onProgress, Ref.LongRef().apply { element = copiedBytes }, contentLength)(this)
                            }
                        }
                        //删除临时文件
                        tempFile.delete()
                        // Cancellation during the second loop leaves copiedBytes short, so the
                        // partly written destination is passed to deleteSavedItem and a failure is
                        // reported.
                        if (copiedBytes != contentLength) {
                            //复制失败
                            deleteSavedItem(downloadFile)
                            launch(Dispatchers.Main) {
                                DownloadNestedCopyFailureAction(onFailure)(this)
                            }
                            return
                        }
                        // Success is posted only after every byte of the temp file reached the
                        // destination, with the content or file Uri chosen above.
                        launch(Dispatchers.Main) {
                            DownloadSucceedAction(onSucceed, downloadFile)(this)
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Any exception, from the network, the file system or the resolver, deletes the temp file
        // if one was created and reports e.toString() as the message.
        e.printStackTrace()
        createdTempFile?.delete()
        launch(Dispatchers.Main) {
            onFailure?.invoke(e.toString())
        }
    }
}
