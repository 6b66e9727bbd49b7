package cj.mobile.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Layout of a native ad: icon, content and a call-to-action button. */
public class NativeAdLayout extends RelativeLayout {
    public ImageView iconView;
    public View contentView;
    public TextView actionButton;
    public AdData adData;
    public boolean download;

    public NativeAdLayout(Context context) {
        super(context);
        actionButton = new TextView(context);
    }

    public void bindData(Bundle bundle, AdData adData) {
        this.adData = adData;
    }

    /** The download button shows for ads whose action is a download. */
    public boolean shouldShowDownload() {
        return download;
    }
}
