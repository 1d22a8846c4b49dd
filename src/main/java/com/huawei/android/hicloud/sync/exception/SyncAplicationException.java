package com.huawei.android.hicloud.sync.exception;

/**
 * Carries a numeric error code next to the message; the no-argument constructor leaves the code at
 * 0.
 */
public class SyncAplicationException extends Exception {
    public int errCode = 0;

    public SyncAplicationException() {
        super();
    }

    /**
     * Creates the exception with an error code and a message.
     *
     * @param e : error code of this exception
     * @param s : error message of this exception
     */
    public SyncAplicationException(int e, String s) {
        super(s);
        errCode = e;
    }
}
