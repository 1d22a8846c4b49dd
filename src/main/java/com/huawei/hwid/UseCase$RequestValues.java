package com.huawei.hwid;

import android.os.Parcelable;

/**
 * The values a use case runs with; each use case has its own parcelable kind.
 */
public abstract class UseCase$RequestValues implements Parcelable {
}
