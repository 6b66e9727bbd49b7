/*
 * Captures List<TopicBean> in a TypeToken subclass so Gson knows the element type.
 */
package com.norvovia.viewmodel

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.TopicBean

class TopicListCopyTypeToken : TypeToken<List<TopicBean>>()
