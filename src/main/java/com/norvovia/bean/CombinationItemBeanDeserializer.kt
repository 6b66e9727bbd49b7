/*
 * Reads a JSON object key by key into a CombinationItemBean. Scalar fields go through Gson's typed
 * getters, and types is turned into a string.
 */
package com.norvovia.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 按对象解析 Combination 项，缺失或为 null 的字段保持为 null。
 *
 * types 字段可以是数字、字符串或其他 JSON 值，统一转成字符串保存。
 */
class CombinationItemBeanDeserializer : JsonDeserializer<CombinationItemBean> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CombinationItemBean {
        // asJsonObject throws if the element is an array or primitive, which fails the whole
        // parse.
        val obj = json.asJsonObject
        // Numeric getters truncate number primitives (linkType 2.7 gives 2), parse string
        // primitives such as "3", and throw when the text is not a number.
        return CombinationItemBean(
            id = obj.get("id")?.takeIf { !it.isJsonNull }?.asString,
            cover = obj.get("cover")?.takeIf { !it.isJsonNull }?.asString,
            newCover = obj.get("newCover")?.takeIf { !it.isJsonNull }?.asString,
            title = obj.get("title")?.takeIf { !it.isJsonNull }?.asString,
            price = obj.get("price")?.takeIf { !it.isJsonNull }?.asDouble,
            imgUrl = obj.get("imgUrl")?.takeIf { !it.isJsonNull }?.asString,
            link = obj.get("link")?.takeIf { !it.isJsonNull }?.asString,
            linkType = obj.get("linkType")?.takeIf { !it.isJsonNull }?.asInt,
            sort = obj.get("sort")?.takeIf { !it.isJsonNull }?.asInt,
            thumbnail = obj.get("thumbnail")?.takeIf { !it.isJsonNull }?.asString,
            appUsername = obj.get("appUsername")?.takeIf { !it.isJsonNull }?.asString,
            types = obj.get("types")?.takeIf { !it.isJsonNull }?.let {
                // Branches are checked in order; any other value keeps its JSON text, so true
                // gives "true" and [1,2] gives "[1,2]".
                when {
                    // A number keeps Gson's text form, e.g. 3 gives "3".
                    it.isJsonPrimitive && it.asJsonPrimitive.isNumber -> it.asNumber.toString()
                    // The string content is kept without surrounding quotes.
                    it.isJsonPrimitive && it.asJsonPrimitive.isString -> it.asString
                    else -> it.toString()
                }
            }
        )
    }
}
