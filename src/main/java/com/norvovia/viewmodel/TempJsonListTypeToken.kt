/*
 * Subclassing TypeToken keeps the full List<TempJsonBean> type, which erasure would drop, for
 * Gson.
 */
package com.norvovia.viewmodel

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.TempJsonBean

class TempJsonListTypeToken : TypeToken<List<TempJsonBean>>()
