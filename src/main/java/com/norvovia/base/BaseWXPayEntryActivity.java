/*
 * Receives payment callbacks from the WeChat open SDK. Each launching or new intent is handed to a
 * lazily created IWXAPI, which calls back onReq or onResp on this activity as the handler. A
 * response is posted to the default EventBus as a MessageEvent, and the activity then finishes, so
 * it shows no screen of its own.
 */
package com.norvovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevik.lib_base.bean.MessageEvent;
import com.vellevik.lib_base.utils.LogUtils2;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int $stable = 8;

    @NotNull
    public final String logTag = "PayWX ==>";
    @NotNull
    public final Lazy wxApi = LazyKt.lazy(() -> WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID"));

    public final IWXAPI getWxApi() {
        return (IWXAPI) wxApi.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LogUtils2.logTagged(logTag, "");
        getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.logTagged(logTag, "");
        // setIntent keeps getIntent in step with the latest intent when the activity is reused
        // rather than recreated.
        setIntent(intent);
        getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(@Nullable BaseReq baseReq) {
        LogUtils2.logTagged(logTag, "[baseReq]" + baseReq);
        if (baseReq != null) {
            baseReq.getType();
        }
        LogUtils2.log("============baseReq====" + baseReq);
        finish();
    }

    @Override
    public void onResp(@Nullable BaseResp baseResp) {
        LogUtils2.logTagged(logTag, "[baseResp]" + baseResp);
        // Subscribers receive the raw response as the event payload and must read its result
        // themselves.
        EventBus.getDefault().post(new MessageEvent<>(655361, baseResp, null));
        finish();
    }
}
