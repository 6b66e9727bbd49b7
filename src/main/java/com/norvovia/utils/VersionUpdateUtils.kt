/*
 * Asks the backend whether a newer app version exists, downloads the APK into app-specific storage
 * and hands it to the system installer. upgradeVersion sends the request and always returns a
 * BaseResponse, or rethrows cancellation. Each checkHasNewVersion variant reads that response and
 * stores the audit flag through updateAuditVersionAndInitializeAds, which compares it with the
 * previously stored value. downloadFile works on the IO dispatcher, gets the body from getBody and
 * writes it to the external downloads directory or to the cache directory, posting each callback
 * to the main dispatcher. installAPK, the permission helpers and isFileExistsInPrivateDownload act
 * on that file and on this app's own package.
 */
package com.norvovia.utils

import com.vellevik.lib_base.network.BackendOverride
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.LiveApiService
import com.norvovia.bean.UpdateVersionEntity
import com.norvovia.dialog.UpdateApkDialog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

object VersionUpdateUtils {

    /**
     * 检测是否有需要升级版本
     */
    fun checkHasNewVersion(coroutineScope: CoroutineScope, isShow: Boolean): Job {
        // Runs in the caller's scope; the returned Job lets the caller cancel the check.
        return coroutineScope.launch {
            checkHasNewVersion(isShow)
        }
    }

    /**
     * 检测是否有需要升级版本
     *
     * @param isShow 显示结果
     */
    suspend fun checkHasNewVersion(isShow: Boolean) {
        // Any exception, including ones thrown by the dialog or toast, is dropped and the check
        // just ends.
        try {
            val upgradeVersion = upgradeVersion()
            // A null dataBean skips the dialog, the toast and the audit-flag update.
            upgradeVersion.dataBean?.let { upgradeEnt ->
                val detail = upgradeEnt.detail
                // 是升级版本
                if (detail != null && (detail.auditVersion) == false && (upgradeEnt.upgradeStatus
                        ?: 0) > 0
                ) {
                    // An update needs a non-null detail, a non-audit version and upgradeStatus
                    // above 0; the dialog then appears if the caller asked or updateReminder is 1,
                    // so isShow=false with updateReminder=0 stays silent. It needs a
                    // FragmentActivity on top of the stack.
                    if (isShow || detail.updateReminder == 1) {
                        (ActivityStackUtils.currentActivity() as? FragmentActivity)?.let {
                            UpdateApkDialog(it, upgradeEnt).show()
                        }
                    }
                } else if (isShow) {
                    // Reached for an audit version, a missing detail or an upgradeStatus of null
                    // or 0.
                    ToastUtil.showToast("已是最新版本")
                }
                // The audit flag is stored whenever detail exists, whether or not an update was
                // found.
                detail?.let { updateAuditVersionAndInitializeAds(it.auditVersion == true) }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 检测是否有需要升级版本
     */
    suspend fun checkHasNewVersion(): Boolean = suspendCancellableCoroutine { cancellableContinuation ->
        val job = CoroutineScope(Dispatchers.IO).launch {
            val isAuditVersion =
                upgradeVersion().dataBean?.detail?.auditVersion == true
            updateAuditVersionAndInitializeAds(isAuditVersion)
            cancellableContinuation.resume(isAuditVersion)
        }
        cancellableContinuation.invokeOnCancellation { job.cancel() }
    }

    fun downloadFile(
        coroutineScope: CoroutineScope,
        url: String,
        fileName: String,
        onSucceed: ((File) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null,
        onProgress: ((Int) -> Unit)? = null,
        header: Map<String, String>? = null
    ) = coroutineScope.launch {
        // Returns the launched Job so a download can be cancelled.
        downloadFile(url, fileName, onSucceed, onFailure, onProgress, header)
    }

    suspend fun downloadFile(
        url: String, fileName: String,
        onSucceed: ((File) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null,
        onProgress: ((Int) -> Unit)? = null,
        header: Map<String, String>? = null
    ) {
        // Each early exit reports through onFailure on Main and returns. withContext waits for its
        // launched children, so this function returns only after those callbacks have run.
        withContext(Dispatchers.IO) {
            try {
                if (url.isEmpty()) {
                    launch(Dispatchers.Main) {
                        onFailure?.invoke("url is empty!")
                    }
                    return@withContext
                }
                if (fileName.isEmpty()) {
                    launch(Dispatchers.Main) {
                        onFailure?.invoke("fileName is empty!")
                    }
                    return@withContext
                }

                // Network errors thrown here are reported by the catch block.
                val responseBody = getBody(url, header)
                if (responseBody == null) {
                    launch(Dispatchers.Main) {
                        onFailure?.invoke("body is empty!")
                    }
                    return@withContext
                }
                val contentLength = responseBody.contentLength()
                // OkHttp returns -1 when the length is unknown, for example with chunked transfer,
                // so such downloads are rejected; the progress and completeness checks below need
                // a real length.
                if (contentLength <= 0) {
                    responseBody.close()
                    launch(Dispatchers.Main) {
                        onFailure?.invoke("contentLength is empty!")
                    }
                    return@withContext
                }
                // Falls back to internal cacheDir when external storage is unavailable.
                val externalFilesDir =
                    AppContextHolder.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        ?: AppContextHolder.context.cacheDir
                if (!externalFilesDir.exists()) {
                    val ret = externalFilesDir.mkdirs()
                    if (!ret) {
                        // If mkdirs fails, a single mkdir is tried before the failure is reported.
                        val mkdir = externalFilesDir.mkdir()
                        if (!mkdir) {
                            launch(Dispatchers.Main) {
                                onFailure?.invoke("create directory failure!")
                            }
                            return@withContext
                        }
                    }
                }

                val destFile = File(externalFilesDir, fileName)
                // An existing file is reused; FileOutputStream opened without append truncates it.
                if (!destFile.exists()) {
                    val ret = destFile.createNewFile()
                    if (!ret) {
                        launch(Dispatchers.Main) {
                            onFailure?.invoke("create file failure!")
                        }
                        return@withContext
                    }
                }

                responseBody.byteStream().use { inputStream ->
                    FileOutputStream(destFile).use { output ->
                        val bufferSize = 102400
                        val buffer = ByteArray(bufferSize)
                        var offset = 0L
                        var read = 0

                        // The isActive check lets cancellation stop the loop between chunks; read
                        // returns -1 at end of stream.
                        while (isActive && inputStream.read(buffer).also { read = it } > 0) {
                            offset += read
                            output.write(buffer, 0, read)
                            // 计算已读取的百分比，并通知监听器
                            val progress = offset.toFloat() / contentLength * 100
                            launch(Dispatchers.Main) {
                                onProgress?.invoke(progress.toInt())
                            }
                        }
                        // A short stream or a loop stopped by cancellation leaves offset below
                        // contentLength, so the partial file is deleted.
                        if (offset != contentLength) {
                            destFile.delete()
                            launch(Dispatchers.Main) {
                                onFailure?.invoke("download file failure!")
                            }
                            return@withContext
                        }
                        launch(Dispatchers.Main) {
                            onSucceed?.invoke(destFile)
                        }
                    }
                }
            } catch (e: Exception) {
                // The exception's text becomes the failure message.
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onFailure?.invoke(e.toString())
                }
            }
        }
    }

    /**
     * Builds a new client per call with 10-second timeouts. On a non-2xx reply it closes the
     * response and returns null; otherwise the caller owns the body and must close it, as
     * downloadFile does through use.
     */
    private fun getBody(url: String, header: Map<String, String>? = null): ResponseBody? {
        val client = OkHttpClient.Builder()
            .addInterceptor(BackendOverride)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
        val requestBuilder = Request.Builder().url(url)
        // Asks for an uncompressed body so that contentLength matches the bytes actually read.
        requestBuilder.addHeader("Accept-Encoding", "identity")
        header?.run {
            for (entry in entries) {
                // addHeader appends, so caller headers are added beside Accept-Encoding rather
                // than replacing it.
                requestBuilder.addHeader(entry.key, entry.value)
            }
        }
        val request: Request = requestBuilder.build()
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        return response.body
    }

    /**
     * Created on the first upgradeVersion call and shared afterwards.
     */
    private val mService: LiveApiService by lazy {
        NetWorkHttpManager.create(LiveApiService::class.java)
    }

    /**
     * 最新版本升级
     */
    suspend fun upgradeVersion(): BaseResponse<UpdateVersionEntity> {
        return withContext(Dispatchers.IO) {
            try {
                // 通用版本升级参数
                val map = HashMap<String, String>()
                // Drops a dash suffix: "2.3.1-beta" sends "2.3.1", and a name with no dash is sent
                // unchanged.
                val curVersion = getCurrentVersionName().split("-")
                map["curVersion"] = if (curVersion.size > 1) curVersion[0] else getCurrentVersionName()
                map["productType"] = "105"
                map["applicationType"] = "0"//0:android 1:ios 2:web
                map["environment"] = "0"//0:生产环境 1：测试环境
                map["channel"] = AppInitUtils.getUMChannelName()
                mService.getUpgradeVersion(map).withFailureMessage()
            } catch (e: Exception) {
                if (e is CancellationException) {
                    throw e
                } else {
                    ensureActive()
                    e.toRequestErrorResponse()
                }
            }
        }
    }

    private fun updateAuditVersionAndInitializeAds(isAuditVersion: Boolean) {
        // The old value is read before it is overwritten. Only a change from true to false starts
        // ad setup: a stored true with a new false triggers it, and false followed by false does
        // nothing.
        val isPreAuditVersion = VzanSPUtils.isAuditVersion()
        VzanSPUtils.setAuditVersion(isAuditVersion)
        // 由审核版本变为非审核版本时，初始化广告
        if (isPreAuditVersion && !isAuditVersion) {
            AppInitUtils.initAdAfterAuditDisabled()
        }
    }

    /*********************** 版本号操作相关  */
    /**
     * 获取versionCode
     *
     * @return versionCode
     */
    fun getCurrentVersionCode(): Int {
        // Stays 0 if the package lookup fails.
        var versionCode = 0
        try {
            val packageInfo: PackageInfo = AppContextHolder.context.packageManager.getPackageInfo(
                AppContextHolder.context.packageName,
                0
            )
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later the long code is narrowed with toInt, which keeps only its
                // low 32 bits.
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 获取versionName
     *
     * @return versionName
     */
    fun getCurrentVersionName(): String {
        // Gives "1.0" if the lookup fails; toString turns a null versionName into the text "null".
        return try {
            AppContextHolder.context.packageManager.getPackageInfo(
                AppContextHolder.context.packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }.toString()
    }

    /**
     * 未知来源安装apk权限获取
     */
    fun goToInstallPermissionSettings() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.setData(Uri.parse("package:${AppContextHolder.context.packageName}"))
        // Does nothing when no activity is on the stack.
        ActivityStackUtils.currentActivity()?.startActivity(intent)
    }

    /**
     * 安装权限是否开启
     * @return true 有权限 反之
     */
    fun hasInstallPermission(): Boolean {
        //先获取是否有安装未知来源应用的权限
        val haveInstallPermission: Boolean =
            AppContextHolder.context.packageManager.canRequestPackageInstalls()
        return haveInstallPermission
    }

    /**
     * 安装apk包
     */
    fun installAPK(file: File?) {
        file?.let {
            // A missing or non-existent file is ignored without notice.
            if (!it.exists()) return@let
            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // NEW_TASK allows starting from any context, and the read grant lets the installer
            // open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // FileProvider throws if no provider with this authority covers the file's directory.
            val uri = FileProvider.getUriForFile(
                AppContextHolder.context,
                AppContextHolder.context.packageName + ".fileprovider",
                it
            )
            intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive"
            )

            // Like the settings page, the installer starts only if an activity is on the stack.
            ActivityStackUtils.currentActivity()?.startActivity(intent)
        }
    }

    /**
     * 判断文件是否存在
     */
    fun isFileExistsInPrivateDownload(fileName: String): Boolean {
        // Checks only the external downloads directory, not the cacheDir that downloadFile falls
        // back to.
        val fileDir =
            AppContextHolder.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(fileDir, fileName)
        return file.exists()
    }
}
