package cj.mobile.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public class LenovoDeviceIdProvider implements DeviceIdProvider {

    public LenovoDeviceIdProvider(LenovoDeviceIdHelper helper) {
    }

    @Override
    public String getIdentifier(IBinder iBinder) throws DeviceIdException, RemoteException {
        LenovoDeviceIdInterface proxy;
        LenovoDeviceIdInterface service;
        int transactionCode = LenovoDeviceIdStub.transactionCode;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof LenovoDeviceIdInterface)) {
                service = new LenovoDeviceIdProxy(iBinder);
            } else {
                service = (LenovoDeviceIdInterface) queryLocalInterface;
            }
        }
        if (service == null) {
            throw new DeviceIdException("IDeviceidInterface is null");
        }
        proxy = service;
        if (proxy.isSupported()) {
            return proxy.getDeviceId();
        } else {
            throw new DeviceIdException("IDeviceidInterface#isSupport return false");
        }
    }
}
