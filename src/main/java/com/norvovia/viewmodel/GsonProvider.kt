package com.norvovia.viewmodel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.norvovia.bean.ContentBean
import java.lang.reflect.Type

/** 基础 Gson —— 解析失败的 int/long 返回 null，供下方 ContentBean 解析使用 */
private val plainGson: Gson = GsonBuilder()
    .registerTypeAdapter(java.lang.Integer.TYPE, JsonDeserializer<Any?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asInt else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(java.lang.Long.TYPE, JsonDeserializer<Any?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asLong else null } catch (_: Exception) { null }
    })
    .create()

/** 宽松解析数值与 ContentBean 的 Gson */
val beanGson: Gson = GsonBuilder()
    .registerTypeAdapter(java.lang.Integer.TYPE, JsonDeserializer<Int?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asInt else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(java.lang.Long.TYPE, JsonDeserializer<Long?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asLong else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(java.lang.Float.TYPE, JsonDeserializer<Float?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asFloat else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(java.lang.Double.TYPE, JsonDeserializer<Double?> { json, _, _ ->
        try { if (json.isJsonPrimitive) json.asDouble else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(Number::class.java, JsonDeserializer<Number?> { json, _, _ ->
        try { if (json.isJsonPrimitive) (json.asDouble as Number) else null } catch (_: Exception) { null }
    })
    .registerTypeAdapter(ContentBean::class.java, JsonDeserializer<ContentBean?> { json, _, _ ->
        if (json.isJsonObject) plainGson.fromJson(json, ContentBean::class.java) else null
    })
    .create()
