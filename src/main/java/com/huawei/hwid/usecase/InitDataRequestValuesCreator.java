/*
 * Parcelable creator that rebuilds InitDataUseCase$RequestValues objects from a Parcel and creates
 * typed arrays of them when Android unparcels.
 */
package com.huawei.hwid.usecase;

import android.os.Parcel;
import android.os.Parcelable;

final class InitDataRequestValuesCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new InitDataUseCase$RequestValues(parcel);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new InitDataUseCase$RequestValues[size];
  }
}
