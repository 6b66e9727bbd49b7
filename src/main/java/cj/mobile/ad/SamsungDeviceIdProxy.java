package cj.mobile.ad;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SamsungDeviceIdProxy implements DeviceIdService {
    public IBinder remote;

    public SamsungDeviceIdProxy(IBinder iBinder) {
        remote = iBinder;
    }

    public String getDeviceId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            if (!this.remote.transact(1, obtain, obtain2, 0)) {
                int transactionCode = SamsungDeviceIdStub.transactionCode;
            }
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
