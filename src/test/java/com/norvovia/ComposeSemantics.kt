package com.norvovia

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Shown Compose roots (AndroidComposeView) under a view, found through the public RootForTest interface. */
fun composeRoots(v: View): List<RootForTest> = buildList {
    if (!v.isShown) return@buildList
    if (v is RootForTest) add(v)
    if (v is ViewGroup) for (i in 0 until v.childCount) addAll(composeRoots(v.getChildAt(i)))
}

private fun SemanticsNode.walk(f: (SemanticsNode) -> Unit) { f(this); children.forEach { it.walk(f) } }

fun composeTexts(v: View): List<String> = buildList {
    composeRoots(v).forEach { r ->
        r.semanticsOwner.unmergedRootSemanticsNode.walk { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
        }
    }
}

/** Clicks the first clickable merged node with that text (one of its texts or all joined), else the nearest clickable
 *  ancestor of a node with that text; true if found. */
fun clickComposeText(v: View, text: String): Boolean {
    fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
    composeRoots(v).forEach { r ->
        val hits = mutableListOf<SemanticsNode>()
        r.semanticsOwner.rootSemanticsNode.walk { n ->
            val t = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            if (text in t || t.joinToString() == text) hits += n
        }
        val target = hits.firstOrNull { it.clickable() }
            ?: hits.firstNotNullOfOrNull { h -> generateSequence(h) { it.parent }.firstOrNull { it.clickable() } }
        target?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return true }
    }
    return false
}

/** Indented dump of the merged semantics tree: bounds, text, role of actions. */
fun composeTree(v: View): String = buildString {
    composeRoots(v).forEach { r ->
        fun dump(n: SemanticsNode, indent: String) {
            val b = n.boundsInRoot
            append(indent).append("node#").append(n.id).append(" [").append(b.left.toInt()).append(',').append(b.top.toInt())
                .append(' ').append(b.width.toInt()).append('x').append(b.height.toInt()).append(']')
            n.config.getOrNull(SemanticsProperties.Text)?.let { append(" text=\"").append(it.joinToString { s -> s.text }).append('"') }
            if (n.config.getOrNull(SemanticsActions.OnClick) != null) append(" clickable")
            append('\n')
            n.children.forEach { dump(it, "$indent  ") }
        }
        dump(r.semanticsOwner.rootSemanticsNode, "")
    }
}
