// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx;

import android.content.Context;

public abstract class IDJXToastController {
    /** Returns true when the app showed (or swallowed) the toast itself. */
    public boolean onToast(Context context, String message, DJXToastType type) { return false; }
}
