/*
 * Shows a remote image inside a Flutter platform view and lets a long press save it. The ImageView
 * is built once, at construction: Glide loads the URL into it and shows the same mipmap icon while
 * loading and on failure. A long press finds the hosting Activity and opens a one-item popup menu.
 * Choosing that item requests storage write permission, and only when all of it is granted is the
 * URL handed to ImageUtils for saving. The URL is kept in a field so the save step can read it
 * later.
 */
package com.norvovia.flutter.platform

import com.norvovia.utils.findActivity
import tips.PermissionTip
import android.app.Activity
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.PopupMenu
import com.bumptech.glide.Glide
import com.vellevik.lib_base.utils.ImageUtils
import com.norvovia.R
import io.flutter.plugin.platform.PlatformView
import permissions.PermissionRequester

/**
 * 原生图片 View：使用 Glide 加载，长按弹出保存到相册菜单。
 */
internal class NativeImageView(context: android.content.Context, imageUrl: String) : PlatformView {
    private val imageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.mipmap.icon_photo)
            .error(R.mipmap.icon_photo)
            .into(this)
        // Returning true marks the long press as consumed.
        setOnLongClickListener {
            showSaveMenu()
            true
        }
    }

    // 申请存储权限，授权后保存图片
    private fun saveToGallery(activity: Activity) {
        PermissionRequester.with(activity)
            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .interceptor(PermissionTip(R.string.writePermission_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    ImageUtils.saveToFile(activity, imageUrl)
                }
            }
    }

    private fun showSaveMenu() {
        val ctx = imageView.context
        // Without an Activity neither the popup nor the permission request can be shown, so the
        // long press then does nothing.
        val activity = findActivity(ctx) ?: return
        val popup = PopupMenu(activity, imageView, Gravity.CENTER or Gravity.CENTER_HORIZONTAL).apply {
            menu.add(0, MENU_SAVE, 0, "保存到相册")
            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    MENU_SAVE -> {
                        saveToGallery(activity)
                        true
                    }
                    else -> false
                }
            }
            show()
        }
    }

    override fun getView(): android.view.View = imageView

    override fun dispose() {
    }

    private val imageUrl: String = imageUrl

    private companion object {
        const val MENU_SAVE = 1
    }
}
