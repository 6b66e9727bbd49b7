/*
 * A plain FrameLayout for ad media with only the context constructor, so layout XML cannot inflate
 * it.
 */
package cj.mobile.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class AdMediaView extends FrameLayout {
    public AdMediaView(Context context) {
        super(context);
    }
}
