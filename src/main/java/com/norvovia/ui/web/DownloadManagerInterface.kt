/*
 * Connects a web page to the native download system. The page calls addDownload, getDownloadStatus
 * and openDownloadPage through the JavaScript interface. Status changes go back to the page by
 * running onDownloadStatus in whichever web view the host fragment exposes. addDownload looks up
 * any stored task with the same key and shows a confirmation bottom sheet, and only on
 * confirmation does startDownload create or resume a task, record its key in trackedKeys and start
 * one status collector in the fragment's lifecycle scope. Each sheet also runs its own coroutine
 * scope that follows its key until dismissed.
 */
package com.norvovia.ui.web

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.StatFs
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.just.agentweb.AgentWeb
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.R
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.videoCache.ui.DownloadActivity
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask
import com.norvovia.viewmodel.BaseWebViewViewModel

import engine.DownloadEngine

import app.download.DownloadRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

import service.AppApiService

import java.io.File
import java.lang.ref.WeakReference

/**
 * 通用的下载管理接口
 * 
 * WebView -> 原生: addDownload(paramsJson: String) 参数为 JSON 字符串
 *   { title, cover, key, url, type, liveImg, liveName, duration }
 * 原生 -> WebView: onDownloadStatus(statusJson: String) 参数为 JSON 字符串
 *   { url, key, status }
 */
class DownloadManagerInterface(fragment: Fragment) {
    /**
     * TAG is put in front of every log line this class writes, so its output can be filtered
     * together.
     */
    companion object {
        const val TAG = "DownloadManagerInterface ==>"
    }

    /**
     * 推送下载状态到 Web 页面（仅限已记录的 key）。
     */
    private fun pushStatusIfTracked(taskStatus: DownloadTask) {
        // Only keys recorded by startDownload or by the sheet's resume button are forwarded, so
        // engine snapshots of any other task are dropped; an empty key is never forwarded, even
        // when it was recorded.
        val key = taskStatus.key
        if (key.isEmpty()) return
        if (!trackedKeys.contains(key)) return
        val statusJson = JSONObject().apply {
            put("url", taskStatus.urlValue)
            put("key", key)
            // The status is sent as the enum ordinal, the same number getDownloadStatus returns,
            // so reordering DownloadStatus changes what the page receives.
            put("status", taskStatus.status.ordinal)
        }.toString()
        evaluateDownloadStatusJs(statusJson)
    }

    // 使用弱引用持有 Fragment，避免内存泄漏
    private val fragmentRef = WeakReference(fragment)
    // 延迟绑定 Activity
    private val activityLazy: Lazy<FragmentActivity?> = lazy { fragmentRef.get()?.activity }
    /**
     * Set once startStatusCollect has launched its collector; it stays null when the fragment was
     * already gone at that moment, so a later call tries again.
     */
    private var statusJob: Job? = null // 下载状态收集 Job

    // 仅记录当前页内添加过的 key，避免外部任务状态事件全量推送
    private val trackedKeys: MutableSet<String> = mutableSetOf()

    /**
     * 处理 H5 调起原生下载：解析 JSON 参数，查库，按需 insert/update 后由内部 Flow 推送状态给 JS
     */
    @JavascriptInterface
    fun addDownload(jsonParam: String) {
        LogUtils2.log(TAG, "addDownload: $jsonParam")
        // Without a host activity nothing happens, since the task store, the dialogs and the file
        // path all need it.
        val activity = getHostActivity() ?: return
        try {
            // Missing fields fall back to empty strings, except title, which falls back to a fixed
            // label; malformed JSON throws, is caught at the end, and the page gets no callback.
            val json = JSONObject(jsonParam)
            val url = json.optString("url", "")
            val key = json.optString("key", "")
            val title = json.optString("title", "视频下载")
            val cover = json.optString("cover", "")
            val liveImg = json.optString("liveImg", "")
            val liveName = json.optString("liveName", "")
            val duration = json.optString("duration", "")
            val type = json.optString("type", "")

            // An empty url ends the call with only a log line; an empty key is still accepted.
            if (url.isEmpty()) {
                LogUtils2.log(TAG, "URL 为空，无法下载")
                return
            }

            // http 链接不安全，禁止下载
            if (url.startsWith("http://") && !url.startsWith("https://")) {
                // The dialog is built on the UI thread because this method runs on the thread that
                // calls JavascriptInterface methods, not on the main thread.
                getFragment()?.activity?.runOnUiThread { showInsecureUrlDialog(activity) }
                return
            }

            // Holds the deferred rename and pause of an older task with the same key; it runs only
            // when the user confirms starting, so dismissing the sheet leaves the old task
            // untouched.
            var retireOldTask: (() -> Unit)? = null
            // Only the first stored task with this key is considered. A completed task whose file
            // is gone is deleted and treated as absent. A completed task is shown as done. An
            // unfinished task with the same url is reused. An unfinished task with a different url
            // is retired, and a new task is created.
            val existing = AppApiService.getTasks(activity).find { it.key == key }
                ?.let { task ->
                    when {
                        // key 存在但本地文件已被清除，移除记录，下次下载视为新任务
                        task.status == DownloadStatus.COMPLETED &&
                            !File(task.filePathValue).exists() -> {
                            AppApiService.removeTask(activity, task.taskId)
                            null
                        }
                        // 已完成，直接返回
                        task.status == DownloadStatus.COMPLETED -> task
                        // 复用现有任务（非 COMPLETED 且 url 相同）
                        task.urlValue == url -> task
                        // key 存在但 url 变化：旧任务 key 改为 key_时间戳（保留记录），创建新任务
                        else -> {
                            // Example: key v1 at time 1700000000000 becomes v1_1700000000000,
                            // which frees v1 for the new task while keeping the old record.
                            val newKey = "${key}_${System.currentTimeMillis()}"
                            retireOldTask = {
                                task.setTaskKey(newKey)
                                DownloadRepository.getInstance(activity).updateTask(task)
                                AppApiService.pauseTask(activity, task.taskId)
                            }
                            LogUtils2.log(
                                TAG,
                                "addDownload: key存在但url变化，旧任务key改为$newKey，暂停旧任务，创建新任务"
                            )
                            null  // 返回 null 让后续逻辑创建新任务
                        }
                    }
                }
            LogUtils2.log(TAG, "addDownload >>> existing: $existing")

            // 在主线程上显示底部弹窗
            getFragment()?.activity?.runOnUiThread {
                // The same existing value drives both the sheet's initial state and startDownload,
                // so both act on one lookup.
                showDownloadBottomSheet(
                    context = activity,
                    title = title,
                    cover = cover,
                    key = key,
                    url = url,
                    liveImg = liveImg,
                    liveName = liveName,
                    duration = duration,
                    currentTask = existing,
                    onConfirmClick = { startNow ->
                        if (startNow) {
                            // Clearing the lambda after it runs stops a second confirmation from
                            // renaming and pausing the old task again.
                            retireOldTask?.invoke()
                            retireOldTask = null
                        }
                        startDownload(
                            activity,
                            existing,
                            title,
                            cover,
                            key,
                            url,
                            liveImg,
                            liveName,
                            duration,
                            type,
                            startNow
                        )
                    }
                )
            }
        } catch (e: Exception) {
            // Any failure here, from parsing or from the task store, is only logged.
            LogUtils2.log(TAG, "addDownload 异常: ${e.message}")
        }
    }
    
    private fun startStatusCollect() {
        // The guard keeps each instance to one collector; because it runs in the fragment's
        // lifecycleScope, it ends with the fragment.
        if (statusJob != null) return
        val activity = getHostActivity() ?: return
        val repository = DownloadRepository.getInstance(activity)
        val engine = DownloadEngine.getInstance(repository)
        val job = fragmentRef.get()?.lifecycleScope?.launch {
            // Every snapshot the engine emits goes through pushStatusIfTracked, which decides by
            // key whether the page hears about it.
            engine.taskSnapshots.collect { task ->
                task?.let { pushStatusIfTracked(it) }
            }
        }
        statusJob = job
    }

    /**
     * 启动下载任务（新建或复用现有任务）
     */
    private fun startDownload(
        activity: FragmentActivity,
        existingTask: DownloadTask?,
        title: String,
        cover: String,
        key: String,
        url: String,
        liveImg: String,
        liveName: String,
        duration: String,
        type: String,
        startNow: Boolean
    ): DownloadTask?{
        // The sheet's button only ever passes true; false would start nothing and give the sheet a
        // null task.
        if (!startNow) return null
        // 复用现有任务（恢复/继续下载）
        if (existingTask != null && existingTask.urlValue == url && existingTask.status != DownloadStatus.COMPLETED) {
            AppApiService.startTask(activity, existingTask)
            // The key is recorded before the collector starts, so snapshots for this task are
            // forwarded from the first one.
            trackedKeys.add(key)
            startStatusCollect()
            getFragment()?.activity?.runOnUiThread {
                showSuccessToast(activity)
            }
            return existingTask
        }

        // 创建新的下载任务
        val fileName = "${System.currentTimeMillis()}_${url.hashCode()}"
        val filePath = buildDownloadFilePath(activity, fileName, url)
        // A new task starts as WAITING; it is returned so the sheet keeps it as its current task
        // for later pause and resume clicks.
        val newTask = com.norvovia.videoCache.utils.DownloadTask(
            fileName = fileName,
            key = key,
            title = title,
            cover = cover,
            liveName = liveName,
            liveImg = liveImg,
            type = type,
            url = url,
            filePath = filePath,
            status = DownloadStatus.WAITING,
            duration = duration,
            createTime = System.currentTimeMillis()
        )
        AppApiService.startTask(activity, newTask)
        trackedKeys.add(key)
        startStatusCollect()
        
        getFragment()?.activity?.runOnUiThread {
            showSuccessToast(activity)
        }
        return newTask
    }

    /**
     * 显示"创建成功"Toast
     */
    private fun showSuccessToast(context: Context) {
        // The custom layout is inflated without a parent and used as the toast's whole view,
        // centred on screen.
        val toastView = LayoutInflater.from(context).inflate(R.layout.toast_download_success, null)
        Toast(context).apply {
            view = toastView
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * 显示底部弹窗确认下载
     */
    private fun showDownloadBottomSheet(
        context: Context,
        title: String,
        cover: String,
        key: String,
        url: String,
        liveImg: String,
        liveName: String,
        duration: String,
        currentTask: DownloadTask?,
        onConfirmClick: (Boolean) -> DownloadTask?
    ) {
        // The sheet is built from the task found when addDownload ran, then kept current from two
        // engine flows. The button label is chosen from the status here and read back in the click
        // handler to decide what a click does.
        val bottomSheetView =
            LayoutInflater.from(context).inflate(R.layout.bottom_sheet_download_confirm, null)
        val tvTitle = bottomSheetView.findViewById<TextView>(R.id.tv_title)
        val tvProgressInfo = bottomSheetView.findViewById<TextView>(R.id.tv_progress_info)
        val tvStatus = bottomSheetView.findViewById<TextView>(R.id.tv_status)
        val tvAvailable = bottomSheetView.findViewById<TextView>(R.id.tv_available)
        val ivCover = bottomSheetView.findViewById<ImageView>(R.id.iv_cover)
        val btnViewDownloads = bottomSheetView.findViewById<TextView>(R.id.btn_view_downloads)
        val btnStartDownload = bottomSheetView.findViewById<TextView>(R.id.btn_start_download)

        // 设置标题
        tvTitle.text = title.ifEmpty { liveName }

        // 设置可用内存
        tvAvailable.text = "可用内存 ${getAvailableStorageText(context)}"

        // 设置封面
        if (cover.isNotEmpty()) {
            // The cover is preferred and liveImg is the fallback; with neither, the layout's own
            // image stays. The same placeholder shows while loading and on error.
            Glide.with(context)
                .load(cover)
                .placeholder(R.drawable.moren_pic)
                .error(R.drawable.moren_pic)
                .into(ivCover)
        } else if (liveImg.isNotEmpty()) {
            Glide.with(context)
                .load(liveImg)
                .placeholder(R.drawable.moren_pic)
                .error(R.drawable.moren_pic)
                .into(ivCover)
        }
        // Replaced by the task returned from onConfirmClick, so later pause and resume clicks act
        // on the task actually started, not only the one found when the sheet opened.
        var innerCurrentTask: DownloadTask? = currentTask
        var innerJsonObject: JSONObject

        // 根据当前任务状态设置按钮和下载进度信息
        run {
            if (innerCurrentTask != null) {
                // Only DOWNLOADING, COMPLETED and PAUSED get their own look; any other status is
                // shown like a new download with the start label.
                when (innerCurrentTask?.status) {

                    DownloadStatus.DOWNLOADING -> {
                        // Sizes come from the task as loaded when the sheet opened; the
                        // taskChanges collector refreshes them while this key downloads.
                        val total = innerCurrentTask!!.totalSizeText
                        tvProgressInfo.text = "${innerCurrentTask!!.downloadedSizeText}/${total}"
                        // 显示"下载中"状态标签
                        tvStatus.text = "下载中"
                        tvStatus.setTextColor(context.getColor(R.color.download_status_blue))
                        tvStatus.visibility = View.VISIBLE
                        // 设置按钮为"点击暂停"
                        btnStartDownload.text = "点击暂停"
                        btnStartDownload.background =
                            context.getDrawable(R.drawable.shape_btn_theme_r16)
                        btnStartDownload.setTextColor(context.getColor(android.R.color.white))

                    }

                    // A completed task shows only its total size, and its grey button just closes
                    // the sheet when clicked.
                    DownloadStatus.COMPLETED -> {
                        tvProgressInfo.text = innerCurrentTask!!.totalSizeText
                        // 显示"下载完成"状态标签
                        tvStatus.text = "✓ 下载完成"
                        tvStatus.setTextColor(context.getColor(R.color.download_complete))
                        tvStatus.visibility = View.VISIBLE
                        // 按钮显示"已下载"
                        btnStartDownload.text = "已下载"
                        btnStartDownload.background =
                            context.getDrawable(R.drawable.bg_f5f6f7_radius_30)
                        btnStartDownload.setTextColor(context.getColor(android.R.color.darker_gray))

                    }

                    DownloadStatus.PAUSED -> {
                        // 已下载/总大小
                        val total = innerCurrentTask!!.totalSizeText
                        tvProgressInfo.text = "${innerCurrentTask!!.downloadedSizeText}/${total}"
                        // 显示"已暂停"状态标签
                        tvStatus.text = "已暂停"
                        tvStatus.setTextColor(context.getColor(R.color.download_pause))
                        tvStatus.visibility = View.VISIBLE
                        // 按钮显示"继续下载"
                        btnStartDownload.text = "继续下载"
                        btnStartDownload.background =
                            context.getDrawable(R.drawable.shape_btn_theme_r16)
                        btnStartDownload.setTextColor(context.getColor(android.R.color.white))

                    }

                    else -> {
                        tvProgressInfo.text = "—"
                        tvStatus.visibility = View.GONE
                        // 未创建任务时，按钮显示"开始下载"
                        btnStartDownload.text = "开始下载"
                        btnStartDownload.background =
                            context.getDrawable(R.drawable.shape_btn_theme_r16)
                        btnStartDownload.setTextColor(context.getColor(android.R.color.white))

                    }

                }
            } else {
                tvProgressInfo.text = "—"
                tvStatus.visibility = View.GONE
                // 未创建任务时，按钮显示"开始下载"
                btnStartDownload.text = "开始下载"
                btnStartDownload.background =
                    context.getDrawable(R.drawable.shape_btn_theme_r16)
                btnStartDownload.setTextColor(context.getColor(android.R.color.white))

            }
            // 主线程上的 Coroutine 作用域，用于收集 Flow
            val sheetScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            val bottomSheet: BottomSheetDialog =
                BottomSheetDialog(context).apply {
                    setContentView(bottomSheetView)
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                }

            // Closes the sheet first, then opens the downloads list through AppApiService.
            btnViewDownloads.setOnClickListener {
                bottomSheet.dismiss()
                AppApiService.openDownloadPage(context)
            }
            btnStartDownload.setOnClickListener {
                fun updateUIToDownloading() {
                    // 更新UI状态
                    innerCurrentTask = onConfirmClick(true)
                    tvProgressInfo.text = "下载中"
                    tvStatus.text = "下载中"
                    tvStatus.setTextColor(context.getColor(R.color.download_status_blue))
                    tvStatus.visibility = View.VISIBLE
                    btnStartDownload.text = "点击暂停"
                    btnStartDownload.background =
                        context.getDrawable(R.drawable.shape_btn_theme_r16)
                    btnStartDownload.setTextColor(context.getColor(android.R.color.white))

                }

                fun updateUIToPaused() {
                    val total = innerCurrentTask?.totalSizeText
                    tvProgressInfo.text = "${innerCurrentTask?.downloadedSizeText}/${total}"
                    tvStatus.text = "已暂停"
                    tvStatus.setTextColor(context.getColor(R.color.download_pause))
                    tvStatus.visibility = View.VISIBLE
                    btnStartDownload.text = "继续下载"
                    btnStartDownload.background =
                        context.getDrawable(R.drawable.shape_btn_theme_r16)
                    btnStartDownload.setTextColor(context.getColor(android.R.color.white))

                }
                // The branches match exact label strings, so any label change in the status
                // branches, the helpers or the completion collector must be mirrored here, or
                // clicks fall into the start branch.
                val buttonText = btnStartDownload.text
                when (buttonText) {
                    "已下载" -> {
                        // 已下载则关闭弹窗
                        bottomSheet.dismiss()
                    }

                    "点击暂停" -> {
                        // 点击暂停当前下载
                        if (innerCurrentTask != null) {
                            // The pause is pushed to the page directly instead of waiting for an
                            // engine snapshot, and this push skips the trackedKeys filter.
                            AppApiService.pauseTask(context, innerCurrentTask!!.taskId)
                            // 立即更新UI状态
                            updateUIToPaused()
                            // 推送完整状态到 JS
                            innerJsonObject = JSONObject().apply {
                                put("url", innerCurrentTask!!.urlValue)
                                put("key", innerCurrentTask!!.key)
                                put("status", DownloadStatus.PAUSED.ordinal)
                            }
                            evaluateDownloadStatusJs(innerJsonObject.toString())
                        }
                    }

                    "继续下载" -> {
                        // 继续下载已暂停的任务
                        if (innerCurrentTask != null) {
                            val resumeTask = innerCurrentTask!!
                            AppApiService.startTask(context, resumeTask)
                            // Resuming records the key and starts the shared collector, as
                            // startDownload does, so later engine snapshots for it reach the page.
                            trackedKeys.add(key)
                            startStatusCollect()
                            // 立即更新UI状态
                            val total = innerCurrentTask?.totalSizeText
                            tvProgressInfo.text = "${innerCurrentTask?.downloadedSizeText}/${total}"
                            tvStatus.text = "下载中"
                            tvStatus.setTextColor(context.getColor(R.color.download_status_blue))
                            tvStatus.visibility = View.VISIBLE
                            btnStartDownload.text = "点击暂停"
                            btnStartDownload.background =
                                context.getDrawable(R.drawable.shape_btn_theme_r16)
                            btnStartDownload.setTextColor(context.getColor(android.R.color.white))
                            // 推送完整状态到 JS
                            innerJsonObject = JSONObject().apply {
                                put("url", innerCurrentTask!!.urlValue)
                                put("key", innerCurrentTask!!.key)
                                put("status", DownloadStatus.DOWNLOADING.ordinal)
                            }
                            evaluateDownloadStatusJs(innerJsonObject.toString())
                        }
                    }

                    else -> {
                        // 创建或恢复下载
                        updateUIToDownloading()
                    }
                }
            }
            // The sheet is shown before its flows are subscribed; the dismiss listener set
            // afterwards is what stops them.
            bottomSheet.show()

            // 弹窗打开后订阅状态 Flow，更新当前展示的 key 状态
            sheetScope.launch {
                val repository = DownloadRepository.getInstance(context)
                val engine = DownloadEngine.getInstance(repository)
                launch {
                    // taskChanges only refreshes the size text, and only while this key is
                    // DOWNLOADING; every other status is handled by clicks or by the snapshot
                    // collector.
                    engine.taskChanges.collect { s ->
                        if (s?.key == key && s.status == DownloadStatus.DOWNLOADING) {
                            // 状态更新到 UI：已下载/总大小
                            val total = s.totalSizeText
                            tvProgressInfo.text = "${s.downloadedSizeText}/${total}"
                        }
                    }
                }
                launch {
                    // A completed snapshot switches the sheet to its done state only while a task
                    // with this key is still in the repository; a snapshot for a key no longer
                    // stored leaves the sheet as it is.
                    engine.taskSnapshots.collect { s ->
                        if (s?.key == key && repository.getTasks()
                                .find { it.key == key } != null
                        ) {
                            if (s.status == DownloadStatus.COMPLETED) {
                                // 完成状态
                                tvProgressInfo.text = s.totalSizeText
                                tvStatus.text = "✓ 下载完成"
                                tvStatus.setTextColor(context.getColor(R.color.download_complete))
                                tvStatus.visibility = View.VISIBLE
                                // 按钮改为"已下载"
                                btnStartDownload.text = "已下载"
                                btnStartDownload.background =
                                    context.getDrawable(R.drawable.bg_f5f6f7_radius_30)
                                btnStartDownload.setTextColor(context.getColor(android.R.color.darker_gray))
                            }
                        }
                    }
                }
            }
            // 取消 Coroutine 作用域，避免内存泄漏
            bottomSheet.setOnDismissListener {
                // Cancelling the SupervisorJob stops both collectors, whether the sheet closes by
                // button, back press or outside touch.
                sheetScope.cancel()
            }

        }

    }

    /**
     * 通过 JS 回调 onDownloadStatus 将状态推送到页面
     */
    fun evaluateDownloadStatusJs(jsonParam: String) {
        LogUtils2.log(TAG, "onDownloadStatus $jsonParam")
        // The JSON is placed in a single-quoted JS string, so each single quote gets a backslash
        // before it; for example, a key of a'b is sent as a\'b.
        val js = "javascript:onDownloadStatus('${jsonParam.replace("'", "\\'")}')"
        // Both web views are tried; each getter yields null unless the fragment derives from its
        // matching base class, so the call reaches whichever web view the fragment exposes.
        getAgentWeb()?.webCreator?.webView?.evaluateJavascript(js, null)
        getTbsWebView()?.evaluateJavascript(js, null)
    }


    // 按需动态获取 ViewModel（始终来自 Fragment）
    fun getViewModel(): BaseWebViewViewModel? {
        val fragment =  getFragment() ?: return  null
        // A provider scoped to the fragment returns the same instance for the fragment's lifetime,
        // creating it on the first request.
        return  ViewModelProvider(fragment)[BaseWebViewViewModel::class.java]
    }

    // 按需动态获取 AgentWeb（始终来自 Fragment）
    fun getAgentWeb(): AgentWeb? {
        val fragment =  getFragment()
        // Null is returned for a missing fragment or for one not derived from BaseWebViewFragment.
        return when(fragment){
            is BaseWebViewFragment<*, *> ->{
                fragment.getAgentWeb()
            }
            else ->{
                null
            }
        }
    }

    // 按需动态获取 TBS WebView（始终来自 Fragment）
    fun getTbsWebView(): WebView? {
        val fragment =  getFragment()
        // Null is returned for a missing fragment or for one not derived from
        // BaseTbsWebViewFragment.
        return when(fragment){
            is BaseTbsWebViewFragment<*, *> ->{
                fragment.getWebView()
            }
            else ->{
                null
            }
        }
    }

    /**
     * 下载状态查询接口
     */
    @JavascriptInterface
    fun getDownloadStatus(key: String): Int {
        LogUtils2.log(TAG, "getDownloadStatus $key")
        // 0 is returned when there is no host, when no task has this key, and for whichever status
        // has ordinal 0, so these cases read the same on the page.
        val activity = getHostActivity() ?: return 0
        val tasks = AppApiService.getTasks(activity)
        val task =
            tasks.find { it.key == key }

        val status1 = task?.status?.ordinal
        LogUtils2.log(TAG, "getDownloadStatus $status1")
        return task?.status?.ordinal ?: 0
    }

    /**
     * 查看已下载列表的便捷接口，供 H5 调用
     */
    @JavascriptInterface
    fun openDownloadPage() {
        // Started from the host activity's own context, so no new-task flag is needed.
        val context = getHostActivity() ?: return
        context.startActivity(Intent(context, DownloadActivity::class.java))
    }

    /**
     * Returns null once the fragment has been collected; every caller treats that as having
     * nothing to do.
     */
    fun getFragment() = fragmentRef.get()

    private fun getAvailableStorageText(context: Context): String {
        return try {
            // Reads free space on the external storage root; any failure shows a dash instead of a
            // size.
            val statFs = StatFs(Environment.getExternalStorageDirectory().path)
            DownloadTask.FORMATTER.formatSize(statFs.availableBytes)
        } catch (e: Exception) {
            "—"
        }
    }

    private fun showInsecureUrlDialog(activity: FragmentActivity) {
        // The dialog only informs; its single button just closes it, and the download stays
        // refused.
        AlertDialog.Builder(activity)
            .setTitle("安全提示")
            .setMessage("HTTP 链接不安全，暂不支持下载。请使用 HTTPS 链接。")
            .setPositiveButton("确定", null)
            .show()
    }

    private fun buildDownloadFilePath(context: Context, fileName: String, url: String): String {
        // Files go under a downloads folder in the app-specific external directory, which is
        // created when missing.
        val dir = File(context.getExternalFilesDir(null), "downloads")
        if (!dir.exists()) dir.mkdirs()
        val ext = when {
            url.endsWith(".mp4", ignoreCase = true) -> "mp4"
            url.endsWith(".mp3", ignoreCase = true) -> "mp3"
            url.endsWith(".m4a", ignoreCase = true) -> "m4a"
            url.endsWith(".mov", ignoreCase = true) -> "mov"
            url.endsWith(".avi", ignoreCase = true) -> "avi"
            else -> "mp4"
        }
        return File(dir, "$fileName.$ext").absolutePath
    }

    /**
     * The lazy value is computed once on first use, so if the fragment had no activity then, null
     * is cached and every later call returns null too.
     */
    private fun getHostActivity(): FragmentActivity? = activityLazy.value
}
