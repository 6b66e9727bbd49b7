/*
 * Starts a mini content load by forwarding every argument to loadMiniContent, with the topic and
 * channel caches passed along too.
 */
package com.norvovia.components

suspend fun reloadAllContent(
    zbid: String,
    domainUrl: String,
    miniLoading: AggregationCache,
    miniCategoryList: AggregationCache,
    vodTypeId: AggregationCache,
    miniPageIndex: AggregationCache,
    miniList: AggregationCache,
    miniHasMore: AggregationCache,
    storeCacheKey: String,
    topicCategoryList: AggregationCache,
    topicList: AggregationCache,
    topicTypeId: AggregationCache,
    channelList: AggregationCache
) {
    // Arguments keep their declared order, and forceRefresh is true here, whereas
    // reloadChannelContent and reloadTopicContent pass false.
    loadMiniContent(
        zbid, domainUrl,
        miniLoading, miniCategoryList, vodTypeId, miniPageIndex,
        miniList, miniHasMore, storeCacheKey,
        topicCategoryList, topicList, topicTypeId, channelList,
        forceRefresh = true
    )
}
