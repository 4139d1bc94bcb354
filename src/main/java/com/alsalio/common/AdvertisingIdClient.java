package com.alsalio.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the Google advertising ID by binding to the advertising ID service of Google Play services.
 */
public class AdvertisingIdClient {
    public static final String TAG = "AdvertisingIdClient";

    /**
     * Retrieves the user's Google Advertising ID. This method blocks until the service is
     * connected and should not be called on the UI thread.
     *
     * @param context a Context
     * @return User's Google Advertising ID, or blank if it could not be retrieved.
     */
    public static synchronized String getAdvertisingId(Context context) {
        // Each call builds a fresh client and connection. Because the method is synchronized,
        // concurrent callers bind one at a time.
        return new AdvertisingIdClient().getAdvertisingIdInfo(context);
    }

    /**
     * Retrieves the user's Google Advertising ID. This method blocks until the service is
     * connected and should not be called on the UI thread.
     *
     * @param context a Context
     * @return User's Google Advertising ID, or blank if it could not be retrieved for any
     * reason, including no Google Play Store installed.
     */
    private String getAdvertisingIdInfo(Context context) {
        Log.v(TAG, "getAdvertisingIdInfo");

        try {
            // throws when the Google Play Store is not installed
            context.getPackageManager().getPackageInfo("com.android.vending", 0);

            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            // Setting the package makes the intent explicit, which bindService requires on Android
            // 5.0 and later.
            intent.setPackage("com.google.android.gms");
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                // If bindService returns false, control goes to the finally block and the method
                // returns blank.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    // getBinder blocks until onServiceConnected delivers the binder. Those
                    // callbacks arrive on the main thread, so calling this from the main thread
                    // would never return.
                    AdvertisingInterface ad = new AdvertisingInterface(connection.getBinder());
                    String id = ad.getId();
                    if (TextUtils.isEmpty(id)) {
                        Log.w(TAG, "getAdvertisingIdInfo - Error: ID Not available");
                    }
                    // A null or empty ID is only logged, then returned as is.
                    return id;
                }
            } catch (Exception exception) {
                Log.w(TAG, "getAdvertisingIdInfo - Error: " + exception);
            } finally {
                // This runs on every path once binding was attempted. If unbinding throws, the
                // outer catch logs it and blank is returned, even when an ID was already read.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            Log.w(TAG, "getAdvertisingIdInfo - Error: " + e);
        }
        return "";
    }

    /**
     * AdvertisingInterface executes the communication with the Google Play Services Advertising ID Service.
     * Passes in the binder from a ServiceConnection's onServiceConnected method, and calls the
     * method to query the interface for the ID.
     */
    public static class AdvertisingInterface implements IInterface {

        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Retrieves the user's Google Advertising ID
         */
        public String getId() throws RemoteException {
            Parcel data = null;
            Parcel reply = null;
            String id = "";
            try {
                data = Parcel.obtain();
                reply = Parcel.obtain();
                // The service checks this token before it handles transaction 1.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Flag 0 makes the call synchronous, so it returns only after the reply is filled.
                binder.transact(1, data, reply, 0);
                // This rethrows any exception the service wrote into the reply, so it must come
                // before readString.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }
    }

    /**
     * AdvertisingConnection establishes the connection with the Google Play Services and hands
     * over the service binder received in onServiceConnected().
     */
    public static class AdvertisingConnection implements ServiceConnection {

        /**
         * Capacity one: the queue holds the single binder from onServiceConnected until getBinder
         * takes it.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);
        public boolean retrieved = false;

        private AdvertisingConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the thread is interrupted here, the binder is dropped and getBinder keeps
                // waiting.
                this.queue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            // Each connection hands out its binder only once; a second call throws
            // IllegalStateException.
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            // This waits with no timeout.
            return this.queue.take();
        }
    }
}
