/*
 * Global mutable trace mode shared by every caller, starting at 0.
 */
package cj.mobile.ad;

public final class RequestTrace {
    public static int mode = 0;
}
