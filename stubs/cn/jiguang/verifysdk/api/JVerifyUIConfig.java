/*
 * Stand-in for the JVerification SDK's authorisation-page config. It only holds what the app sets;
 * the page itself is never shown because the service is unavailable (see JVerificationInterface).
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JVerifyUIConfig {
    private final List<PrivacyBean> privacyList;
    private final List<View> customViews;
    private final String logBtnText;

    private JVerifyUIConfig(Builder b) {
        privacyList = Collections.unmodifiableList(new ArrayList<>(b.privacyList));
        customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
        logBtnText = b.logBtnText;
    }

    public List<PrivacyBean> getPrivacyNameAndUrlBeanList() {
        return privacyList;
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public static class Builder {
        private final List<PrivacyBean> privacyList = new ArrayList<>();
        private final List<View> customViews = new ArrayList<>();
        private String logBtnText;

        /**
         * These setters ignore their argument in this stub, unlike the JVerification SDK, which
         * applies each one to its authorisation page.
         */
        public Builder setAuthBGImgPath(String path) { return this; }
        public Builder setStatusBarTransparent(boolean transparent) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setLogBtnText(String text) { logBtnText = text; return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyCheckboxInCenter(boolean center) { return this; }
        public Builder setPrivacyText(String begin, String end) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyMarginL(int margin) { return this; }
        public Builder setPrivacyMarginR(int margin) { return this; }
        public Builder setPrivacyMarginB(int margin) { return this; }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            privacyList.clear();
            if (list != null) privacyList.addAll(list);
            return this;
        }

        /**
         * Only the view is kept; finishFlag and the click callback are ignored here, while the SDK
         * calls the callback when that view is clicked on its page.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
