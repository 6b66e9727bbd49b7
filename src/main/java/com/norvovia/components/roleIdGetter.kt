package com.norvovia.components

/** Hands out the role id as a getter, so a loader reads it only when it needs it. */
fun roleIdGetter(roleId: String?): () -> String? = { roleId }
