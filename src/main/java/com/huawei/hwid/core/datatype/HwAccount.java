/*
 * Carries a signed-in account between processes in two forms: a Bundle keyed by the KEY_ constants
 * and a Parcel. fromBundle and toBundle use the same seven keys, so a bundle from toBundle read
 * back with fromBundle gives the same values. The CREATOR reads a parcel in the exact field order
 * writeToParcel writes it, so the two must change together. Only siteId is an int; every other
 * field is a String that may be null.
 */
package com.huawei.hwid.core.datatype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account as the sign-in service hands it over: name, user id, service token, the
 * device it was signed in on, its site and the app it was signed in for.
 */
public class HwAccount implements Parcelable {
    /**
     * Keys shared by fromBundle and toBundle; renaming one stops bundles written with the old key
     * from being read.
     */
    public static final String KEY_ACCOUNT_NAME = "accountName";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_SERVICE_TOKEN = "serviceToken";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_APP_ID = "appId";

    /**
     * Rebuilds an account from a parcel. The seven reads follow writeToParcel's order, with siteId
     * read as an int in sixth place; reading out of order would shift values into the wrong
     * fields.
     */
    public static final Parcelable.Creator<HwAccount> CREATOR = new Parcelable.Creator<HwAccount>() {
        @Override
        public HwAccount createFromParcel(Parcel in) {
            HwAccount account = new HwAccount();
            account.accountName = in.readString();
            account.userId = in.readString();
            account.serviceToken = in.readString();
            account.deviceId = in.readString();
            account.deviceType = in.readString();
            account.siteId = in.readInt();
            account.appId = in.readString();
            return account;
        }

        @Override
        public HwAccount[] newArray(int size) {
            return new HwAccount[size];
        }
    };

    private String accountName;
    private String userId;
    private String serviceToken;
    private String deviceId;
    private String deviceType;
    private int siteId;
    private String appId;

    /**
     * Fills this account from a bundle of the sign-in service.
     *
     * @param bundle bundle, may be null
     * @return this account
     */
    public HwAccount fromBundle(Bundle bundle) {
        // A null bundle leaves every field as it was and still returns this, so the call can be
        // chained. A missing key yields null for the strings and 0 for siteId.
        if (bundle != null) {
            accountName = bundle.getString(KEY_ACCOUNT_NAME);
            userId = bundle.getString(KEY_USER_ID);
            serviceToken = bundle.getString(KEY_SERVICE_TOKEN);
            deviceId = bundle.getString(KEY_DEVICE_ID);
            deviceType = bundle.getString(KEY_DEVICE_TYPE);
            siteId = bundle.getInt(KEY_SITE_ID);
            appId = bundle.getString(KEY_APP_ID);
        }
        return this;
    }

    /**
     * This account as a bundle, with the keys fromBundle reads.
     *
     * @return bundle
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT_NAME, accountName);
        bundle.putString(KEY_USER_ID, userId);
        bundle.putString(KEY_SERVICE_TOKEN, serviceToken);
        bundle.putString(KEY_DEVICE_ID, deviceId);
        bundle.putString(KEY_DEVICE_TYPE, deviceType);
        // siteId goes in as an int to match the getInt in fromBundle; stored as a string,
        // fromBundle would read it as 0.
        bundle.putInt(KEY_SITE_ID, siteId);
        bundle.putString(KEY_APP_ID, appId);
        return bundle;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with CREATOR.createFromParcel; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(userId);
        dest.writeString(serviceToken);
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeInt(siteId);
        dest.writeString(appId);
    }
}
