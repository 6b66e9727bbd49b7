// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run.
package com.bytedance.sdk.djx.core.act;

import androidx.fragment.app.FragmentActivity;
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailFragment;

/** The SDK's drama detail page; the stand-in is never started (the service does not start). */
public class DJXDramaDetailActivity extends FragmentActivity {
    private DJXDramaDetailFragment mDramaDetailFragment;
}
