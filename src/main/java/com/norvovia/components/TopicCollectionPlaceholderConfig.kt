package com.norvovia.components

/**
 * 占位布局展示配置。
 */
data class TopicCollectionPlaceholderConfig(
    val mode: TopicCollectionPlaceholderMode,
    val title: String,
    val description: String? = null,
    val imageRes: Int? = null,
    val buttonText: String? = null
)
