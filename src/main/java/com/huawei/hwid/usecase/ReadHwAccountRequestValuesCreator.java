/*
 * Parcelable creator that rebuilds ReadHwAccountUseCase$RequestValues objects from a Parcel and
 * creates typed arrays of them when Android unparcels.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class ReadHwAccountRequestValuesCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new ReadHwAccountUseCase$RequestValues(parcel);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new ReadHwAccountUseCase$RequestValues[size];
  }
}
