/* Stand-in for the JVerification SDK's click callback of a custom view on the authorisation page. */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
