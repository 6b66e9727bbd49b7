/*
 * Holds the UI state for a download list: completed tasks, pending tasks, a multi-select set with
 * a size summary, engine errors and whether the engine is busy. initEngine must run first. It
 * binds the repository and engine singletons and starts two collectors: task updates flow into
 * updateTaskState, and errors flow into _engineState. Each mutating action writes through the
 * repository or engine and then calls refreshTasks, which reloads both lists from the repository.
 * Selection state lives only here, and its summary uses the repository's byte totals.
 */
package com.norvovia.videoCache.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.DownloadRepository
import com.vellevik.lib_base.base.BaseViewModel
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask
import engine.DownloadEngine
import java.io.File
import kotlinx.coroutines.launch

class DownloadViewModel : BaseViewModel() {

    /**
     * Both are assigned together by initEngine. Most public methods check isInitialized and return
     * early before that has run.
     */
    private lateinit var repository: DownloadRepository
    private lateinit var engine: DownloadEngine

    private val _selectionMode = MutableLiveData(false)
    val selectionModeLiveData: LiveData<Boolean> = _selectionMode

    private val _selectedIds = MutableLiveData<Set<String>>(emptySet())
    val selectedIdsLiveData: LiveData<Set<String>> = _selectedIds

    /**
     * refreshTasks fills this with repository.getCompletedTasks().
     */
    private val _allTasks = MutableLiveData<List<DownloadTask>>()
    val allTasksLiveData: LiveData<List<DownloadTask>> = _allTasks

    /**
     * refreshTasks fills this with repository.getPendingTasks(), and updateTaskState patches
     * single entries between full reloads.
     */
    private val _filteredTasks = MutableLiveData<List<DownloadTask>>()
    val filteredTasksLiveData: LiveData<List<DownloadTask>> = _filteredTasks

    private val _engineState = MutableLiveData<DownloadEngine.DownloadErrorEvent?>()
    val engineStateLiveData: LiveData<DownloadEngine.DownloadErrorEvent?> = _engineState

    /**
     * This starts as true before any engine exists, and refreshEngineRunning replaces it with
     * !engine.isIdle().
     */
    private val _engineRunning = MutableLiveData(true)
    val engineRunningLiveData: LiveData<Boolean> = _engineRunning

    private val _selectionSummary = MutableLiveData(SelectedInfo())
    val selectionSummaryLiveData: LiveData<SelectedInfo> = _selectionSummary

    fun clearEngineState() {
        _engineState.value = null
    }

    /**
     * The downloads folder under app-specific external storage is created if missing, and the
     * extension is matched case-insensitively on the URL's ending. For example, ".../clip.MOV"
     * with id "x" gives ".../downloads/x.mov". Any other ending, such as a trailing query string,
     * falls back to mp4.
     */
    private fun buildFilePath(context: Context, taskId: String, url: String): String {
        val dir = File(context.getExternalFilesDir(null), "downloads")
        if (!dir.exists()) dir.mkdirs()
        val ext = when {
            url.endsWith(".mp4", true) -> "mp4"
            url.endsWith(".mp3", true) -> "mp3"
            url.endsWith(".m4a", true) -> "m4a"
            url.endsWith(".mov", true) -> "mov"
            url.endsWith(".avi", true) -> "avi"
            else -> "mp4"
        }
        return File(dir, "$taskId.$ext").absolutePath
    }

    /**
     * Initializes lazily, stores the task as WAITING, hands it to the engine, reloads the lists
     * and returns the new id.
     */
    fun createDownload(
        context: Context,
        url: String,
        title: String,
        coverUrl: String = ""
    ): String {
        if (!::repository.isInitialized || !::engine.isInitialized) {
            initEngine(context)
        }
        // The current time in milliseconds and the URL's hashCode are joined with an underscore,
        // and the same id names the file.
        val taskId = "${System.currentTimeMillis()}_${url.hashCode()}"
        val filePath = buildFilePath(context, taskId, url)
        val task = DownloadTask(
            taskId = taskId,
            title = title,
            coverUrl = coverUrl,
            url = url,
            filePath = filePath,
            status = DownloadStatus.WAITING,
            addedTime = System.currentTimeMillis()
        )
        repository.upsertTask(task)
        engine.startDownload(task)
        refreshTasks()
        return taskId
    }

    /**
     * Follows the same path as createDownload for a caller-built task, storing its status and
     * filePath as given.
     */
    fun addDownloadTask(context: Context, task: DownloadTask) {
        if (!::repository.isInitialized || !::engine.isInitialized) {
            initEngine(context)
        }
        repository.upsertTask(task)
        engine.startDownload(task)
        refreshTasks()
    }

    fun initEngine(context: Context) {
        // Only repository is checked, so a second call does nothing and the collectors are
        // launched once per ViewModel, living as long as viewModelScope.
        if (::repository.isInitialized) return

        repository = DownloadRepository.getInstance(context)
        engine = DownloadEngine.getInstance(repository)

        refreshTasks()

        viewModelScope.launch {
            // Null emissions are skipped.
            engine.taskChanges.collect { task ->
                task?.let { updateTaskState(it) }
            }
        }

        viewModelScope.launch {
            engine.errors.collect { state ->
                _engineState.value = state
            }
        }
    }

    fun refreshTasks() {
        // Uses engine without its own check, relying on initEngine assigning both fields together.
        if (!::repository.isInitialized) return
        // Tasks still marked as downloading but no longer running in the engine are paused
        repository.getTasks().forEach {
            if (it.status == DownloadStatus.DOWNLOADING && !engine.isTaskRunning(it.taskId)) {
                it.status = DownloadStatus.PAUSED
                repository.updateTask(it)
            }
        }

        _allTasks.value = repository.getCompletedTasks()
        _filteredTasks.value = repository.getPendingTasks()
        refreshEngineRunning()
    }

    fun refreshEngineRunning() {
        if (!::engine.isInitialized) return
        _engineRunning.value = !engine.isIdle()
    }

    fun toggleDownloads() {
        if (!::engine.isInitialized) return
        // This reads the cached flag rather than asking the engine. WAITING tasks are paused here
        // as well, which the reconciliation in refreshTasks would not do.
        val running = _engineRunning.value ?: false
        if (running) {
            engine.cancelAll()
            repository.getPendingTasks().forEach {
                if (it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.WAITING) {
                    it.status = DownloadStatus.PAUSED
                    repository.updateTask(it)
                }
            }
        } else {
            engine.resumeAllPaused()
        }
        refreshTasks()
    }

    /**
     * Pausing writes PAUSED directly, while resuming from PAUSED or FAILED leaves the status to
     * the engine. Other statuses only trigger the refresh.
     */
    fun toggleTask(taskId: String) {
        if (!::repository.isInitialized || !::engine.isInitialized) return
        val t = repository.findTask(taskId) ?: return
        when (t.status) {
            DownloadStatus.DOWNLOADING, DownloadStatus.WAITING -> {
                engine.pauseTask(taskId)
                t.status = DownloadStatus.PAUSED
                repository.updateTask(t)
            }
            DownloadStatus.PAUSED, DownloadStatus.FAILED -> engine.resumeTask(taskId)
            else -> {}
        }
        refreshTasks()
    }

    fun toggleSelectionMode() {
        // Leaving selection mode always clears both the ids and the summary.
        val newValue = !(_selectionMode.value ?: false)
        _selectionMode.value = newValue
        if (!newValue) clearSelection()
    }

    fun setSelectionMode(enabled: Boolean) {
        _selectionMode.value = enabled
        if (!enabled) clearSelection()
    }

    fun toggleSelection(taskId: String) {
        // Works on a copy so the published set is never mutated in place.
        val set = _selectedIds.value?.toMutableSet() ?: mutableSetOf()
        if (set.contains(taskId)) set.remove(taskId) else set.add(taskId)
        _selectedIds.value = set
        updateSelectionSummary(set)
    }

    fun clearSelection() {
        _selectedIds.value = emptySet()
        _selectionSummary.value = SelectedInfo()
    }

    /**
     * With pending ids {a,b} and selection {a}, the call yields {a,b}, and a second call removes
     * both. Ids from the other list are kept. An empty list counts as fully selected, so nothing
     * changes.
     */
    fun selectAll(isCompleted: Boolean) {
        val set = _selectedIds.value?.toMutableSet() ?: mutableSetOf()
        val source = if (isCompleted) _allTasks.value else _filteredTasks.value
        val ids = source?.map { it.taskId } ?: emptyList()

        // Deselects the whole list when it is already fully selected
        if (set.containsAll(ids)) {
            set.removeAll(ids.toSet())
        } else {
            set.addAll(ids)
        }
        _selectedIds.value = set
        updateSelectionSummary(set)
    }

    fun deleteSelectedTasks() {
        if (!::engine.isInitialized) return
        // The ids go to engine.deleteTasks, then the selection is cleared and the lists are
        // reloaded.
        val ids = _selectedIds.value ?: return
        engine.deleteTasks(ids.toList())
        clearSelection()
        refreshTasks()
    }

    /**
     * Without a repository the previous summary stays as it was.
     */
    private fun updateSelectionSummary(selectedIds: Set<String>) {
        if (!::repository.isInitialized) return
        val totalBytes = repository.sumBytesOf(selectedIds.toList())
        _selectionSummary.value = SelectedInfo(
            count = selectedIds.size,
            totalSize = DownloadTask.FORMATTER.format(totalBytes)
        )
    }

    /**
     * A completed task triggers a full reload because it moves from the pending list to the
     * completed one. Any other update replaces the matching pending entry with a copy, and an id
     * not in the list is ignored.
     */
    private fun updateTaskState(task: DownloadTask) {
        if (task.status == DownloadStatus.COMPLETED) {
            refreshTasks()
        } else {
            val value = _filteredTasks.value
            if (value != null) {
                val updated = value.map {
                    if (it.taskId == task.taskId) task.copy() else it
                }
                _filteredTasks.value = updated
            }

            refreshEngineRunning()
        }

    }

    /**
     * The defaults are what clearSelection restores, and the two getters simply alias the fields.
     */
    data class SelectedInfo(
        val count: Int = 0,
        val totalSize: String = "0MB"
    ) {
        val selectedCount: Int get() = count
        val totalSizeLabel: String get() = totalSize
    }

    /**
     * Returns false for an empty or unloaded list, unlike selectAll, which treats an empty list as
     * already selected.
     */
    fun isAllSelected(isCompleted: Boolean): Boolean {
        val list = if (isCompleted) _allTasks.value else _filteredTasks.value
        val selected = _selectedIds.value ?: emptySet()
        val ids = list?.map { it.taskId } ?: emptyList()
        return ids.isNotEmpty() && selected.containsAll(ids)
    }
}
