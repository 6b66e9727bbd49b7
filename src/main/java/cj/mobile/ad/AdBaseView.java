package cj.mobile.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

public abstract class AdBaseView extends FrameLayout {
    public AdData adData;

    public View view;

    public Context context;

    public TextView permissionText, privacyText, functionText;
    public LinearLayout privacyLayout;
    public int threshold = 100;

    public AdBaseView(Context context, AdData msg) {
        super(context);
        adData = msg;
        this.context = context;
        // Random value in [1, 100] compared against the ad's cr on click
        threshold = new Random().nextInt(100) + 1;
        if (msg != null) {
            msg.attachView(this);
        }
    }

    public void onEvent(String action) {
        if (getSessionManager() != null) {
            adData.action = action;
            HashMap map = ReportParamsUtil.buildParams(null);
            if ("6".equals(action)) {
                map.put("mcr", adData.cr);
                map.put("sdk_cr", threshold);
            }
            if ("8".equals(action)) {
            }
            if ("7".equals(action)) {
            }
            ((SessionManagerImpl) getSessionManager()).report(adData, "click", map);
        }
        adData.getCallback().onAdEvent(adData, action);
        threshold = 100;
    }

    public abstract void performAction();

    public void bindViews() {
        if (view != null) {
            privacyLayout = view.findViewById(R.id.cj_interstitial_privacy_ll);
            permissionText = view.findViewById(R.id.cj_permission_tv);
            privacyText = view.findViewById(R.id.cj_privacy_tv);
            functionText = view.findViewById(R.id.cj_function_tv);
        }
    }

    public void handleClick(View v) {
        // Above the threshold the click is handed to the loader instead of acting directly
        if (adData != null && (adData.cr > threshold) && AdGate.canTrigger()) {
            AdGate.markTriggered();
            AdLoader.start(v, adData, new AdActionCallback(this), "AdBaseView");
        } else {
            performAction();
        }
    }

    public VerifyCallback getSessionManager() {
        if (adData != null) {
            VerifyCallback sessionManager = adData.sessionManager;
            if (null == sessionManager) {
                SessionManagerImpl impl = new SessionManagerImpl();
                sessionManager = impl;
                impl.bind(adData);
            }
            return sessionManager;
        } else
            return null;
    }

    public abstract void onStateChanged(String state);
}
