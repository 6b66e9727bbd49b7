/*
 * Holds the UI state of an aggregation component as Compose snapshot state, so any composable that
 * reads a property recomposes when that property is assigned. There are no methods. Callers read
 * and write the fields directly, and nothing here links one field to another or enforces an order
 * of updates.
 */
package com.norvovia.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norvovia.bean.CategoryBean
import com.norvovia.bean.ChannelBean
import com.norvovia.bean.MiniVideoBean
import com.norvovia.bean.TopicBean

/**
 * 聚合组件的状态缓存
 */
internal class AggregationCache {

    /**
     * Int fields use mutableIntStateOf, which stores the value without boxing it.
     */
    var pageIndex by mutableIntStateOf(0)

    var topicId by mutableStateOf<String?>(null)

    var loading by mutableStateOf(false)

    var searchText by mutableStateOf("")

    /**
     * The list is read-only and observed by reference, so a change must assign a new list for
     * readers to recompose.
     */
    var topics by mutableStateOf<List<TopicBean>>(emptyList())

    var categories by mutableStateOf<List<CategoryBean>>(emptyList())



    var pageNo by mutableIntStateOf(0)

    var pageSize by mutableIntStateOf(1)

    var hasMore by mutableStateOf(false)

    var refreshing by mutableStateOf(false)

    var initialized by mutableStateOf(true)



    var channels by mutableStateOf<List<ChannelBean>>(emptyList())

    var tabIndex by mutableIntStateOf(1)

    var expanded by mutableStateOf(false)

    var visible by mutableStateOf(false)

    var enabled by mutableStateOf(true)

    var videos by mutableStateOf<List<MiniVideoBean>>(emptyList())

    var subCategories by mutableStateOf<List<CategoryBean>>(emptyList())

    var totalCount by mutableIntStateOf(0)

    var lastIndex by mutableIntStateOf(1)

    var loadingMore by mutableStateOf(false)

    var failed by mutableStateOf(false)

    var active by mutableStateOf(true)
}
