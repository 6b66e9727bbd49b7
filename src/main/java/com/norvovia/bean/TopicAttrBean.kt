package com.norvovia.bean

/**
 * get_topic_attr_by_types 列表的一项（调用方不读字段）。
 */
class TopicAttrBean
