/*
 * Default verify casts this to AdVerifier and calls check with a null third argument, so any other
 * implementation throws ClassCastException.
 */
package cj.mobile.ad;

public interface VerifyCallback {
    default boolean verify(AdData adData,String activityname) {
        // implementations are AdVerifier instances
        return ((AdVerifier) this).check(adData, activityname, null);
    }
}
