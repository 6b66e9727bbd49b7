/*
 * Compose preview that draws four AppIconFont glyphs at 32sp in a padded, top-aligned column. Icon
 * names and colors sit in parallel lists, and each icon takes the color at its own index.
 */
package app.iconfont

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Preview(name = "AppIconFont 预览", showBackground = true)
@Composable
fun AppIconFontPreview() {
    Column(
        modifier =
            Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val icons0 =
            listOf(
                "bofang",
                "shop",
                "zhibo",
                "weixin"
            )
        // Each value is a 0xAARRGGBB Long with alpha FF, so every icon is fully opaque. This list
        // needs at least as many entries as icons0, because it is read by position.
        val colors0 = listOf(0xFF333333, 0xFF1AAD19, 0xFFFF4D4F, 0xFF07C160)
        // For example, "weixin" at index 3 gets 0xFF07C160.
        icons0.forEachIndexed { index, icon ->
            AppIconFont.Icon(
                name = icon,
                fontSize = 32.sp,
                color = Color(colors0[index])
            )
        }
    }
}
