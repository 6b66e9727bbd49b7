/*
 * Holds one combination item from JSON; every field is nullable and defaults to null, so absent
 * keys stay null.
 */
package com.norvovia.bean

import com.google.gson.annotations.JsonAdapter

/**
 * Gson reads this type through the named deserializer instead of mapping fields by reflection.
 */
@JsonAdapter(CombinationItemBeanDeserializer::class)
data class CombinationItemBean(
    val id              : String? = null,
    val cover           : String? = null,
    val newCover        : String? = null,
    val title           : String? = null,
    val price           : Double? = null,
    val imgUrl          : String? = null,
    val link            : String? = null,
    val linkType        : Int?    = null,
    val sort            : Int?    = null,
    val thumbnail       : String? = null,
    val appUsername     : String?  = null,
    val types           : String? = null
)
