/*
 * Checks a backend for a Tinker patch built against this base, downloads it into the external
 * cache and hands it to TinkerInstaller. It also loads native libraries from either the installed
 * APK or the applied patch. checkUpdate starts one IO coroutine that runs getUpdateInfo, the
 * version checks, downloadPatch and then the install, and updateJob keeps a second call from
 * starting a parallel run. The init block and the lazy preferences, client and log receiver are
 * created on first use of the object. A flag in the preferences makes the first start after it is
 * set report a load event.
 */
package com.quabenia.utils

import com.vellevik.lib_base.network.BackendOverride
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import com.quabenia.TinkerAPPLike
import com.quabenia.broadcast_receiver.TinkerLogBroadcastReceiver
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.TinkerUpdateInfo
import com.norvovia.uploadtool.LogUploadInfoUtils
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Singleton, so its init block, lazy fields and updateJob are shared across the whole process.
 */
object TinkerUtils {
    const val TAG = "UtilsTinker===>"

    const val DEBUG = false

    /**
     * Identifies this base build; checkUpdate only accepts patches whose baseVersion equals this
     * string, and its parsed timestamp is the floor a new patch must exceed.
     */
    const val TINKER_ID = "26.09.14.144222"

    /**
     * Equals TINKER_ID, so a server patch version equal to the base id counts as already current.
     */
    const val PATCH_VERSION = TINKER_ID

    /**
     * Created on first read and backed by the private "TINKER_START" preferences file that holds
     * the install-complete flag.
     */
    val mSP: SharedPreferences by lazy { openTinkerPreferences() }

    /**
     * The first read registers the log broadcast receiver; later reads return the cached result
     * without registering again.
     */
    val logReceiverIntent: Intent? by lazy { registerLogReceiver() }

    /**
     * 32 KiB read buffer used when streaming the patch to disk.
     */
    private const val BUFFER_SIZE = 1024 * 32

    /**
     * Runs once, on the first access to TinkerUtils in the process.
     */
    init {
        val thisTinker = TinkerInfoHelper.buildTinkerInfo()
        LogUtils2.debug(TAG, "Tinker = $thisTinker")
        // When the flag is set, one load event is uploaded and the flag is cleared right after, so
        // the event is sent once each time the flag is set.
        if (isInstallComplete()) {
            LogUploadInfoUtils.uploadInfo(
                7202, "0", 0,
                "&event=load&\n" +
                        "msg=启动加载补丁\n" +
                        "&Tinker=$thisTinker"
            )
            setInstallComplete(false)
        }
    }

    private fun registerLogReceiver(): Intent? {
        val filter = IntentFilter("com.quabenia.broadcast_receiver.TINKER_LOG")
        // Not exported, so only broadcasts with this action from inside the app reach the
        // receiver; the return value is a matching sticky intent or null.
        return ContextCompat.registerReceiver(
            AppContextHolder.getContext(),
            TinkerLogBroadcastReceiver(),
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED  // 设置 Flag
        )
    }

    private fun setInstallComplete(installComplete: Boolean) {
        mSP.edit {
            putBoolean("isInstallComplete", installComplete)
        }
    }

    private fun isInstallComplete(): Boolean {
        return mSP.getBoolean("isInstallComplete", false)
    }

    private fun openTinkerPreferences(): SharedPreferences {
        val context = AppContextHolder.getContext()
        return context.getSharedPreferences(
            "TINKER_START",
            Context.MODE_PRIVATE
        )
    }

    /**
     * One client shared by every download, with 10-second connect, read and write limits; the
     * BackendOverride interceptor sees each patch request.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(BackendOverride)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .build()
    }

    /**
     * Last launched check; read only to tell whether a check is still running.
     */
    private var updateJob: Job? = null

    /**
     * Check for update and download patch.
     * @param delay Delay in milliseconds before checking update (default: 5000ms)
     */
    fun checkUpdate(delay: Long = 5 * 1000) {
        // 1. Audit check
        if (VzanSPUtils.isAuditVersion()) return

        LogUtils2.debug(TAG, "isActive = ${updateJob?.isActive}")
        // A check already in progress wins, and the new call is dropped together with its delay.
        if(updateJob?.isActive == true){
            return
        }
        LogUtils2.debug(TAG, "TINKER_ID = ${TINKER_ID} ,PATCH_VERSION = ${PATCH_VERSION}")

        // Each call creates a fresh scope on the IO dispatcher, so the job is tied to no screen
        // and runs until it finishes or throws.
        updateJob = CoroutineScope(Dispatchers.IO).launch {
            // Any throw, including cancellation, ends the check silently; nothing retries until
            // checkUpdate is called again.
            try {
                // 2. Delay
                if (delay > 0) {
                    delay(delay)
                }

                // 3. Get update info
                val dataBean = getUpdateInfo() ?: return@launch

                // Versions are trimmed before comparison, so surrounding whitespace in the server
                // data does not cause a mismatch.
                val baseVersion = dataBean.baseVersion?.trim()
                val newPatchVersion = dataBean.patchVersion?.trim()
                val patchFileUrl = dataBean.patchFileUrl

                LogUtils2.debug(TAG, "baseVersion = $baseVersion ,newPatchVersion = $newPatchVersion ,patchFileUrl = $patchFileUrl")

                // 4. Validate info
                if (patchFileUrl.isNullOrBlank()) return@launch
                // A patch built for a different base is ignored.
                if (baseVersion.isNullOrBlank() || baseVersion != TINKER_ID) {
                    return@launch
                }
                // Equal to PATCH_VERSION means the server offers this same version, so nothing is
                // downloaded.
                if (newPatchVersion.isNullOrBlank() || newPatchVersion == PATCH_VERSION) {
                    return@launch
                }

                // 5. Compare version timestamps
                val newPatchStamp = parseVersionTimestamp(newPatchVersion)
                // Both values go through the same parser; a version that parses to 0 is never
                // newer than the current one.
                val currentPatchStamp = parseVersionTimestamp(TinkerUtils.TINKER_ID)

                // Only a strictly later timestamp proceeds; a yy.MM.dd version dated the same day
                // as the base becomes midnight, which is never later than the base's own time, so
                // it is rejected.
                if (newPatchStamp <= currentPatchStamp) return@launch

                // 6. Download patch file
                val fileName = "${baseVersion}_$newPatchVersion"
                // Combining base and patch version gives each patch version its own file, while a
                // repeat download of the same version overwrites it.
                val apkFile = downloadPatch(patchFileUrl, fileName)
                LogUtils2.debug(TAG, "apkFile = ${apkFile?.absolutePath} exists = ${apkFile?.exists()}")
                // downloadPatch returns null on failure, which ends the check here; on success,
                // reading logReceiverIntent below makes sure the receiver is registered before
                // Tinker starts installing.
                if (apkFile?.exists() == true) {
                    // 7. Register log receiver if needed
                    logReceiverIntent
                    // Size is in kilobytes with two decimals, e.g. a 2048-byte file is reported as
                    // 2.00kb.
                    LogUploadInfoUtils.uploadInfo(
                        7200, "0", 0,
                        "&event=download\n" +
                                "&msg=补丁下载完成，开始安装...\n" +
                                "&url=$patchFileUrl\n" +
                                "&size=${
                                    DecimalFormat("0.00").format(apkFile.length() / 1024.0)
                                }kb\n" +
                                "&newPatchVersion=$newPatchVersion\n" +
                                "Tinker=${TinkerInfoHelper.buildTinkerInfo()}"
                    )

                    // 8. Apply patch
                    TinkerInstaller.onReceiveUpgradePatch(AppContextHolder.getContext(), apkFile.absolutePath)
                }
            } catch (e: Throwable) {
                // Failures are ignored
            }
        }
    }

    /**
     * 解析版本号时间戳，格式：yy.MM.dd.HHmmss 或 yy.MM.dd
     */
    private fun parseVersionTimestamp(version: String): Long {
        // 尝试完整格式：yy.MM.dd.HHmmss
        val fullFormat = SimpleDateFormat("yy.MM.dd.HHmmss", Locale.CHINA)
        // The full pattern is tried first; a parse failure throws and runCatching turns it into 0.
        val fullTimestamp = runCatching {
            fullFormat.parse(version)?.time
        }.getOrNull() ?: 0L

        // A bare yy.MM.dd string fails the full pattern because the fourth field is missing, so it
        // reaches the short pattern below.
        if (fullTimestamp > 0L) {
            return fullTimestamp
        }

        // 尝试简化格式：yy.MM.dd
        val simpleFormat = SimpleDateFormat("yy.MM.dd", Locale.CHINA)
        // Gives midnight of that day for yy.MM.dd input, or 0 when neither pattern matches.
        return runCatching {
            simpleFormat.parse(version)?.time
        }.getOrNull() ?: 0L
    }

    /**
     * Download patch file to the Tinker directory.
     * @param url Patch download URL
     * @param fileName Output file name without extension
     * @param retryCount Number of download attempts (default: 5)
     * @return Downloaded apk File or null if failed
     */
    private suspend fun downloadPatch(url: String, fileName: String, retryCount: Int = 5): File? =
        withContext(Dispatchers.IO) {
            LogUtils2.debug(TAG, "url = $url ,fileName = $fileName")
            // Empty arguments return null before any request is made.
            if (url.isEmpty() || fileName.isEmpty()) return@withContext null

            // A negative count falls back to 5; zero still makes one attempt because the condition
            // is checked only after each pass.
            val maxRetries = if (retryCount < 0) 5 else retryCount
            var attempts = 0

            // Anything thrown in the loop, including network exceptions from fetchResponseBody,
            // stops all remaining attempts and yields null.
            runCatching {
                do {
                    val responseBody = fetchResponseBody(url)
                    // A failed HTTP status counts as an attempt; continue jumps to the while
                    // condition after the 5-second pause.
                    if (responseBody == null) {
                        attempts++
                        delay(5000)
                        continue
                    }
                    // This is -1 when the server sends no length; totalBytes never equals -1, so
                    // such a download always ends in a retry.
                    val contentLength = responseBody.contentLength()
                    LogUtils2.debug(TAG, "contentLength = $contentLength")
                    // If getTinkerDirectory returns null, File treats the name as a path on its
                    // own.
                    val tmpFile = File(getTinkerDirectory(), "$fileName.tmp")
                    val apkFile = File(getTinkerDirectory(), "$fileName.apk")

                    // Delete existing files
                    if (tmpFile.exists()) tmpFile.delete()
                    if (apkFile.exists()) apkFile.delete()

                    // Both files are created empty up front; if either cannot be created, the
                    // response is closed and the download gives up without retrying.
                    if (!runCatching { tmpFile.createNewFile() && apkFile.createNewFile() }.getOrDefault(false)) {
                        responseBody.close()
                        return@withContext null
                    }
                    LogUtils2.debug(TAG, "contentLength = $contentLength")

                    // Download to temporary file
                    responseBody.byteStream().use { inputStream ->
                        FileOutputStream(tmpFile).use { fos ->
                            val buffer = ByteArray(BUFFER_SIZE)
                            var bytesRead = 0
                            var totalBytes = 0L
                            // isActive lets cancellation stop the copy between buffers; otherwise
                            // the loop ends when read returns -1 at end of stream.
                            while (isActive && inputStream.read(buffer).also { bytesRead = it } > 0) {
                                totalBytes += bytesRead
                                LogUtils2.debug(TAG, "文件大小：$contentLength ,当前进度：$totalBytes")
                                fos.write(buffer, 0, bytesRead)
                            }
                            LogUtils2.debug(TAG, "文件大小：$contentLength ,最终进度：$totalBytes")

                            // Only a byte count equal to the declared length counts as complete; a
                            // short read leaves the .tmp file, which the next attempt deletes and
                            // rewrites.
                            if (totalBytes == contentLength) {
                                // Rename to final file
                                if (!tmpFile.renameTo(apkFile)) {
                                    // If rename fails, the data is copied over the empty .apk, and
                                    // the temp file is removed only once the copy exists.
                                    if (tmpFile.copyTo(apkFile, true).exists()) {
                                        tmpFile.delete()
                                    }
                                }

                                // Returns straight from withContext, and both use blocks close the
                                // stream and the file on the way out.
                                return@withContext apkFile
                            }
                        }
                    }
                    // An incomplete download is counted here; with the default of 5 there are at
                    // most five requests.
                    attempts++
                    delay(5000)
                } while (attempts < maxRetries)
                // Every attempt has been used up.
                null
            }.getOrElse {
                LogUtils2.error(TAG, "onFailure = ${it.message}")
                null
            }
        }

    /**
     * Fetch response body from the given URL
     * @param url Request URL
     * @param headers Optional custom headers
     * @return ResponseBody or null if the request was not successful or the response has no body
     */
    private fun fetchResponseBody(url: String, headers: Map<String, String>? = null): ResponseBody? {
        val client = okHttpClient
        // Identity encoding asks for uncompressed bytes, so the byte count read in downloadPatch
        // can be compared with the Content-Length header.
        val request = Request.Builder()
            .url(url)
            .addHeader("Accept-Encoding", "identity")
            .apply {
                headers?.forEach { (key, value) ->
                    addHeader(key, value)
                }
            }
            .build()

        // Blocking call; I/O failures throw to the caller instead of returning null.
        val response = client.newCall(request).execute()
        // Non-2xx responses are closed here; on success the caller owns the body and must close
        // it.
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        return response.body
    }

    /**
     * Get Tinker cache directory
     * @return Directory file or null if failed
     */
    private fun getTinkerDirectory(): File? {
        // Uses the app's external cache; any failure to get or create the directory yields null.
        return runCatching {
            val dir = File(AppContextHolder.getContext().externalCacheDir, "tinker")
            if (!dir.exists()) dir.mkdirs()
            dir
        }.getOrNull()
    }

    /**
     * Get update info from server API
     * @param retryCount Number of request attempts (default: 2)
     * @return TinkerUpdateInfo or null if failed
     */
    private suspend fun getUpdateInfo(retryCount: Int = 2): TinkerUpdateInfo? =
        withContext(Dispatchers.IO) {
            // A negative count falls back to 2; with 2, the API is asked at most twice, pausing
            // after each failed try.
            val maxRetries = if (retryCount < 0) 2 else retryCount

            var retryIndex = 0
            do {
                val response: BaseResponse<*> =
                    AppManager.upgradeTinkerVersion()
                // Throws if dataBean holds another type; null stays null.
                val dataBean: TinkerUpdateInfo? = response.dataBean as TinkerUpdateInfo?

                val patchFileUrl = dataBean?.patchFileUrl
                val newPatchVersion = dataBean?.patchVersion

                // A success flag returns the data as is, even null, which checkUpdate treats as no
                // update.
                if (response.isSuccess) {
                    return@withContext dataBean
                }
                // Without the success flag, data carrying both a URL and a version is still
                // accepted.
                if (!patchFileUrl.isNullOrBlank() && !newPatchVersion.isNullOrBlank()) {
                    return@withContext dataBean
                }

                // Random pause of 5 to 10 seconds, upper bound exclusive, also taken after the
                // last failed try.
                val timeDelay = Random.nextLong(5 * 1000, 10 * 1000)
                LogUtils2.debug(TAG, "retryCount = $retryIndex ,timeDelay = $timeDelay")
                delay(timeDelay)
            } while (++retryIndex < maxRetries)
            null
        }

    /**
     * Load native library from patch or base location.
     * Priority: Uses the most recently modified version.
     * @param libName Library name (without 'lib' prefix and '.so' suffix)
     * @return true if loaded successfully, false otherwise
     */
    fun loadLibrary(libName: String): Boolean {
        // The ABI is only logged and plays no part in which file is loaded.
        val deviceABI = Build.SUPPORTED_ABIS.firstOrNull() ?: "arm64-v8a"
        LogUtils2.debug(TAG, "loadLibrary: $libName, device abi=$deviceABI")
        // A throw while loading, such as an UnsatisfiedLinkError, is caught and reported as false.
        return runCatching {
            val context = AppContextHolder.getContext()
            val baseSoFile = File(context.applicationInfo.nativeLibraryDir, "lib$libName.so")
            val baseSoExists = baseSoFile.exists()
            LogUtils2.debug(TAG, "Base so: ${baseSoFile.absolutePath}, exists=$baseSoExists")

            // Looks for lib<name>.so under the directories of the current patch version.
            val patchSoFile = findPatchSoFile(libName)
            val patchSoExists = patchSoFile?.exists() == true
            LogUtils2.debug(TAG, "Patch so: ${patchSoFile?.absolutePath}, exists=$patchSoExists")

            // Modification time decides only when both copies exist; otherwise whichever copy
            // exists is loaded.
            val hasValidSo = when {
                baseSoExists && patchSoExists -> {
                    // Both exist, check modification time and use the latest version
                    val baseSoLastModified = baseSoFile.lastModified()
                    val patchSoLastModified = patchSoFile!!.lastModified()
                    LogUtils2.debug(TAG, "Base time=$baseSoLastModified, Patch time=$patchSoLastModified")
                    // Ties go to the base copy; System.load needs the patch file's absolute path,
                    // while loadLibrary resolves the bare name through the app's native library
                    // path.
                    if (patchSoLastModified > baseSoLastModified) {
                        LogUtils2.debug(TAG, "Load patch so (newer): $libName")
                        System.load(patchSoFile.absolutePath)
                    } else {
                        LogUtils2.debug(TAG, "Load base so (newer or same): $libName")
                        System.loadLibrary(libName)
                    }
                    true
                }
                patchSoExists -> {
                    LogUtils2.debug(TAG, "Load patch so (only exists): $libName")
                    System.load(patchSoFile!!.absolutePath)
                    true
                }
                baseSoExists -> {
                    LogUtils2.debug(TAG, "Load base so (only exists): $libName")
                    System.loadLibrary(libName)
                    true
                }
                else -> {
                    LogUtils2.error(TAG, "Library $libName not found in base or patch")
                    false
                }
            }
            hasValidSo
        }.getOrElse {
            LogUtils2.error(TAG, "loadLibrary failed: ${it.message}")
            false
        }
    }

    /**
     * Find patch .so file in the patch directory.
     * Searches the subdirectories whose name contains the current patch version.
     *
     * @param libName Library name (without 'lib' prefix and '.so' suffix)
     * @return Patch .so file or null if not found
     */
    private fun findPatchSoFile(libName: String): File? {
        try {
            // The current Tinker version is passed through getPatchVersionDirectory, and
            // subdirectory names are matched against the result.
            val currentVersion = SharePatchFileUtil.getPatchVersionDirectory(
                TinkerApplicationHelper.getCurrentVersion(TinkerAPPLike.application)
            )
            LogUtils2.debug(TAG, "patchDir: $currentVersion")
            // A null or missing patch directory leaves no patch copy to find.
            val patchDir = Tinker.with(AppContextHolder.getContext()).patchDirectory ?: return null
            if (!patchDir.exists()) return null
            val directories = patchDir.listFiles();
            if (directories.isNullOrEmpty()) {
                return null;
            }
            for (dir in directories) {
                // Matching uses contains, so every subdirectory whose name includes the version
                // string is searched, in listFiles order.
                if (dir.isDirectory && dir.name.contains(currentVersion.toString())) {
                    // Walks the whole tree depth-first and takes the first file with the exact
                    // name, whatever folder it sits in.
                    val soFile = dir.walkTopDown()
                        .firstOrNull { it.name == "lib$libName.so" }
                    if (soFile != null) {
                        return soFile
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are logged and end in null, so loadLibrary uses the base copy if one exists.
            LogUtils2.error(TAG, "findPatchSoFile failed: ${e.message}")
        }
        return null
    }
}
