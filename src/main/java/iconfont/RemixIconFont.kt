/*
 * Draws Remix Icon glyphs by name in Compose. The name-to-code table is read once from assets on
 * the first lookup. findCode normalises the name, and icon renders the glyph as text in the icon
 * font, or an empty Box when the name is unknown.
 */
package iconfont

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import com.norvovia.R
import com.vellevik.lib_base.base.AppContextHolder

/**
 * Remix Icon glyphs ("ri-home-line" ...), drawn with the Remix Icon font (res/font/remixicon.ttf,
 * Apache-2.0, from the remixicon package); the name-to-glyph table is assets/remixicon/glyphs.tsv.
 */
object RemixIconFont {
    private val fontFamily = FontFamily(Font(R.font.remixicon))

    /**
     * Each line containing a tab holds a name and a hexadecimal code point. Character.toChars
     * gives a two-char surrogate pair for code points above FFFF, e.g. hex 1F600. A later line
     * with the same name replaces an earlier one, and a code that is not hex makes the first
     * lookup throw.
     */
    private val codes: Map<String, String> by lazy {
        AppContextHolder.getContext().assets.open("remixicon/glyphs.tsv").bufferedReader().useLines { lines ->
            lines.filter { '\t' in it }.associate { line ->
                val (name, hex) = line.split('\t')
                name to String(Character.toChars(hex.toInt(16)))
            }
        }
    }

    /** The glyph of a name, with or without its "ri-" prefix; null when unknown. */
    fun findCode(name: String?): String? {
        if (name.isNullOrBlank()) return null
        val key = name.trim()
        // The exact name is tried first, then the name with the prefix added, so "home-line" and "
        // ri-home-line " both resolve to the entry ri-home-line.
        return codes[key] ?: codes["ri-$key"]
    }

    @Composable
    fun icon(
        name: String,
        modifier: Modifier = Modifier,
        size: TextUnit = 24.sp,
        color: Color = Color.Unspecified,
    ) {
        // The lookup result is kept across recompositions and recomputed only when name changes.
        val code = remember(name) { findCode(name) }
        if (code == null) {
            // The empty Box still applies modifier, so an unknown name keeps whatever size the
            // modifier gives.
            Box(modifier = modifier)
        } else {
            Text(
                text = code,
                modifier = modifier,
                color = color,
                fontSize = if (size.isSpecified) size else 24.sp,
                fontFamily = fontFamily,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        }
    }
}
