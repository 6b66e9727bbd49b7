package cj.mobile.talnobex;

/** What the host app lets the SDK use; the app passes one to FanTiAppConfig.Builder. */
public abstract class CustomController {
}
