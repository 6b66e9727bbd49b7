package cj.mobile.ad;

import android.view.View;

public abstract class ViewUtils {

    public static void postAction(View view, final AdData adData, final ViewTaskCallback callback) {
        if (view != null) {
            if (adData != null) {
                view.post(new PostViewTask(view, adData, callback));
            }
        }
    }


}
