package cj.mobile.ad;

/** When the loader has nothing, the view does its own click action. */
public class AdActionCallback {
    public final AdBaseView view;

    public AdActionCallback(AdBaseView view) {
        this.view = view;
    }

    public void onLoadFailed(int code, String message) {
        view.performAction();
    }
}
