package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

/**
 * Base of the sync actions: sends a payload too large for one transaction as a series of chunks
 * through sendData.
 */
abstract class BaseSyncAction implements SyncAction {
    /** Largest chunk sent in one transaction; the binder buffer is about 1 MB for the process. */
    static final int CHUNK_SIZE = 256 * 1024;

    /**
     * Sends the payload in chunks of at most CHUNK_SIZE bytes, in order; the caller sends the
     * closing call after this.
     *
     * @param data payload
     * @throws RemoteException when a chunk cannot be sent
     */
    final void sendLargeData(byte[] data) throws RemoteException {
        // Null sends nothing; an empty array sends nothing too, as the loop never runs.
        if (data == null) {
            return;
        }
        for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
            // The last chunk holds the rest: 600 KB goes as 256, 256 and 88 KB.
            int len = Math.min(CHUNK_SIZE, data.length - offset);
            // A new array per chunk, since sendData takes a whole array and no offset.
            byte[] chunk = new byte[len];
            System.arraycopy(data, offset, chunk, 0, len);
            sendData(chunk);
        }
    }
}
