package cj.mobile.ad;

/** Decides whether an ad may be shown in an activity. */
public interface AdVerifier {
    boolean check(AdData adData, String activityName, Object extra);
}
