package com.vellevik.lib_base.base

import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.bean.UserInfo

//Gson 反序列化 UserInfo 所用的类型
class UserInfoTypeToken : TypeToken<UserInfo>()
