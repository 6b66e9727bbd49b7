/*
 * A Glide transformation that crops the centred square of a bitmap and draws it as a circle.
 * Equality, hash and disk-cache key all come from one constant ID, so every instance is treated as
 * the same transformation.
 */
package com.norvovia.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆形裁剪：取图片中心的正方形区域画成圆形
 */
class GlideCircleTransform(context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For a 300×200 bitmap, size is 200, x is 50 and y is 0, giving a 200×200 result with a
        // circle of radius 100; outWidth and outHeight are not used.
        val size = minOf(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val squared = Bitmap.createBitmap(toTransform, x, y, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = size / 2f
        Canvas(result).drawCircle(r, r, r, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GlideCircleTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.norvovia.utils.GlideCircleTransform"
    }
}
