package cj.mobile.ad;

/** What a LenovoDeviceIdProvider is made for. */
public class LenovoDeviceIdHelper {
}
