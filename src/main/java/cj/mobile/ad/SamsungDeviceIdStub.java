/*
 * Holds the transaction code sent for the Samsung device-id call.
 */
package cj.mobile.ad;

public final class SamsungDeviceIdStub {
    public static final int transactionCode = 1;
}
