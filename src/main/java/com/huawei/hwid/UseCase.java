package com.huawei.hwid;

import android.os.Bundle;

/**
 * One step of the account SDK's work: it takes its request values, runs execute with them and
 * hands its result to the callback.
 */
public abstract class UseCase {
    private UseCase$RequestValues requestValues;

    private Callback callback;

    /**
     * Hears the result of a use case.
     */
    public interface Callback {
        void onSuccess(Bundle bundle);

        void onError(Bundle bundle);
    }

    /**
     * Subclasses report through getCallback(); run never calls the callback itself.
     */
    protected abstract void execute(UseCase$RequestValues requestValues);

    public UseCase$RequestValues getRequestValues() {
        return requestValues;
    }

    public void setRequestValues(UseCase$RequestValues values) {
        requestValues = values;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    /** Runs the use case with its request values. */
    public void run() {
        // requestValues is passed as it stands: null if setRequestValues was never called.
        execute(requestValues);
    }
}
