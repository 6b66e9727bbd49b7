package cj.mobile.ad;

public interface ResultCallback {
    /**
     * The boxed Boolean lets a result arrive as null besides true or false.
     */
    void onResult(@mg.l Boolean result, int code);
}
