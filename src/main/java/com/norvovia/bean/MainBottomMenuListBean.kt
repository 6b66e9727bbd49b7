/*
 * Wraps the list of remote bottom menus; the list may be null.
 */
package com.norvovia.bean

data class MainBottomMenuListBean @JvmOverloads constructor(val menus: List<RemoteMainBottomMenu>? = null)
