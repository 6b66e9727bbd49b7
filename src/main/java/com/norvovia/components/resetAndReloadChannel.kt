/*
 * Puts channel paging back on its first page, then loads channel content with forceRefresh set to
 * true.
 */
package com.norvovia.components

suspend fun resetAndReloadChannel(
    channelPageIndex: AggregationCache,
    channelHasMore: AggregationCache,
    zbid: String,
    domainUrl: String,
    channelLoading: AggregationCache,
    channelList: AggregationCache,
    storeCacheKey: String,
    topicCategoryList: AggregationCache,
    topicList: AggregationCache,
    topicTypeId: AggregationCache,
    miniCategoryList: AggregationCache,
    miniList: AggregationCache,
    vodTypeId: AggregationCache
) {
    // The reset comes before the call, so any read of these fields inside loadChannelContent sees
    // the new values; for example, pageIndex 4 with hasMore false becomes 1 and true.
    channelPageIndex.pageIndex = 1
    channelHasMore.hasMore = true
    loadChannelContent(
        zbid, domainUrl,
        channelLoading, channelPageIndex, channelHasMore,
        channelList, storeCacheKey, topicCategoryList,
        topicList, topicTypeId, miniCategoryList,
        miniList, vodTypeId, forceRefresh = true
    )
}
