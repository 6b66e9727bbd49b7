/*
 * Entry point of the download feature. Task lists come from the DownloadRepository singleton for
 * the context. Start, pause and delete go to the DownloadEngine built on that same repository.
 */
package service

import android.content.Context
import app.download.DownloadRepository
import com.norvovia.utils.IntentUtils
import com.norvovia.videoCache.utils.DownloadTask
import engine.DownloadEngine

/**
 * 下载服务入口：任务列表来自 DownloadRepository，开始/暂停/删除交给 DownloadEngine
 */
object AppApiService {

    private fun repository(context: Context) = DownloadRepository.getInstance(context)

    private fun engine(context: Context) = DownloadEngine.getInstance(repository(context))

    fun getTasks(context: Context): List<DownloadTask> = repository(context).getTasks()

    /** 加入（或更新）任务并开始下载，超出并发数时排队 */
    fun startTask(context: Context, task: DownloadTask) {
        // The task is stored before the engine starts it, so the repository already holds it when
        // the download begins.
        repository(context).upsertTask(task)
        engine(context).startDownload(task)
    }

    fun pauseTask(context: Context, taskId: String) = engine(context).pauseTask(taskId)

    /** 删除任务及已下载的文件 */
    fun removeTask(context: Context, taskId: String) = engine(context).deleteTask(taskId)

    fun openDownloadPage(context: Context) = IntentUtils.startDownloadManagerActivity(context)
}
