/*
 * Binds to a service, blocks the calling thread until a connection callback arrives, runs the
 * supplied action on the bound service, then unbinds. execute hands the shared latch to a
 * BoundConnection, and each callback counts it down, so execute resumes on connect, disconnect,
 * null binding or binding death. ServiceAction first converts the IBinder, then computes the
 * result. execute returns null on the main thread, when binding is refused, or on any failure.
 */
package ca.da.da;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * 一个更方便的调用 bind Service 的工具
 */

public final class ServiceCaller<SERVICE, RESULT> {
    public final Context context;
    public final Intent intent;
    /**
     * Created once with count 1 and never reset, so it makes only the first execute on this
     * instance wait.
     */
    public final CountDownLatch latch;
    public final ServiceAction<SERVICE, RESULT> action;

    /*----------------------------------------------------------------------------------------------
     * Construction
     ----------------------------------------------------------------------------------------------*/
    public ServiceCaller(Context context, Intent intent, ServiceAction<SERVICE, RESULT> action) {
        this.context = context;
        this.intent = intent;
        this.action = action;
        this.latch = new CountDownLatch(1);
    }

    /*----------------------------------------------------------------------------------------------
     * Operations
     ----------------------------------------------------------------------------------------------*/
    public RESULT execute() {
        // ServiceConnection callbacks arrive on the main thread, so waiting on the latch there
        // would block the very callback that releases it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return null;
        }
        BoundConnection connection;
        try {
            connection = new BoundConnection(latch, action);
            // BIND_AUTO_CREATE starts the service if needed; a false return means no callback will
            // come, so the connection is released and null returned at once.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                unbind(connection);
                return null;
            }
            // Waits with no timeout, so execute returns only after one of the four callbacks
            // fires.
            latch.await();
        } catch (Throwable e) {
            // binding failed: nothing is unbound here
            e.printStackTrace();
            return null;
        }
        try {
            // service is still null if toService threw or the callback was a disconnect, null
            // binding or dead binding, and invoke then receives null.
            return action.invoke(connection.service);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Unbinds whether invoke returns or throws.
            unbind(connection);
        }
        return null;
    }

    /**
     * Ignores a null connection and swallows exceptions from unbindService, so cleanup never
     * throws into execute.
     */
    public final void unbind(BoundConnection connection) {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Connection
     ----------------------------------------------------------------------------------------------*/
    public class BoundConnection implements ServiceConnection {
        public final CountDownLatch latch;
        public final ServiceAction<SERVICE, RESULT> action;
        /**
         * Written in a callback and read by execute after await; the latch countDown makes the
         * write visible to the waiting thread.
         */
        public SERVICE service;

        public BoundConnection(CountDownLatch latch, ServiceAction<SERVICE, RESULT> action) {
            this.latch = latch;
            this.action = action;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String tag = LogTags.TAG;
            Objects.toString(name);
            try {
                // If conversion throws, service stays null, but the finally block still counts
                // down so execute does not hang.
                this.service = action.toService(service);
            } catch (Throwable e) {
                e.printStackTrace();
                String errorTag = LogTags.TAG;
            } finally {
                try {
                    latch.countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String tag = LogTags.TAG;
            Objects.toString(name);
            try {
                latch.countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // No binder will be delivered, so the waiter is released with service left null.
            latch.countDown();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            latch.countDown();
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Action
     ----------------------------------------------------------------------------------------------*/
    public interface ServiceAction<T, RESULT> {
        /**
         * Converts the raw binder into the typed service, for example through a Stub.asInterface
         * call.
         */
        T toService(IBinder serviceBinder);

        /**
         * May throw; execute catches the failure, unbinds and returns null.
         */
        RESULT invoke(T service) throws Exception;
    }
}
