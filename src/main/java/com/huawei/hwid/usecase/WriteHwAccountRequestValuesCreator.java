/*
 * Parcelable creator that rebuilds WriteHwAccountUseCase$RequestValues objects from a Parcel and
 * creates typed arrays of them when Android unparcels.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class WriteHwAccountRequestValuesCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new WriteHwAccountUseCase$RequestValues(parcel);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new WriteHwAccountUseCase$RequestValues[size];
  }
}
