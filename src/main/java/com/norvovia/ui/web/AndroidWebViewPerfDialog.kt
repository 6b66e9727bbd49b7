/*
 * Shows a performance log in a dialog and lets the user share it merged with a network log. Both
 * logs come from LogFileOutputUtils instances, and every background step runs in the host
 * fragment's lifecycleScope. Opening the dialog first deletes any merged file left from an earlier
 * share, then loads the performance log text for display. Sharing writes both logs, each between
 * start and end headers, into one cache file and passes it to ShareLogFile2Wechat. The progress
 * view is hidden on every exit path.
 */
package com.norvovia.ui.web

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.utils.setGoneCompat
import app.utils.setVisible
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ThrottleHelper
import com.norvovia.base.BaseDialog
import com.norvovia.databinding.DialogAndroidWebviewPerfBinding
import com.norvovia.utils.LogFileOutputUtils
import com.norvovia.utils.ShareLogFile2Wechat
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AndroidWebViewPerfDialog(
    fragment: Fragment,
    perf: LogFileOutputUtils,
    network: LogFileOutputUtils
) : BaseDialog<DialogAndroidWebviewPerfBinding>(fragment.requireContext()) {

    /**
     * Held weakly so the dialog does not keep the fragment alive; if it is gone, every launch
     * below is skipped.
     */
    private val mFragment = WeakReference(fragment)
    private val mLittleStar by lazy { "******************************************************" }
    private val mDividingLine by lazy { "================================================================" }
    /**
     * Null when there is no external cache dir or the directory setup throws; the h5view folder is
     * created on first access.
     */
    private val mMergeFile by lazy {
        kotlin.runCatching {
            File(AppContextHolder.context.externalCacheDir ?: return@lazy null, "h5view")
                .also { if (!it.exists()) it.mkdirs() }
                .let { File(it, "webview.log") }
        }.getOrNull()
    }
    /**
     * The two log sources are also weak, so a collected source is treated like a missing file when
     * sharing.
     */
    private val perf = WeakReference(perf)
    private val network = WeakReference(network)

    override fun createViewBinding(
        inflater: LayoutInflater, group: ViewGroup?
    ) = DialogAndroidWebviewPerfBinding.inflate(inflater, group, false)

    /**
     * Removes the merged file from a previous share before anything new is written.
     */
    override fun initData() {
        mFragment.get()?.lifecycleScope?.launch {
            mMergeFile?.takeIf { it.exists() }?.delete()
        }
    }

    override fun initView() {
        mFragment.get()?.lifecycleScope?.launch {
            // Strip ANSI color codes and double the line spacing for display
            mViewBinding.logText.text = perf.get()?.readLogText()
                ?.replace("\u001B[0m", "")
                ?.replace("\u001B[37m", "")
                ?.replace("\u001B[34m", "")
                ?.replace("\u001B[32m", "")
                ?.replace("\u001B[33m", "")
                ?.replace("\u001B[31m", "")
                ?.replace("\n", "\n\n")
        }
        // Both buttons ignore clicks while ThrottleHelper reports throttling.
        mViewBinding.close.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            dismiss()
        }
        mViewBinding.shareButton.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            shareLogFile()
        }
    }

    /**
     * Shows progress, then builds the merged file and shares it; early returns, a null merge file
     * and any thrown error all hide progress again.
     */
    private fun shareLogFile() {
        mViewBinding.progress.setVisible()
        mFragment.get()?.lifecycleScope?.launch {
            runCatching {
                val perfFile = perf.get()?.getLogFile()
                val netFile = network.get()?.getLogFile()
                // With neither log file available there is nothing to merge, so sharing stops
                // here.
                if (perfFile == null && netFile == null) {
                    mViewBinding.progress.setGoneCompat()
                    return@runCatching
                }
                mMergeFile?.also { file ->
                    if (!file.exists()) file.createNewFile()
                    // writeText truncates, so the merged file never carries content from an
                    // earlier run.
                    file.writeText("$mLittleStar$mLittleStar 性能日志 Start $mLittleStar$mLittleStar\n\n")
                    // A missing source is skipped, but its headers are still written so both
                    // sections always appear.
                    perfFile?.takeIf { it.exists() }?.also { file.appendFrom(it) }
                    file.appendText("\n$mDividingLine$mDividingLine 性能日志 End $mDividingLine$mDividingLine\n\n\n\n\n")
                    file.appendText("$mDividingLine$mDividingLine 网络日志 Start $mDividingLine$mDividingLine\n")
                    netFile?.takeIf { it.exists() }?.also { file.appendFrom(it) }
                    file.appendText("$mDividingLine$mDividingLine 网络日志 End $mDividingLine$mDividingLine\n")
                }?.run {
                    // Runs on Main because it shares the file and changes the view; this@run is
                    // the merged File.
                    launch(Dispatchers.Main) {
                        ShareLogFile2Wechat.shareFile2Wechat(this@run, "日志文件")
                        mViewBinding.progress.setGoneCompat()
                    }
                } ?: mViewBinding.progress.setGoneCompat()
            }.onFailure { mViewBinding.progress.setGoneCompat() }
        }

    }

    /**
     * Copies source line by line, ending every line, including the last, with the platform line
     * separator.
     */
    @Throws(IOException::class)
    fun File.appendFrom(source: File) {
        if (!source.exists()) return
        val fileWriter = BufferedWriter(FileWriter(this, true))
        source.bufferedReader().use { reader ->
            fileWriter.use { writer ->
                reader.forEachLine { line ->
                    writer.write(line)
                    writer.newLine()
                }
            }
        }
    }
}
