package cj.mobile.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class DownloadAdView extends NativeAdLayout {
    public DownloadAdView(Context context) {
        super(context);
    }

    @Override
    public void bindData(final Bundle bundle, final AdData adData) {
        post(new BindDataTask(DownloadAdView.this, bundle, adData));
    }

    public static void setupDownloadButton(final DownloadAdView adView) {
        if (adView.iconView != null && adView.shouldShowDownload()) {
            adView.actionButton.setText("立即下载");
            adView.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            adView.actionButton.setTextColor(Color.WHITE);
            adView.actionButton.setGravity(Gravity.CENTER);
            Resources res = adView.getResources();
            Drawable drawable = res.getDrawable(R.drawable.cj_shape_cta_bg);
            adView.actionButton.setBackground(drawable);
            int paddingv = DensityUtil.dp2px(7.0f);
            adView.actionButton.setPadding(paddingv, paddingv, paddingv, paddingv);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(90.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(0, DensityUtil.dp2px(10.0f), DensityUtil.dp2px(5.0f), 0);
            adView.actionButton.setOnClickListener(new DownloadClickListener(adView));
            adView.actionButton.setId(102060005);
            adView.addView(adView.actionButton, lp);
            if (adView.actionButton != null && adView.iconView != null) {
                int marginRight = DensityUtil.dp2px(8.0f);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) adView.iconView.getLayoutParams();
                if (iconParams != null) {
                    iconParams.addRule(RelativeLayout.RIGHT_OF, adView.actionButton.getId());
                    iconParams.setMargins(iconParams.leftMargin, iconParams.topMargin, marginRight, iconParams.bottomMargin);
                    adView.iconView.setLayoutParams(iconParams);
                    adView.iconView.invalidate();
                }
                final View ad_content = adView.contentView;
                if (ad_content != null) {
                    RelativeLayout.LayoutParams adLogoParams = (RelativeLayout.LayoutParams) ad_content.getLayoutParams();
                    if (adLogoParams != null) {
                        adLogoParams.addRule(RelativeLayout.RIGHT_OF, adView.actionButton.getId());
                        adLogoParams.setMargins(adLogoParams.leftMargin, adLogoParams.topMargin, marginRight, adLogoParams.bottomMargin);
                        adView.contentView.setLayoutParams(adLogoParams);
                        adView.contentView.invalidate();
                    }
                }
            }
        }
    }
}
