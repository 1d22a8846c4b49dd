/*
 * Holds an account's login name and head picture URL and carries them through a Parcel; both
 * fields start null until the setters are called.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user info of an account: the name the user signs in with and the URL of the head picture.
 */
public class UserInfo implements Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them: login name first, then picture
     * URL.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            UserInfo info = new UserInfo();
            info.loginUserName = in.readString();
            info.headPictureURL = in.readString();
            return info;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    private String loginUserName;

    private String headPictureURL;

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String name) {
        loginUserName = name;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public void setHeadPictureURL(String url) {
        headPictureURL = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and comes back as null when read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginUserName);
        dest.writeString(headPictureURL);
    }
}
