package cj.mobile.blk.base.activity;

import android.app.Activity;

/** Hosts an ADX ad page; commands from the page are handled by handleCallback. */
public class AdxActivity extends Activity {
    /** "close" finishes the page; any other command is not handled (null). */
    public static Object handleCallback(AdxActivity activity, String cmd) {
        if ("close".equals(cmd)) {
            activity.finish();
            return Boolean.TRUE;
        }
        return null;
    }
}
