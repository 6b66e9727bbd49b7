/*
 * Passes the channel paging caches, the shared store key and the topic and mini caches unchanged
 * to loadChannelContent.
 */
package com.norvovia.components

suspend fun reloadChannelContent(
    zbid: String,
    domainUrl: String,
    channelLoading: AggregationCache,
    channelPageIndex: AggregationCache,
    channelHasMore: AggregationCache,
    channelList: AggregationCache,
    storeCacheKey: String,
    topicCategoryList: AggregationCache,
    topicList: AggregationCache,
    topicTypeId: AggregationCache,
    miniCategoryList: AggregationCache,
    miniList: AggregationCache,
    vodTypeId: AggregationCache
) {
    // forceRefresh is false and the page index and hasMore flag are left as they are, while
    // resetAndReloadChannel sets them first and passes true.
    loadChannelContent(
        zbid, domainUrl,
        channelLoading, channelPageIndex, channelHasMore,
        channelList, storeCacheKey, topicCategoryList,
        topicList, topicTypeId, miniCategoryList,
        miniList, vodTypeId, forceRefresh = false
    )
}
