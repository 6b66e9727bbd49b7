/*
 * The TypeToken subclass records List<TopicBean> so Gson can build a list of TopicBean.
 */
package com.norvovia.viewmodel

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.TopicBean

class TopicListTypeToken : TypeToken<List<TopicBean>>()
