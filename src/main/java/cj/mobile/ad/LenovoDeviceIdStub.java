/*
 * Holds the transaction code that LenovoDeviceIdProxy sends for getDeviceId.
 */
package cj.mobile.ad;

public final class LenovoDeviceIdStub {
    public static final int transactionCode = 1;
}
