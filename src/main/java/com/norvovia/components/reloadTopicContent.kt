/*
 * Passes the topic paging caches, the shared store key and the channel and mini caches unchanged
 * to loadTopicContent.
 */
package com.norvovia.components

suspend fun reloadTopicContent(
    zbid: String,
    domainUrl: String,
    topicLoading: AggregationCache,
    topicTypeId: AggregationCache,
    topicPageIndex: AggregationCache,
    topicList: AggregationCache,
    topicHasMore: AggregationCache,
    storeCacheKey: String,
    topicCategoryList: AggregationCache,
    channelList: AggregationCache,
    miniCategoryList: AggregationCache,
    miniList: AggregationCache,
    vodTypeId: AggregationCache
) {
    // forceRefresh is false here, unlike reloadTopicWithData, which also supplies a DataBean and
    // passes true.
    loadTopicContent(
        zbid, domainUrl,
        topicLoading, topicTypeId, topicPageIndex,
        topicList, topicHasMore, storeCacheKey,
        topicCategoryList, channelList, miniCategoryList,
        miniList, vodTypeId, forceRefresh = false
    )
}
