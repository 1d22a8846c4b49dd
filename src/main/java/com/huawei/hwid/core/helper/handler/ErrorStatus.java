/*
 * Pairs a numeric error code with a text reason for a failed account request; both are fixed at
 * construction.
 */
package com.huawei.hwid.core.helper.handler;

/**
 * An account request's failure: its code and reason.
 */
public class ErrorStatus {
    private final int errorCode;
    private final String errorReason;

    public ErrorStatus(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Shows both values, e.g. ErrorStatus{6, no server url}.
     */
    @Override
    public String toString() {
        return "ErrorStatus{" + errorCode + ", " + errorReason + "}";
    }
}
