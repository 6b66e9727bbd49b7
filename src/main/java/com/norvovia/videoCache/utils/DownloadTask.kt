/*
 * Holds one download's metadata and progress as a mutable, parcelable record, with companion
 * formatters that turn byte counts into size and speed labels. Alternate field names reach the
 * same values through companion invoke factories and read-only alias properties. Progress and the
 * size texts are derived from totalSize and downloadedSize on each read.
 */
package com.norvovia.videoCache.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary-constructor properties, so the derived values below are
 * recomputed after unparcelling rather than carried across.
 */
@Parcelize
data class DownloadTask(
    val id: String,
    var key: String = "",
    var title: String = "",
    var coverUrl: String = "",
    var roomName: String = "",
    var roomIcon: String = "",
    var type: String = "",
    var url: String = "",
    var filePath: String = "",
    var totalSize: Long = 0,
    var downloadedSize: Long = 0,
    var status: DownloadStatus = DownloadStatus.WAITING,
    var downloadSpeed: String = "",
    var duration: String = "",
    var mediaType: String = "视频",
    var createTime: Long = System.currentTimeMillis(),
    var fileType: String = "",
    var watchDuration: Int = 0,
    var watchPercent: Int = 0,
    var errorMsg: String? = null
) : Parcelable {
    /**
     * FORMATTER returns the companion itself, so FORMATTER.formatSize(x) and formatSize(x) are the
     * same call. The two invoke overloads are told apart by named arguments such as taskId or
     * fileName.
     */
    companion object {
        /** The size/speed formatters, as some callers name them. */
        val FORMATTER: Companion get() = this

        /** A new task as the download view model names its fields: [taskId] is the id. */
        operator fun invoke(
            taskId: String, title: String = "", coverUrl: String = "", url: String = "",
            filePath: String = "", status: DownloadStatus = DownloadStatus.WAITING,
            addedTime: Long = System.currentTimeMillis()
        ) = DownloadTask(
            id = taskId, title = title, coverUrl = coverUrl, url = url, filePath = filePath,
            status = status, createTime = addedTime
        )

        /** A new task as the web download bridge names its fields: [fileName] is the id. */
        operator fun invoke(
            fileName: String, key: String = "", title: String = "", cover: String = "",
            liveName: String = "", liveImg: String = "", type: String = "", url: String = "",
            filePath: String = "", status: DownloadStatus = DownloadStatus.WAITING,
            duration: String = "", createTime: Long = System.currentTimeMillis()
        ) = DownloadTask(
            id = fileName, key = key, title = title, coverUrl = cover, roomName = liveName,
            roomIcon = liveImg, type = type, url = url, filePath = filePath, status = status,
            duration = duration, createTime = createTime
        )

        /**
         * Returns exactly what formatSize returns for the same size.
         */
        fun format(size: Long): String = formatSize(size)

        fun formatSize(size: Long): String {
            // Tiers use binary 1024 steps and String.format with the default locale, so the
            // decimal separator follows the device locale; for example, 1536 gives "1.50KB" and
            // 1023 gives "1023B".
            return when {
                size >= 1024 * 1024 * 1024 -> String.format("%.2fGB", size / (1024.0 * 1024.0 * 1024.0))
                size >= 1024 * 1024 -> String.format("%.2fMB", size / (1024.0 * 1024.0))
                size >= 1024 -> String.format("%.2fKB", size / 1024.0)
                else -> "${size}B"
            }
        }

        /**
         * Has no GB tier, so 3 GiB per second prints as "3072.00MB/S".
         */
        fun formatSpeed(speed: Long): String {
            return when {
                speed >= 1024 * 1024 -> String.format("%.2fMB/S", speed / (1024.0 * 1024.0))
                speed >= 1024 -> String.format("%.2fKB/S", speed / 1024.0)
                else -> "${speed}B/S"
            }
        }
    }

    /** The same values under the names the engine, repository and bridge read. */
    val taskId: String get() = id
    /**
     * Getters read the live vars, so they reflect later changes to url, filePath or createTime.
     */
    val urlValue: String get() = url
    val filePathValue: String get() = filePath
    val createTimeValue: Long get() = createTime

    /**
     * Changes key in place on this instance; no new task is made.
     */
    fun setTaskKey(newKey: String) {
        key = newKey
    }

    /**
     * Reformatted from the current count on every read; for example, 5242880 gives "5.00MB".
     */
    val downloadedSizeText: String
        get() = formatSize(downloadedSize)

    val totalSizeText: String
        get() = formatSize(totalSize)

    // 下载进度百分比，总大小未知时为 0
    val progress: Int
        get() = if (totalSize > 0) (downloadedSize * 100 / totalSize).toInt() else 0

    /**
     * Lists the twenty constructor properties in declaration order; derived values such as
     * progress are not included.
     */
    override fun toString(): String {
        return "DownloadTask(id=$id, key=$key, title=$title, coverUrl=$coverUrl, roomName=$roomName, roomIcon=$roomIcon, type=$type, url=$url, filePath=$filePath, totalSize=$totalSize, downloadedSize=$downloadedSize, status=$status, downloadSpeed=$downloadSpeed, duration=$duration, mediaType=$mediaType, createTime=$createTime, fileType=$fileType, watchDuration=$watchDuration, watchPercent=$watchPercent, errorMsg=$errorMsg)"
    }
}
