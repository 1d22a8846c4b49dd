/*
 * Parcelable sync type descriptor with a fixed set of predefined group and variant pairs. Both
 * private constructors set type to 16; DEFAULT uses the no-argument one and keeps group 3 and
 * variant 12. Only type crosses a parcel, so an instance rebuilt from a Parcel also keeps group 3
 * and variant 12.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class SyncType
  implements Parcelable
{
  public static final Parcelable.Creator<SyncType> CREATOR = new SyncTypeCreator();
  public static final SyncType DEFAULT;
  public static final SyncType VARIANT_1_2;
  public static final SyncType VARIANT_2_3;
  public static final SyncType VARIANT_2_7;
  public static final SyncType VARIANT_3_11 = new SyncType(3, 11);
  public static final SyncType VARIANT_3_14;
  public static final SyncType VARIANT_3_4;
  public static final SyncType VARIANT_3_5;
  public static final SyncType VARIANT_3_6;
  public static final SyncType VARIANT_3_9;
  public static final SyncType VARIANT_4_1;
  public static final SyncType VARIANT_5_13;
  private int group = 3;
  private int variant = 12;
  private final int type;

  /**
   * Static initializers run in source order: CREATOR and VARIANT_3_11 first, then this block, and
   * DEFAULT in the last block.
   */
  static
  {
    SyncType localSyncType = new SyncType(4, 1);
    VARIANT_4_1 = localSyncType;
    VARIANT_3_9 = new SyncType(3, 9);
    VARIANT_5_13 = new SyncType(5, 13);
    VARIANT_1_2 = new SyncType(1, 2);
    VARIANT_2_7 = new SyncType(2, 7);
    VARIANT_3_6 = new SyncType(3, 6);
    VARIANT_2_3 = new SyncType(2, 3);
    VARIANT_3_4 = new SyncType(3, 4);
    VARIANT_3_14 = new SyncType(3, 14);
    VARIANT_3_5 = new SyncType(3, 5);
  }

  private SyncType()
  {
    this.type = 16;
  }

  private SyncType(int paramInt1, int paramInt2)
  {
    this.type = 16;
    this.group = paramInt1;
    this.variant = paramInt2;
  }

  public SyncType(Parcel paramParcel)
  {
    this.type = paramParcel.readInt();
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final String toString()
  {
    // Any type other than 16, which only a parcel could supply, prints as Unknown.
    return this.type == 16? "Contact" : "Unknown";
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.type);
  }

  static
  {
    DEFAULT = new SyncType();
  }
}
