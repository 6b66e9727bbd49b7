/*
 * Marker binder interface for a device identifier service.
 */
package cj.mobile.ad;

import android.os.IInterface;

public interface DeviceIdService extends IInterface {
}
