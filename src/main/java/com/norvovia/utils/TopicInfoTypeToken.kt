/*
 * Subclassing TypeToken keeps AppPlayerTopicInfoBean's full type at runtime for Gson parsing.
 */
package com.norvovia.utils

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.AppPlayerTopicInfoBean

class TopicInfoTypeToken: TypeToken<AppPlayerTopicInfoBean>() {
}
