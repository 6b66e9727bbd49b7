/*
 * Renders a live-shopping block with a header holding the title and a live badge, a 16:9 cover,
 * and product tiles in rows. liveShopComponent trims and shapes the data into an item limit, a
 * column count and a row count, then passes everything to LiveShopBox inside BoxWithConstraints,
 * whose maxWidth sets the tile size. liveShopBoxContent runs the same LiveShopBox with an explicit
 * Composer. The two preview builders make DataBean samples with ids numbered from 1. The cover and
 * every tile draw one flat color painter.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.bean.ContentBean
import com.norvovia.bean.DataBean
import com.norvovia.bean.ShopBean
import com.norvovia.controller.ComponentNavigator

/**
 * 直播购物组件：标题与“直播中”角标，直播封面，下方按 itemType 每行 1–3 个商品。
 * 点击组件进入直播间（videoUrl 为站点域名，channelId 为直播间），传入 click 时改为回调；
 * 点击商品打开商品页。
 */
@Composable
fun liveShopComponent(
    data: DataBean,
    videoUrl: String,
    channelId: String,
    modifier: Modifier = Modifier,
    click: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // A null count keeps every item; for example, 5 items with count 4 keep the first 4.
    val items = data.shopList.orEmpty().take(data.count ?: Int.MAX_VALUE)
    // A missing itemType means 2 columns, and other values are clamped, so 0 gives 1 column and 5
    // gives 3.
    val columnCount = (data.itemType ?: 2).coerceIn(1, 3)
    // Ceiling division: 4 items in 3 columns give (4 + 2) / 3 = 2 rows, and 0 items give 0 rows.
    val spanCount = (items.size + columnCount - 1) / columnCount
    val title = data.title.orEmpty()
    // 封面与商品图的占位
    val imagePainter = remember { ColorPainter(Color(0xFFEBF2FF)) }
    // The whole block is one tap target. When click is present it replaces the navigation, because
    // its Unit result stops the elvis. Tiles have their own clickables on top.
    BoxWithConstraints(
        modifier = modifier
            .background(Color.White)
            .clickable { click?.invoke() ?: ComponentNavigator.navigateToTopic(context, videoUrl, channelId) }
    ) {
        // Arguments are positional. 12f is the outer padding in dp and 8f the spacing. A title is
        // shown only when it is non-blank, and the badge only when videoUrl is non-blank. A
        // missing content falls back to a default ContentBean.
        LiveShopBox(
            12f, columnCount, items, data.content ?: ContentBean(), spanCount, context, title, 8f,
            imagePainter, data, title.isNotBlank(), videoUrl.isNotBlank(), FontWeight.SemiBold
        )
    }
}

/**
 * BoxWithConstraints 内容槽的函数体（LiveShopContentLambda 以编译后的形式调用）：用给定的 Composer
 * 绘制 LiveShopBox，返回其结果（Unit），与 Function3 的返回一致。
 */
fun liveShopBoxContent(
    paddingDp: Float, columnCount: Int, items: List<*>, content: ContentBean, spanCount: Int,
    context: Context, title: String, spacingDp: Float, imagePainter: Painter, data: DataBean,
    showTitle: Boolean, showBadge: Boolean, titleWeight: FontWeight,
    scope: BoxWithConstraintsScope, composer: Composer, changed: Int,
): Any? {
    // Wraps the same LiveShopBox call as a receiver lambda and runs it with the caller's scope,
    // composer and changed flags, so the arguments must be given in the same order LiveShopBox
    // takes them.
    val body: @Composable BoxWithConstraintsScope.() -> Unit = {
        LiveShopBox(
            paddingDp, columnCount, items, content, spanCount, context, title, spacingDp,
            imagePainter, data, showTitle, showBadge, titleWeight
        )
    }
    // 编译后的可组合 lambda 是 ComposableLambda：以接收者、Composer 与 changed 调用
    return (body as ComposableLambda).invoke(scope, composer, changed)
}

/**
 * Lays out the header, cover and tile rows in a padded Column spaced by spacingDp. It reads
 * maxWidth from BoxWithConstraintsScope, so it can only be called inside BoxWithConstraints.
 */
@Composable
private fun BoxWithConstraintsScope.LiveShopBox(
    paddingDp: Float, columnCount: Int, items: List<*>, content: ContentBean, spanCount: Int,
    context: Context, title: String, spacingDp: Float, imagePainter: Painter, data: DataBean,
    showTitle: Boolean, showBadge: Boolean, titleWeight: FontWeight,
) {
    // roundRadius defaults to 8dp, and this one shape clips the cover and every tile.
    val shape = RoundedCornerShape((content.roundRadius ?: 8).dp)
    // 商品格宽度按可用宽度、边距与间距均分
    val tileWidth = (maxWidth - (paddingDp * 2).dp - (spacingDp * (columnCount - 1)).dp) / columnCount
    // Tiles are sized by tileWidth. With maxWidth 360dp, 12dp padding and 8dp spacing in 3
    // columns, each tile is (360 − 24 − 16) / 3 ≈ 106.7dp square.
    Column(
        modifier = Modifier.fillMaxWidth().padding(paddingDp.dp),
        verticalArrangement = Arrangement.spacedBy(spacingDp.dp)
    ) {
        // The header Row is skipped when both flags are false, so the Column's spacing adds no
        // empty gap above the cover.
        if (showTitle || showBadge) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (showTitle) {
                    Text(text = title, color = Color(0xFF202124), fontSize = 16.sp, fontWeight = titleWeight, maxLines = 1)
                }
                if (showBadge) {
                    Text(
                        text = "直播中",
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFFF4D4F))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
        }
        // The cover always fills the width at 16:9, whatever the column count.
        Image(
            painter = imagePainter,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(shape),
            contentScale = ContentScale.Crop
        )
        repeat(spanCount) { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(spacingDp.dp)) {
                // drop and take cut each row out of the list, so with 3 columns row 1 holds items
                // 3 to 5. The last row may be shorter and leaves its right side empty. Each tile
                // navigates with data.link and the item's id, or with a null id when the item is
                // not a ShopBean.
                items.drop(row * columnCount).take(columnCount).forEach { item ->
                    Image(
                        painter = imagePainter,
                        contentDescription = null,
                        modifier = Modifier
                            .size(tileWidth)
                            .clip(shape)
                            .clickable { ComponentNavigator.navigateToProduct(context, data.link, (item as? ShopBean)?.id) },
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

/** 预览用的直播购物数据：itemType 决定每行商品数，count 个示例商品，source 为商品来源。 */
internal fun createLiveShopBean(itemType: Int, count: Int, source: Int): DataBean =
    DataBean(
        title = "直播好物",
        source = source,
        itemType = itemType,
        count = count,
        shopList = List(count) { ShopBean(id = "${it + 1}") }
    )

/** 预览用的直播购物数据，按 type 排版，四个示例商品。 */
internal fun liveShopBean(type: Int): DataBean = createLiveShopBean(type, 4, 1)
