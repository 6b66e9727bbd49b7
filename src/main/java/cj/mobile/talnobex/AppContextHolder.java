package cj.mobile.talnobex;

import android.app.Application;

/** The SDK's hold on the Application, set at its init. */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
