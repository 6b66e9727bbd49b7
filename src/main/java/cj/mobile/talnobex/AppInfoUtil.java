package cj.mobile.talnobex;

import android.app.Application;

public final class AppInfoUtil {
    /** The app key: the package name of the app. */
    public static String getAppInfo(Application application) {
        return application != null ? application.getPackageName() : "";
    }
}
