/*
 * App side of the callback binder. The constructor attaches this object under DESCRIPTOR, so
 * asInterface in the same process returns the object itself rather than a proxy. onTransact checks
 * the token, reads the arguments in the order SyncCallbackProxy writes them, calls the matching
 * abstract method implemented by a subclass, and writes a no-exception reply. Codes 1 to 7 each
 * map to one method, INTERFACE_TRANSACTION answers with the descriptor, and other codes go to
 * Binder.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * App side of ISyncCallback: unpacks each transaction from the sync service and calls the matching
 * method.
 */
public abstract class SyncCallbackStub extends Binder implements ISyncCallback {
    /**
     * Must equal the token the proxy writes, or enforceInterface rejects the call.
     */
    static final String DESCRIPTOR = "com.huawei.android.hicloud.sync.service.aidl.ISyncCallback";

    /**
     * Shared with SyncCallbackProxy; changing a code on one side only would route calls to the
     * wrong method.
     */
    static final int TRANSACTION_QUERY_LOCAL_IDS = 1;
    static final int TRANSACTION_QUERY_DATA = 2;
    static final int TRANSACTION_DOWNLOAD_DATA = 3;
    static final int TRANSACTION_UPLOAD_RESULT = 4;
    static final int TRANSACTION_FILE_DOWNLOAD_END = 5;
    static final int TRANSACTION_DATA_SYNC_END = 6;
    static final int TRANSACTION_SYNC_END = 7;

    public SyncCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object in the same process, otherwise a proxy.
     */
    public static ISyncCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Finds the attached object only when the binder lives in this process.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ISyncCallback) {
            return (ISyncCallback) local;
        }
        return new SyncCallbackProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case TRANSACTION_QUERY_LOCAL_IDS:
                // Checks and consumes the token before the arguments are read.
                data.enforceInterface(DESCRIPTOR);
                queryLocalIds(data.readString(), data.readString());
                // Written only after the method returns; a runtime exception from the method
                // leaves onTransact instead.
                reply.writeNoException();
                return true;
            case TRANSACTION_QUERY_DATA:
                data.enforceInterface(DESCRIPTOR);
                queryData(data.readString(), data.readString(), data.createStringArrayList());
                reply.writeNoException();
                return true;
            case TRANSACTION_DOWNLOAD_DATA:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first typed list read is the add
                // list, matching the proxy's write order.
                downloadData(data.readString(), data.readString(),
                        data.createTypedArrayList(SyncData.CREATOR),
                        data.createTypedArrayList(SyncData.CREATOR), data.createStringArrayList());
                reply.writeNoException();
                return true;
            case TRANSACTION_UPLOAD_RESULT:
                data.enforceInterface(DESCRIPTOR);
                uploadResult(data.readString(), data.readString(),
                        data.createTypedArrayList(SyncData.CREATOR),
                        data.createTypedArrayList(SyncData.CREATOR), data.createStringArrayList());
                reply.writeNoException();
                return true;
            case TRANSACTION_FILE_DOWNLOAD_END:
                data.enforceInterface(DESCRIPTOR);
                // Two typed lists are read, then the flag as an int with nonzero meaning true,
                // then the error code.
                unstructFileDownloadEnd(data.readString(), data.readString(),
                        data.createTypedArrayList(UnstructData.CREATOR),
                        data.createTypedArrayList(UnstructData.CREATOR), data.readInt() != 0,
                        data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_DATA_SYNC_END:
                data.enforceInterface(DESCRIPTOR);
                dataSyncEnd(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_SYNC_END:
                data.enforceInterface(DESCRIPTOR);
                syncEnd(data.readString());
                reply.writeNoException();
                return true;
            // Answers a descriptor query without any token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes fall back to Binder's handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
