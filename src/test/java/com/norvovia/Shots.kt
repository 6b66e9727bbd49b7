package com.norvovia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Where tests write pictures and dumps: target/ (the surefire config passes app.out). */
val outDir: File = File(System.getProperty("app.out") ?: "target", "screenshots").apply { mkdirs() }

/** Draws the view (usually window.decorView) into a bitmap and writes it as PNG; needs @GraphicsMode(NATIVE). */
fun View.savePng(name: String): File {
    val w = if (width > 0) width else 1
    val h = if (height > 0) height else 1
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val file = File(outDir, "$name.png")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** One line per view: class, id name, bounds, visibility, text. */
fun View.dumpTree(indent: String = "", out: StringBuilder = StringBuilder()): StringBuilder {
    val idName = if (id != View.NO_ID) runCatching { resources.getResourceEntryName(id) }.getOrNull() else null
    val loc = IntArray(2).also { getLocationInWindow(it) }
    out.append(indent).append(javaClass.name)
    if (idName != null) out.append(" #").append(idName)
    out.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ').append(width).append('x').append(height).append(']')
    if (visibility != View.VISIBLE) out.append(if (visibility == View.GONE) " GONE" else " INVISIBLE")
    if (this is TextView && text.isNotEmpty()) out.append(" \"").append(text).append('"')
    if (this is android.webkit.WebView) out.append(" url=").append(url).append(" js=").append(webJsNames(this))
    out.append('\n')
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).dumpTree("$indent  ", out)
    return out
}

/** Names of the JavaScript interfaces a WebView registered (read from Robolectric's shadow). */
fun webJsNames(web: android.webkit.WebView): Set<String> = runCatching {
    val shadow = org.robolectric.Shadows.shadowOf(web)
    val f = org.robolectric.shadows.ShadowWebView::class.java.getDeclaredField("javascriptInterfaces").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST") (f.get(shadow) as Map<String, Any>).keys.toSortedSet()
}.getOrDefault(emptySet())
