package engine

import com.vellevik.lib_base.network.BackendOverride
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.download.DownloadRepository
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Singleton that runs HTTP downloads on a fixed pool of MAX_CONCURRENT threads. It resumes partial
 * files with Range requests, queues tasks beyond the limit, saves each state change through the
 * repository and publishes task copies to flows on the main thread.
 */
class DownloadEngine private constructor(private val repository: DownloadRepository) {

    companion object {
        const val MAX_CONCURRENT = 5
        const val BUFFER_SIZE = 8192

        @Volatile
        private var instance: DownloadEngine? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the repository passed on later calls is ignored because the first instance is kept.
         */
        fun getInstance(repository: DownloadRepository): DownloadEngine {
            return instance ?: synchronized(this) {
                instance ?: DownloadEngine(repository).also { instance = it }
            }
        }
    }

    /**
     * Emitted when the server answers with a code outside 2xx; httpCode carries that status.
     */
    data class DownloadErrorEvent(val taskId: String, val httpCode: Int, val message: String)

    private val logTag = "DownloadEngine"
    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(BackendOverride)
        .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .build()
    /**
     * The pool size equals MAX_CONCURRENT, so every runnable admitted by startDownload gets a
     * thread at once instead of queuing inside the executor.
     */
    private val executor = Executors.newFixedThreadPool(MAX_CONCURRENT)
    /**
     * Keyed by taskId; a runnable stays here from admission until its run ends or the task is
     * deleted, and the map's size is what gets checked against MAX_CONCURRENT.
     */
    private val runningTasks = ConcurrentHashMap<String, DownloadRunnable>()
    private val waitingTasks = mutableListOf<DownloadTask>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * taskChanges receives progress ticks and final states, while taskSnapshots receives status
     * transitions; a StateFlow keeps only the latest value, so a collector can miss one task's
     * update when another task posts right after it.
     */
    private val _taskChanges = MutableStateFlow<DownloadTask?>(null)
    val taskChanges: StateFlow<DownloadTask?> = _taskChanges

    private val _taskSnapshots = MutableStateFlow<DownloadTask?>(null)
    val taskSnapshots: StateFlow<DownloadTask?> = _taskSnapshots

    private fun postTaskChange(task: DownloadTask) {
        // The copy is made here on the calling thread before posting, whereas postTaskSnapshot
        // copies inside the posted block on the main thread.
        val snapshot = task.copy()
        mainHandler.post { _taskChanges.value = snapshot }
    }

    private fun postTaskSnapshot(task: DownloadTask) {
        mainHandler.post { _taskSnapshots.value = task.copy() }
    }

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails; if collectors lag, only
     * the newest error is kept.
     */
    private val _errors = MutableSharedFlow<DownloadErrorEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val errors: SharedFlow<DownloadErrorEvent> = _errors

    /**
     * One runnable per download attempt; the flags are volatile because pauseTask and deleteTask
     * write them from other threads while run reads them in the loop.
     */
    inner class DownloadRunnable(val task: DownloadTask) : Runnable {
        @Volatile var cancelled = false
        @Volatile var paused = false

        override fun run() {
            var response: okhttp3.Response? = null
            var raf: RandomAccessFile? = null
            try {
                val file = File(task.filePathValue)
                var downloadedSize = 0L
                // The resume offset is the size already on disk, e.g. a 3,000,000-byte partial
                // file gives the header "bytes=3000000-".
                if (file.exists()) downloadedSize = file.length()
                task.downloadedSize = downloadedSize

                val requestBuilder = Request.Builder()
                    .url(task.urlValue)
                if (downloadedSize > 0) requestBuilder.header("Range", "bytes=$downloadedSize-")
                val request = requestBuilder.build()
                response = httpClient.newCall(request).execute()
                // OkHttp's isSuccessful already covers 206, so this branch runs only for codes
                // outside 2xx. The task is stored as PAUSED rather than FAILED, so resumeTask or
                // resumeAllPaused can retry it, and 403 gets an extra hint in the message.
                if (!response.isSuccessful && response.code != 206) {
                    val code = response.code
                    val expiredHint = if (code == 403) "链接已失效 " else ""
                    val errorMsg = "下载失败: ${expiredHint}HTTP $code"
                    Log.e(logTag, "Download failed: ${task.urlValue}, $errorMsg")
                    task.status = DownloadStatus.PAUSED
                    task.errorMsg = errorMsg
                    repository.updateTask(task)
                    postTaskSnapshot(task)
                    runningTasks.remove(task.taskId)
                    startNextWaiting()
                    _errors.tryEmit(DownloadErrorEvent(task.taskId, code, errorMsg))
                    return
                }

                // A server that ignores Range answers 200 with the whole file: start over from byte 0
                if (response.code != 206) { downloadedSize = 0L; task.downloadedSize = 0L }
                val body = response.body
                // contentLength() is -1 when unknown, so the total is set only when it is positive
                // and still unset. For a 206 the body is only the remainder, hence the offset is
                // added: 2,000,000 remaining plus 3,000,000 on disk gives 5,000,000.
                val contentLength = body?.contentLength() ?: 0L
                if (task.totalSize <= 0 && contentLength > 0) {
                    task.totalSize = contentLength + downloadedSize
                }

                val inputStream: InputStream = response.body?.byteStream() ?: run {
                    Log.e(logTag, "Download failed: ${task.urlValue}, Response body is null")
                    task.status = DownloadStatus.FAILED
                    task.errorMsg = "Response body is null"
                    repository.updateTask(task)
                    postTaskSnapshot(task)
                    runningTasks.remove(task.taskId)
                    startNextWaiting()
                    return
                }

                // In "rwd" mode each write reaches storage synchronously. setLength cuts off
                // anything past the resume offset, and after a 200 restart at offset 0 it empties
                // the file before rewriting from the start.
                raf = RandomAccessFile(file, "rwd")
                raf.setLength(downloadedSize)
                raf.seek(downloadedSize)
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int
                var speedBytes = 0L
                var speedStart = System.currentTimeMillis()

                while (true) {
                    // read blocks, and the flags are checked only after it returns data, so a
                    // pause or delete takes effect at the next chunk; a stalled connection can
                    // wait up to the 30 s read timeout.
                    bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) break
                    // Set together with cancelled when the task is deleted: stop without saving its state
                    if (paused) { inputStream.close(); raf.close(); runningTasks.remove(task.taskId); startNextWaiting(); return }
                    // Set when the task is paused: keep the partial file and store the PAUSED state
                    if (cancelled) { inputStream.close(); raf.close(); task.status = DownloadStatus.PAUSED; repository.updateTask(task); postTaskChange(task); postTaskSnapshot(task); runningTasks.remove(task.taskId); startNextWaiting(); return }

                    raf.write(buffer, 0, bytesRead)
                    task.downloadedSize += bytesRead
                    speedBytes += bytesRead

                    val now = System.currentTimeMillis()
                    val elapsed = now - speedStart
                    // Speed and progress are published at most every 200 ms
                    if (elapsed >= 200) {
                        val seconds = elapsed / 1000.0
                        // Example: 400,000 bytes over 250 ms gives 1,600,000 bytes per second
                        // passed to the formatter.
                        if (seconds > 0) task.downloadSpeed = DownloadTask.FORMATTER.formatSpeed((speedBytes / seconds).toLong())
                        speedBytes = 0L
                        speedStart = now
                        // The status is rewritten to DOWNLOADING on every tick along with the
                        // progress.
                        task.status = DownloadStatus.DOWNLOADING
                        repository.updateTask(task)
                        postTaskChange(task)
                    }
                }

                inputStream.close()
                raf.close()
                task.status = DownloadStatus.COMPLETED
                // Pins progress to the known total, so the completed task reads as fully
                // downloaded.
                if (task.totalSize > 0) task.downloadedSize = task.totalSize
                task.downloadSpeed = ""

                // Duration is read from the finished file in whole seconds, e.g. 125,400 ms
                // becomes "125"; metadata errors are swallowed, so a non-media file still
                // completes.
                val retriever = android.media.MediaMetadataRetriever()
                try {
                    retriever.setDataSource(task.filePathValue)
                    val durationStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val durationMs = durationStr?.toLongOrNull() ?: 0L
                    if (durationMs > 0) task.duration = (durationMs / 1000).toString()
                } catch (_: Exception) { } finally {
                    try { retriever.release() } catch (_: Exception) { }
                }

                repository.updateTask(task)
                postTaskChange(task)
                postTaskSnapshot(task)
            } catch (e: Exception) {
                // Exceptions raised while a pause or delete is in progress, such as a closed
                // stream, are not recorded as failures.
                if (cancelled || paused) return
                val errorMsg = "${e.javaClass.simpleName}: ${e.message}"
                Log.e(logTag, "Download exception: ${task.urlValue}, $errorMsg", e)
                task.status = DownloadStatus.FAILED
                task.errorMsg = errorMsg
                repository.updateTask(task)
                postTaskChange(task)
                postTaskSnapshot(task)
            } finally {
                // finally runs on every path out of run, including the early returns above.
                try { raf?.close() } catch (_: Exception) { }
                response?.body?.close()
                runningTasks.remove(task.taskId)
                startNextWaiting()
            }
        }
    }

    @Synchronized
    fun startDownload(task: DownloadTask) {
        // Tasks that are already running and completed tasks are ignored.
        if (runningTasks.containsKey(task.taskId) || task.status == DownloadStatus.COMPLETED) return
        // When all slots are taken, the task is saved as WAITING and appended only if it is not
        // already queued.
        if (runningTasks.size >= MAX_CONCURRENT) {
            task.status = DownloadStatus.WAITING
            repository.updateTask(task)
            postTaskSnapshot(task)
            if (waitingTasks.none { it.taskId == task.taskId }) waitingTasks.add(task)
            return
        }
        // An admitted task is taken off the queue in case it was waiting there.
        waitingTasks.removeAll { it.taskId == task.taskId }
        task.status = DownloadStatus.DOWNLOADING
        repository.updateTask(task)
        postTaskSnapshot(task)
        val runnable = DownloadRunnable(task)
        // The task is registered before execute, so containsKey and the size check already see it
        // before its thread starts.
        runningTasks[task.taskId] = runnable
        executor.execute(runnable)
    }

    fun resumeTask(taskId: String) {
        // Reloads the task from the repository, so the COMPLETED check uses the stored state.
        val task = repository.findTask(taskId) ?: return
        if (task.status == DownloadStatus.COMPLETED) return
        startDownload(task)
    }

    @Synchronized
    fun pauseTask(taskId: String) {
        // PAUSED is saved before the runnable stops; the runnable's cancelled branch saves PAUSED
        // again, this time with its latest downloadedSize.
        val task = repository.findTask(taskId)
        if (task != null && (task.status == DownloadStatus.DOWNLOADING || task.status == DownloadStatus.WAITING)) {
            task.status = DownloadStatus.PAUSED
            repository.updateTask(task)
            postTaskSnapshot(task)
        }
        // This only raises the flag; the thread ends at its next chunk.
        runningTasks[taskId]?.cancelled = true
        waitingTasks.removeAll { it.taskId == taskId }
    }

    fun resumeAllPaused() {
        val allTasks = repository.getPendingTasks()
        // FAILED tasks are restarted too; any beyond the limit are queued by startDownload.
        for (item in allTasks.filter { it.status == DownloadStatus.PAUSED || it.status == DownloadStatus.FAILED }) {
            startDownload(item)
        }
    }

    @Synchronized
    fun cancelAll() {
        // Running tasks end as PAUSED through the cancelled branch, and each leaves the map as its
        // thread exits.
        for (runnable in runningTasks.values) runnable.cancelled = true
        waitingTasks.clear()
    }

    @Synchronized
    fun deleteTask(taskId: String) {
        // Both flags are set, so the loop takes the paused branch, which saves nothing, and the
        // catch block stays silent.
        runningTasks[taskId]?.let { it.paused = true; it.cancelled = true }
        // Removed right away, so the slot counts as free before the thread actually exits.
        runningTasks.remove(taskId)
        waitingTasks.removeAll { it.taskId == taskId }
        val task = repository.findTask(taskId)
        if (task != null) {
            val path = task.filePathValue
            // Delete errors are ignored, and the repository record is removed either way.
            if (path != null) { try { File(path).delete() } catch (_: Exception) { } }
        }
        repository.removeTask(taskId)
    }

    fun deleteTasks(taskIds: List<String>) {
        for (id in taskIds) deleteTask(id)
    }

    @Synchronized
    fun hasActiveTasks(): Boolean = runningTasks.isNotEmpty() || waitingTasks.isNotEmpty()

    /**
     * Judged from stored statuses, unlike hasActiveTasks; any WAITING, DOWNLOADING or FAILED task
     * makes it return false.
     */
    fun isIdle(): Boolean {
        val allTasks = repository.getPendingTasks()
        if (allTasks.isEmpty()) return true
        for (item in allTasks) {
            if (item.status != DownloadStatus.PAUSED && item.status != DownloadStatus.COMPLETED) return false
        }
        return true
    }

    @Synchronized
    private fun startNextWaiting() {
        // Starts at most one task per call; each finishing runnable calls this, which keeps the
        // pool refilled.
        if (waitingTasks.isEmpty() || runningTasks.size >= MAX_CONCURRENT) return
        val next = waitingTasks.removeAt(0)
        // Prefers the stored copy, so a status change saved after the task was queued is seen.
        val fresh = repository.findTask(next.taskId)
        val task = fresh ?: next
        if (task.status != DownloadStatus.COMPLETED) startDownload(task)
    }

    /**
     * Not synchronized; it reads the concurrent map directly.
     */
    fun isTaskRunning(taskId: String): Boolean = runningTasks.containsKey(taskId)
}
