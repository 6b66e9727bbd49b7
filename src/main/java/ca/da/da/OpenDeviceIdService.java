/*
 * Binder interface for a remote device-identifier service. Stub.asInterface turns an IBinder into
 * this type. It returns the in-process object when the binder has one registered under the
 * descriptor string, and otherwise wraps the binder in Proxy. Proxy only stores the binder and
 * hands it back from asBinder.
 */
package ca.da.da;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// 服务代理类

public interface OpenDeviceIdService extends IInterface {
    public static abstract class Stub extends Binder implements OpenDeviceIdService {
        /**
         * 强制转换方法体
         */
        public static OpenDeviceIdService asInterface(IBinder obj) {
            // A null binder maps to null rather than to a Proxy around nothing.
            if (obj == null) {
                return null;
            } else {
                IInterface in = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                if (in != null && in instanceof OpenDeviceIdService) {
                    return (OpenDeviceIdService) in;
                } else {
                    return new OpenDeviceIdService.Stub.Proxy(obj);
                }
            }
        }

        public static class Proxy implements OpenDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
