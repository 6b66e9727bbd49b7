/*
 * Keeps the download task list in memory as a StateFlow and mirrors it as one JSON string in
 * private SharedPreferences. The single instance loads the list when constructed, turning
 * DOWNLOADING tasks into PAUSED and sorting the newest first. Each mutating method copies the
 * current list, edits the copy, publishes it and then rewrites the whole stored list. Reads use
 * the current flow value without locking, while mutations are @Synchronized on the instance so
 * concurrent read-modify-write steps do not drop each other's changes.
 */
package app.download

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 下载任务数据仓库
 * 负责任务数据的持久化和管理
 */
class DownloadRepository private constructor(context: Context) {
    
    companion object {
        private const val PREFS_NAME = "download_tasks_cache"
        private const val TASKS_KEY = "download_tasks"
        
        @Volatile
        private var INSTANCE: DownloadRepository? = null
        
        fun getInstance(context: Context): DownloadRepository {
            // Double-checked locking builds one instance, and using the application context keeps
            // the singleton from holding a short-lived context.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DownloadRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )
    private val gson = Gson()
    
    // 内存中的任务列表
    private val mutableTasks = MutableStateFlow<List<DownloadTask>>(emptyList())
    /**
     * Collectors see a change only when a new list that differs by equals is assigned, which is
     * why the mutators replace the list instead of editing it.
     */
    val tasksFlow: StateFlow<List<DownloadTask>> = mutableTasks
    
    init {
        loadTasks()
    }
    
    /**
     * 获取所有任务（列表）
     */
    fun getTasks(): List<DownloadTask> {
        return mutableTasks.value
    }
    
    /**
     * 获取已完成的任务（列表，已排序）
     */
    fun getCompletedTasks(): List<DownloadTask> {
        return mutableTasks.value
            .filter { it.status == DownloadStatus.COMPLETED }
            .sortedByDescending { it.createTimeValue }
    }
    
    /**
     * 获取未完成的任务（已排序）
     */
    fun getPendingTasks(): List<DownloadTask> {
        return mutableTasks.value
            .filter { it.status != DownloadStatus.COMPLETED }
            .sortedByDescending { it.createTimeValue }
    }
    
    /**
     * 查找任务（可空）
     */
    fun findTask(taskId: String): DownloadTask? {
        return mutableTasks.value.firstOrNull { it.taskId == taskId }
    }
    
    /**
     * 保存或更新任务
     */
    @Synchronized
    fun upsertTask(task: DownloadTask) {
        val list = mutableTasks.value.toMutableList()
        // An existing task keeps its position, while a new one is inserted at index 0 so it shows
        // first.
        val index = list.indexOfFirst { it.taskId == task.taskId }
        if (index >= 0) {
            // copy() is shallow, but it keeps later reassignments on the caller's object from
            // changing the stored entry.
            list[index] = task.copy()
        } else {
            list.add(0, task.copy())
        }
        mutableTasks.value = list
        saveTasks()
    }
    
    /**
     * 删除任务
     */
    @Synchronized
    fun removeTask(taskId: String) {
        val list = mutableTasks.value.toMutableList()
        // If no task matches, the list is unchanged and is still saved.
        list.removeAll { it.taskId == taskId }
        mutableTasks.value = list
        saveTasks()
    }
    
    /**
     * 批量删除任务
     */
    @Synchronized
    fun removeTasks(taskIds: List<String>) {
        val list = mutableTasks.value.toMutableList()
        // An empty taskIds list removes nothing, and any unknown IDs are ignored.
        list.removeAll { it.taskId in taskIds }
        mutableTasks.value = list
        saveTasks()
    }
    
    /**
     * 是否包含指定任务
     */
    fun containsTask(taskId: String): Boolean {
        return mutableTasks.value.any { it.taskId == taskId }
    }
    
    /**
     * 加载任务列表
     */
    private fun loadTasks() {
        val tasksJson = prefs.getString(TASKS_KEY, null)
        // A missing or empty value leaves the initial empty list.
        if (tasksJson.isNullOrEmpty()) {
            return
        }
        try {
            val type = object : TypeToken<List<DownloadTask>>() {}.type
            // Gson returns null for a JSON literal null, so that case falls back to an empty list.
            val list = gson.fromJson<List<DownloadTask>>(tasksJson, type) ?: emptyList()
            // 加载时将下载中的任务恢复为暂停状态
            val normalized = list.map { task ->
                if (task.status == DownloadStatus.DOWNLOADING) {
                    // Nothing can still be downloading after a fresh load, so those tasks are
                    // shown as paused.
                    task.copy(status = DownloadStatus.PAUSED)
                } else {
                    task
                }
            }.sortedByDescending { it.createTimeValue }
            mutableTasks.value = normalized
        } catch (e: Exception) {
            // Corrupt JSON gives an empty list, and the stored string stays until the next save
            // overwrites it.
            mutableTasks.value = emptyList()
        }
    }
    
    /**
     * 保存任务列表
     */
    private fun saveTasks() {
        val tasksJson = gson.toJson(mutableTasks.value)
        // apply() writes asynchronously, and the full list is serialized on every change.
        prefs.edit().putString(TASKS_KEY, tasksJson).apply()
    }
    
    /**
     * 更新任务（如果存在则更新，不存在则忽略）
     */
    @Synchronized
    fun updateTask(task: DownloadTask) {
        val list = mutableTasks.value.toMutableList()
        val index = list.indexOfFirst { it.taskId == task.taskId }
        // Unlike upsertTask, an unknown ID is ignored and nothing is saved.
        if (index >= 0) {
            list[index] = task.copy()
            mutableTasks.value = list
            saveTasks()
        }
    }
    
    /**
     * 计算指定任务ID列表的总存储空间
     */
    fun sumBytesOf(taskIds: List<String>): Long {
        // For example, tasks of 100 and 250 bytes give 350, and an ID listed twice still counts
        // only once.
        return mutableTasks.value
            .filter { it.taskId in taskIds }
            .sumOf { it.totalSize }
    }
}
