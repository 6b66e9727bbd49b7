/*
 * Client side of a binder interface that asks a remote service whether it is supported and what
 * device id it reports. Each call obtains a request and a reply Parcel, tags the request with the
 * descriptor token, makes a blocking transact, rethrows any remote exception through
 * readException, then reads one value. Both parcels are recycled in finally, even when the call
 * throws.
 */
package cj.mobile.ad;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Talks to the ZUI device-id service over its binder. */
public class LenovoDeviceIdProxy implements LenovoDeviceIdInterface {
    public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
    public final IBinder remote;

    public LenovoDeviceIdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public String getDeviceId() throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes this a two-way call that blocks until the service writes the reply.
            remote.transact(LenovoDeviceIdStub.transactionCode, data, reply, 0);
            // Must run before reading the string; it consumes the status header and throws if the
            // service reported an exception.
            reply.readException();
            return reply.readString();
        } finally {
            // Recycled in finally so that a RemoteException does not leak pooled parcels.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(3, data, reply, 0);
            reply.readException();
            // The reply carries the boolean as an int, so any nonzero value counts as supported.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
