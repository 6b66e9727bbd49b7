/*
 * Compose preview that draws five IconFont glyphs at 32sp in a padded column. It pairs each name
 * with the color at the same position in a parallel list.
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

@Preview(name = "WebIconFont 预览", showBackground = true)
@Composable
fun WebIconFontPreview() {
    Column(
        modifier =
            Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val icons0 =
            listOf(
                "iconcaidan",
                "vzanhuo",
                "zhibo",
                "yiquxiao",
                "bianshouye4"
            )
        // The five entries match the five icon names. The last two icons share one grey value, and
        // a shorter list would make colors0[index] throw.
        val colors0 = listOf(0xFFFFC53D, 0xFFFF4D4F, 0xFF1677FF, 0xFF919499, 0xFF919499)
        // For example, "iconcaidan" at index 0 is drawn with 0xFFFFC53D.
        icons0.forEachIndexed { index, icon ->
            IconFont.icon(
                name = icon,
                size = 32.sp,
                color = Color(colors0[index])
            )
        }
    }
}
