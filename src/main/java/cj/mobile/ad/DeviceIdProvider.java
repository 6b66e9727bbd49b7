/*
 * Reads an identifier string from a bound service's binder.
 */
package cj.mobile.ad;

import android.os.IBinder;
import android.os.RemoteException;

public interface DeviceIdProvider {
    String getIdentifier(IBinder iBinder) throws DeviceIdException, RemoteException;
}
