package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.H52PangolinPageUIBean

/**
 * 类型定义
 */
class H52PangolinPageUITypeToken : TypeToken<H52PangolinPageUIBean>()
