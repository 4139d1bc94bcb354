/*
 * Binder IPC contract for parsing an APK file into PackageInfo and for loading an APK icon bitmap,
 * served from another process. Callers get an ApkParser from Stub.asInterface. Within the same
 * process that is the local Stub itself. Otherwise it is a Proxy that writes the interface token
 * and arguments into a Parcel, sends them under a numeric transaction code and reads the reply. On
 * the serving side Stub.onTransact reads the arguments back in the same order, calls the concrete
 * implementation and writes the result. Both sides must agree on the descriptor string, the
 * transaction codes and the argument order, or calls are rejected or misread.
 */
package app.media;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ApkParser extends IInterface {

    /**
     * Returns null when the implementation returns null; across processes this travels as a 0
     * presence flag in the reply.
     */
    PackageInfo parserApkFile(String file, int flags) throws RemoteException;


    /**
     * Arguments are sent as path string, icon resource id, then dpi, and the serving side reads
     * them in exactly that order.
     */
    Bitmap loadApkIcon(String zipFilePath, int iconResId, int iconDpi) throws RemoteException;


    /**
     * Takes one value of each primitive kind plus a String; each crosses the Binder in a fixed
     * order, with the boolean sent as int 1 or 0.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean,
                    float aFloat, double aDouble, String aString) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ApkParser {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process hand it back directly, so no Parcel marshalling takes place.
            this.attachInterface(this, "com.ralriren.manager.IApkParser");
        }

        /**
         * Cast an IBinder object into an ApkParser interface,
         * generating a proxy if needed.
         */
        public static ApkParser asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ralriren.manager.IApkParser");
            if (((iin != null) && (iin instanceof ApkParser))) {
                return ((ApkParser) iin);
            }
            // A binder from another process has no local interface, so its calls are wrapped in a
            // Proxy that marshals each one.
            return new ApkParser.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries with the same string the Proxy writes as its
                // interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ralriren.manager.IApkParser");
                    return true;
                }
                case TRANSACTION_parserApkFile: {
                    // Throws if the caller's interface token is not this descriptor, so a parcel
                    // meant for another interface is not misread.
                    data.enforceInterface("com.ralriren.manager.IApkParser");
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    PackageInfo _result = this.parserApkFile(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        // Presence flag: 1 means a PackageInfo follows and 0 means null;
                        // Proxy.parserApkFile reads this flag before deciding whether to unparcel.
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadApkIcon: {
                    data.enforceInterface("com.ralriren.manager.IApkParser");
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    Bitmap _result = this.loadApkIcon(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    data.enforceInterface("com.ralriren.manager.IApkParser");
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // Any non-zero int decodes as true, matching the 1 or 0 the Proxy writes.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    String _arg5;
                    _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements ApkParser {
            /**
             * Remote binder that every call is sent through.
             */
            public IBinder mRemote;
            /**
             * Fallback implementation used when transact reports that the call was not handled; it
             * can be set at most once through Stub.setDefaultImpl.
             */
            public static ApkParser sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.ralriren.manager.IApkParser";
            }

            public PackageInfo parserApkFile(String file, int flags) throws RemoteException {
                // Parcels come from a shared pool and are returned by recycle in the finally
                // block, including when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PackageInfo _result;
                try {
                    _data.writeInterfaceToken("com.ralriren.manager.IApkParser");
                    _data.writeString(file);
                    _data.writeInt(flags);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_parserApkFile, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is set, is the call served
                    // locally instead.
                    if (!_status && ApkParser.Stub.getDefaultImpl() != null) {
                        return ApkParser.Stub.getDefaultImpl().parserApkFile(file, flags);
                    }
                    // Rethrows any exception the serving side wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    // Reads the presence flag written by onTransact; 0 gives a null result.
                    if ((0 != _reply.readInt())) {
                        _result = PackageInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public Bitmap loadApkIcon(String zipFilePath, int iconResId, int iconDpi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap _result;
                try {
                    _data.writeInterfaceToken("com.ralriren.manager.IApkParser");
                    _data.writeString(zipFilePath);
                    _data.writeInt(iconResId);
                    _data.writeInt(iconDpi);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadApkIcon, _data, _reply, 0);
                    if (!_status && ApkParser.Stub.getDefaultImpl() != null) {
                        return ApkParser.Stub.getDefaultImpl().loadApkIcon(zipFilePath, iconResId, iconDpi);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // Same flag protocol as parserApkFile: 1 followed by a parcelled Bitmap,
                        // or 0 for null.
                        _result = Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean,
                                   float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ralriren.manager.IApkParser");
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // Booleans travel as int 1 or 0, and onTransact decodes any non-zero value as
                    // true.
                    _data.writeInt(((aBoolean) ? (1) : (0)));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    if (!_status && ApkParser.Stub.getDefaultImpl() != null) {
                        ApkParser.Stub.getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order. Stub and Proxy use these
         * same constants, so renumbering them breaks calls with any peer built with different
         * numbers.
         */
        static final int TRANSACTION_parserApkFile = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_loadApkIcon = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Accepts a non-null implementation once. Any call after a successful one throws
         * IllegalStateException, and null returns false without changing anything.
         */
        public static boolean setDefaultImpl(ApkParser impl) {
            if (ApkParser.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ApkParser.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ApkParser getDefaultImpl() {
            return ApkParser.Stub.Proxy.sDefaultImpl;
        }
    }
}
