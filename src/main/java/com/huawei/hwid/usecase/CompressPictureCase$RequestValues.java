/*
 * Carries the path of a picture to compress in a form that can be written to a Parcel and rebuilt
 * from one through CREATOR.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase$RequestValues;

/**
 * Request values of the picture compression: the path of the picture to compress.
 */
public final class CompressPictureCase$RequestValues extends UseCase$RequestValues {
    public static final Parcelable.Creator<CompressPictureCase$RequestValues> CREATOR =
            new CompressPictureRequestValuesCreator();

    String picturePath;

    public CompressPictureCase$RequestValues(String path) {
        this.picturePath = path;
    }

    /**
     * Reads the single string in the same order that writeToParcel writes it, so adding a field
     * needs both methods changed together.
     */
    protected CompressPictureCase$RequestValues(Parcel parcel) {
        this.picturePath = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.picturePath);
    }
}
