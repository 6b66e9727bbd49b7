/*
 * Captures thirteen rendering inputs in fields so that a three-argument function can draw the
 * live-shop box content later. When invoked with a BoxWithConstraintsScope, a Composer and an
 * Integer of changed flags, it passes the captured values in constructor order, followed by those
 * three arguments, to LiveShopComponentKt.liveShopBoxContent and returns that call's result.
 */
package com.norvovia.components;

import android.content.Context;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.font.FontWeight;

import com.norvovia.bean.ContentBean;
import com.norvovia.bean.DataBean;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class LiveShopContentLambda implements Function3 {
    public final float paddingDp;
    public final int columnCount;
    public final List items;
    public final ContentBean content;
    public final int spanCount;
    public final Context context;
    public final String title;
    public final float spacingDp;
    public final Painter imagePainter;
    public final DataBean data;
    public final boolean showTitle;
    public final boolean showBadge;
    public final FontWeight titleWeight;

    /**
     * Values are stored as given, with no checks; the items list is the caller's own reference, so
     * later changes to it show up in the next invoke.
     */
    public LiveShopContentLambda(float paddingDp, int columnCount, List items, ContentBean content, int spanCount, Context context, String title, float spacingDp, Painter imagePainter, DataBean data, boolean showTitle, boolean showBadge, FontWeight titleWeight) {
        this.paddingDp = paddingDp;
        this.columnCount = columnCount;
        this.items = items;
        this.content = content;
        this.spanCount = spanCount;
        this.context = context;
        this.title = title;
        this.spacingDp = spacingDp;
        this.imagePainter = imagePainter;
        this.data = data;
        this.showTitle = showTitle;
        this.showBadge = showBadge;
        this.titleWeight = titleWeight;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The untyped arguments are cast here, so a scope that is not a BoxWithConstraintsScope,
        // or a changed value that is not an Integer, fails with ClassCastException before anything
        // is drawn.
        return LiveShopComponentKt.liveShopBoxContent(this.paddingDp, this.columnCount, this.items, this.content, this.spanCount, this.context, this.title, this.spacingDp, this.imagePainter, this.data, this.showTitle, this.showBadge, this.titleWeight, (BoxWithConstraintsScope) scope, (Composer) composer, (Integer) changed);
    }
}
