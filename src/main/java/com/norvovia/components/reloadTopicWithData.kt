/*
 * Starts a topic load from a supplied DataBean by forwarding it, with the topic paging caches and
 * the channel and mini caches, to loadTopicData.
 */
package com.norvovia.components

import com.norvovia.bean.DataBean

suspend fun reloadTopicWithData(
    zbid: String,
    domainUrl: String,
    data: DataBean,
    topicLoading: AggregationCache,
    topicCategoryList: AggregationCache,
    topicTypeId: AggregationCache,
    topicPageIndex: AggregationCache,
    topicList: AggregationCache,
    topicHasMore: AggregationCache,
    storeCacheKey: String,
    channelList: AggregationCache,
    miniCategoryList: AggregationCache,
    miniList: AggregationCache,
    vodTypeId: AggregationCache
) {
    // forceRefresh is true here, unlike reloadTopicContent, which calls loadTopicContent without
    // data and passes false.
    loadTopicData(
        zbid, domainUrl, data,
        topicLoading, topicCategoryList, topicTypeId,
        topicPageIndex, topicList, topicHasMore,
        storeCacheKey, channelList, miniCategoryList,
        miniList, vodTypeId, forceRefresh = true
    )
}
