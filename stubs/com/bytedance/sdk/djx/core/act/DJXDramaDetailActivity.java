// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves: the SDK's
// own drama page, where a drama picked on its home page plays. It hosts the drama page the home page
// hands over (with that page's listeners) in a container with the SDK's id play_view.
package com.bytedance.sdk.djx.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailFragment;
import com.pangle.cn.pangrowth.djx.sdk.lite.R;

/** The SDK's drama detail page. */
public class DJXDramaDetailActivity extends FragmentActivity {
    private static IDJXWidget next;
    private DJXDramaDetailFragment mDramaDetailFragment;

    /** Opens the page showing the drama page of widget. */
    public static void start(Context context, IDJXWidget widget) {
        next = widget;
        context.startActivity(new Intent(context, DJXDramaDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.play_view);
        setContentView(root);
        if (next == null) {
            finish();
            return;
        }
        mDramaDetailFragment = (DJXDramaDetailFragment) next.getFragment();
        next = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.play_view, mDramaDetailFragment).commit();
    }
}
