/*
 * Saves images into the shared Pictures/Vzan/photo folder and decodes images from a content Uri
 * for editing. Base64 strings and Glide-loaded files take one of two routes chosen by API level:
 * on Q and above they are inserted through MediaStore with a RELATIVE_PATH, and below Q they are
 * written straight into the public directory. Most outcomes go through notifySaveStatus, which
 * shows a toast on the main thread and scans legacy files. The Q branch of saveBase64Image shows
 * its own toasts instead. decodeBitmapFromUri is independent of saving: it downsamples an image
 * and returns a mutable ARGB_8888 bitmap with even width and height.
 */
package com.vellevik.lib_base.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.vellevik.lib_base.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Base64
import java.util.concurrent.ExecutionException
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ImageUtils {

    const val LOG_TAG = "ImageUtils===>"

    /**
     * 图片保存状态回调
     * @param success true表示保存成功，false表示保存失败
     * @param savePath 图片的本地文件路径
     */
    fun notifySaveStatus(mContext: Context, success: Boolean, savePath: File?) {
        // Each call starts a new Main-thread scope that is not tied to any lifecycle, so the toast
        // and scan can be requested from saveToFile's IO coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            if (success) {
                // 保存成功时的处理
                savePath?.let {
                    // Only the legacy path passes a file to scan; MediaStore callers pass null
                    // because the insert already creates the media entry.
                    MediaScannerConnection.scanFile(
                        mContext, arrayOf(it.absolutePath),
                        arrayOf("image/*")) { _, _ -> }
                }
                ToastUtil.showResId(R.string.save_file_success)
            } else {
                // 保存失败时的处理
                ToastUtil.showResId(R.string.save_file_failed)
            }
        }

    }

    /**
     * Only the two exception types declared by saveBase64ToFile are swallowed, and any other
     * runtime exception still reaches the caller. Each call overwrites user_avatar.png.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun saveDefaultAvatar(context: Context) {
        // 定义默认头像的 Base64 数据
        val base64Avatar = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAA..."

        try {
            // 调用保存方法，失败时忽略
            saveBase64ToFile(context, base64Avatar, "user_avatar.png")
        } catch (e: IllegalArgumentException) {
        } catch (e: IOException) {
        }
    }



    fun decodeBitmapFromUri(context: Context, uri: Uri): Bitmap? {
      return  try {
            //尺寸压缩
            // 1. 使用临时BitmapOptions获取原始尺寸
            val checkOptions = BitmapFactory.Options().apply {
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated. That first read consumes the stream, so the Uri is opened
                // again later for the real decode.
                inJustDecodeBounds = true  // 只解码尺寸
            }
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, checkOptions)
            }
            // 2. 计算inSampleSize（动态调整压缩比例）
            var inSampleSize = 1
            // If the Uri cannot be opened or the header fails to decode, outWidth and outHeight
            // stay -1. maxDimension is then -1 and inSampleSize stays 1.
            val maxDimension = max(checkOptions.outWidth, checkOptions.outHeight)
            val targetMax = 1920 // 目标最大边长（可根据需求调整）
            if (maxDimension > targetMax) {
                // The ratio uses integer division, and the decoder rounds inSampleSize down to a
                // power of two. For example, 3000/1920 = 1 is raised to 2, giving 1500. 6000/1920
                // = 3 is used as 2, giving 3000.
                val ratio = maxDimension / targetMax
                inSampleSize = max(2, ratio) // 保证至少压缩2倍
            }
            // 3. 构建正式解码参数
            val decodingOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB)
                inMutable = true
            }
            // 4. 初始解码（此时可能是硬件Bitmap）
            var bitmap = context.contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, decodingOptions)
            }
            // 5. 确保Bitmap可编码
            // 条件1：配置不是ARGB_8888
            if (bitmap?.config != Bitmap.Config.ARGB_8888) {
                // If decoding returned null, copied is also null and the method carries on with
                // null. The original is recycled only when copy produced a separate object.
                val copied = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                if (bitmap != copied) bitmap?.recycle()
                bitmap = copied
            }
            // 条件2：是硬件Bitmap
            if (bitmap?.config == Bitmap.Config.HARDWARE) {
                val copied = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                if (bitmap != copied) bitmap.recycle()
                bitmap = copied
            }
            if (bitmap != null) {
                // 条件3：不可变或不一致
                if (!bitmap.isMutable || bitmap.isPremultiplied || bitmap.config == null
                ) {
                    // The copy happens whenever the bitmap is immutable or premultiplied. The new
                    // copy is then marked as not premultiplied.
                    val copied = bitmap.copy(Bitmap.Config.ARGB_8888, true).apply {
                        isPremultiplied = false
                    }
                    if (bitmap != copied) bitmap.recycle()
                    bitmap = copied
                }
            }

            // 核心检查和修复逻辑 - 在裁剪前确保双数尺寸
            if (bitmap != null && (bitmap.width % 2 != 0 || bitmap.height % 2 != 0)) {
                // 计算双数尺寸（向下取整）
                val evenWidth = bitmap.width and 1.inv()  // 位运算高效实现双数转换
                val evenHeight = bitmap.height and 1.inv()
                // 确保尺寸不为零
                if (evenWidth > 0 && evenHeight > 0) {
                    // The result is recycled-checked against the source so that the bitmap being
                    // returned is never the one recycled.
                    val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, evenWidth, evenHeight)
                    if (bitmap != resizedBitmap) {
                        bitmap.recycle()
                    }
                    bitmap = resizedBitmap
                }
            }


            LogUtils2.log("======bitmap==$bitmap")
            val height = bitmap?.height
            val width = bitmap?.width
            LogUtils2.log("======bitmap==$height=====$width")
            // 6. 返回优化后的Bitmap
            bitmap
        } catch (e: Exception) {
            // Any failure during decoding or copying makes the method return null instead of
            // throwing.
            e.printStackTrace()
            null
        }
    }

    /**
     * 将 Base64 数据解码并保存为文件
     * @param context 上下文对象
     * @param base64Data Base64 格式的数据
     * @param fileName 保存的文件名
     * @return 保存成功时返回文件的绝对路径
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalArgumentException::class, IOException::class)
    fun saveBase64ToFile(context: Context, base64Data: String, fileName: String): String {
        // 提取 Base64 数据的实际内容（去掉前缀 "data:image/png;base64,"）
        val base64Content = base64Data.substringAfter(",")
        // 解码 Base64 数据
        val decodedBytes = try {
            // substringAfter returns the whole string when there is no comma, so bare Base64 is
            // accepted too. The basic decoder rejects characters outside its alphabet, including
            // line breaks, and that error is rethrown as IllegalArgumentException with a clearer
            // message.
            Base64.getDecoder().decode(base64Content)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid Base64 format", e)
        }
        // This is the same folder that the MediaStore methods use as RELATIVE_PATH, so both API
        // routes end up in one place.
        val rootDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + "Vzan/photo"
        val saveDir = File(rootDir)

        // exists is checked first because mkdirs returns false for a directory that already
        // exists. mkdirs also creates any missing parents.
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            throw IOException("cannot create $saveDir")
        }
        // writeBytes overwrites an existing file of that name.
        val saveFile = File(saveDir, fileName)
        // 保存文件到公共图片目录
        saveFile.writeBytes(decodedBytes)
        // The absolute path is what saveBase64Image wraps in a File so that notifySaveStatus can
        // scan it.
        return saveFile.absolutePath

    }

    /**
     * 转换Base64数据为图片并保存到相册
     * @param base64Data Base64编码的图片数据
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun saveBase64Image(context: Context, base64Data: String) {
        // From Q on, the save goes through MediaStore and reports with direct toasts, including
        // the exception text on failure, with no media scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                insertBase64ToMediaStore(context, base64Data)
                ToastUtil.showMessage("图片保存成功")
            } catch (e: Exception) {
                ToastUtil.showMessage("图片保存失败：$e")
            }
            return
        }
        // The name always ends in .jpg and has no relation to the format of the decoded bytes.
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        try {
            val path = saveBase64ToFile(context, base64Data, fileName)
            notifySaveStatus(context, true, File(path))
        } catch (e: IllegalArgumentException) {
            LogUtils2.log("Base64 格式错误：${e.message}")
            notifySaveStatus(context, false, null)
        } catch (e: IOException) {
            LogUtils2.log("文件写入失败：${e.message}")
            notifySaveStatus(context, false, null)
        }
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    fun insertBase64ToMediaStore(context: Context, base64Data: String): Uri? {
        // 提取 Base64 数据的实际内容（去掉前缀 "data:image/png;base64,"）
        val base64Content = base64Data.substringAfter(",")
        // 解码 Base64 数据
        val decodedBytes = try {
            Base64.getDecoder().decode(base64Content)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid Base64 format", e)
        }


        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/Vzan/photo"
            )
        }

        val resolver = context.contentResolver
        // A null from insert becomes an IOException, so saveBase64Image's catch reports it as a
        // failure.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Failed to create file")

        // use always returns Unit, so the elvis branch runs only when openOutputStream returns
        // null.
        resolver.openOutputStream(uri)?.use { outputStream ->
            outputStream.write(decodedBytes)
        } ?: throw IOException("Failed to open output stream")
        return uri
    }

    /**
     * desc   :保存图片到文件
     */
    fun saveToFile(mContext: Context, path: String) {
        // The mount state is checked on the caller's thread before any background work is started.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtil.showResId(R.string.not_have_external_storage)
            return;
        }
        // The IO dispatcher is needed because submit().get() blocks until Glide has loaded the
        // file.
        CoroutineScope(Dispatchers.IO).launch {
            //根据地址检索出本地文件
            val file: File

            try {
                // Glide resolves the path to a local file at its original size. A load failure
                // arrives as ExecutionException, and those are the only exception types caught
                // here along with InterruptedException.
                file = Glide.with(mContext)
                    .asFile()
                    .load(path)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                // The detected type serves as the file extension and, on Q and above, selects the
                // MIME type.
                val imageType = BitmapCompressUtils.getImageType(file.absolutePath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    copyFileToMediaStore(
                        mContext, file,
                        imageType
                    )
                } else {
                    val rootDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + "Vzan/photo"
                    val saveDir = File(rootDir)

                    if (!saveDir.exists() && !saveDir.mkdirs()) {
                        notifySaveStatus(mContext, false, null)
                        // return@launch ends only this coroutine after the failure has been
                        // reported.
                        return@launch
                    }
                    // 生成文件名称
                    val fileName = String.format(
                        "IMG_%s.%s",
                        System.currentTimeMillis(),
                        imageType
                    )
                    val saveFile = File(saveDir, fileName)
                    // 复制文件到目标路径
                    val bool = FileIoUtils.copyFile(file, saveFile)
                    // The result of copyFile is passed on as the success flag, so the scan happens
                    // only after a successful copy.
                    notifySaveStatus(mContext, bool, saveFile)
                }

            } catch (e: InterruptedException) {
                e.printStackTrace()
                notifySaveStatus(mContext, false, null)
            } catch (e: ExecutionException) {
                e.printStackTrace()
                notifySaveStatus(mContext, false, null)
            }
        }
    }

    /**
     * 保存图片到系统相册
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyFileToMediaStore(context: Context, file: File, imageType: String) {
        try {
            // The type is lowercased only to match against the cases, e.g. "PNG" gives image/png.
            // Any unlisted type, including "jpg", falls back to image/jpeg, while the display name
            // keeps the extension in its original case.
            val mimeType = when (imageType.lowercase()) {
                "png" -> "image/png"
                "gif" -> "image/gif"
                "webp" -> "image/webp"
                else -> "image/jpeg" // 默认按JPEG处理
            }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.$imageType")
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Vzan/photo")
            }
            val resolver = context.contentResolver
            val destUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (destUri == null) {
                notifySaveStatus(context, false, null)
                return
            }
            // The run block fires only for a null output stream, because copyTo returns a non-null
            // byte count.
            resolver.openOutputStream(destUri)?.use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: run {
                notifySaveStatus(context, false, null)
                return
            }
            // 两个流都关闭后再通知成功
            notifySaveStatus(context, true, null)
        } catch (e: Exception) {
            e.printStackTrace()
            notifySaveStatus(context, false, null)
        }
    }

}
