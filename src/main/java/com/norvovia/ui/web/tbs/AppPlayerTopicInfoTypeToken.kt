/*
 * Gson type token that gives the full generic type for parsing AppPlayerTopicInfoBean.
 */
package com.norvovia.ui.web.tbs

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.AppPlayerTopicInfoBean

class AppPlayerTopicInfoTypeToken : TypeToken<AppPlayerTopicInfoBean>()
