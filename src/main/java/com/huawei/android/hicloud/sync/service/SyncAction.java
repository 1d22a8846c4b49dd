package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

/**
 * A call into the sync service that can be retried as chunked data when the single call is too
 * large to send.
 */
public interface SyncAction {

    /**
     * fallback used when the direct call is too large for a single transaction
     */
    void fallback();

    /**
     * send data to the service
     *
     * @param buf
     * @throws RemoteException
     */
    void sendData(byte[] buf) throws RemoteException;

    /**
     * execute the action
     *
     * @throws RemoteException
     */
    void execute() throws RemoteException;
}
