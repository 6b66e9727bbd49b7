/*
 * Binder interface with a support check and a device-id read, each a remote call.
 */
package cj.mobile.ad;

import android.os.IInterface;
import android.os.RemoteException;

public interface LenovoDeviceIdInterface extends IInterface {
    boolean isSupported() throws RemoteException;

    String getDeviceId() throws RemoteException;
}
