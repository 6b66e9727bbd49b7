// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run.
package com.bytedance.sdk.djx.core.business.budrama.detail;

import androidx.fragment.app.Fragment;

public class DJXDramaDetailFragment extends Fragment {
    /** The episode gallery is part of the content service; nothing opens here. */
    public void openDramaGallery() {}
}
