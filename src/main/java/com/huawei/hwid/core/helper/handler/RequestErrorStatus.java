/*
 * Makes an ErrorStatus parcelable so RequestExecutor can put it in a result bundle under the error
 * key, where AccountRequest.doRequest reads it back.
 */
package com.huawei.hwid.core.helper.handler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ErrorStatus that can travel in a bundle, as the failure of a request.
 */
public class RequestErrorStatus extends ErrorStatus implements Parcelable {
    /**
     * Reads the code, then the reason, in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<RequestErrorStatus> CREATOR =
            new Parcelable.Creator<RequestErrorStatus>() {
                @Override
                public RequestErrorStatus createFromParcel(Parcel in) {
                    return new RequestErrorStatus(in.readInt(), in.readString());
                }

                @Override
                public RequestErrorStatus[] newArray(int size) {
                    return new RequestErrorStatus[size];
                }
            };

    /**
     * A copy of the reason kept here because ErrorStatus offers no getter for its own;
     * writeToParcel sends this copy.
     */
    private final String reason;

    public RequestErrorStatus(int errorCode, String errorReason) {
        super(errorCode, errorReason);
        reason = errorReason;
    }

    public String getErrorReason() {
        return reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getErrorCode());
        dest.writeString(reason);
    }
}
