package cj.mobile.ad;

import kotlin.jvm.functions.Function1;

public final class AdUrlReportCallback implements AdUrlReportListener {

    public final Function1 callback;

    public AdUrlReportCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(HttpResponse response) {
        DebugLog.log("AdUrlReportRequest result   == " + response);
        if (response.isSuccessful()) {
            if (callback == null) {
                return;
            }
            callback.invoke(true);
        } else {
            if (callback == null) {
                return;
            }
            callback.invoke(false);
        }
    }

    @Override
    public void onProgress(int i, long l) {
    }
}
