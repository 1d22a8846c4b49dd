/*
 * Holds one local record id with dirty and haveFile ints; the id and dirty value are written to a
 * Parcel and read back by the private Parcel constructor in the same order.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalId
  implements Parcelable
{
  public static final Parcelable.Creator<LocalId> CREATOR = new LocalIdCreator();
  private int dirty;
  private int haveFile;
  private String id;

  public LocalId()
  {
  }

  private LocalId(Parcel paramParcel)
  {
    this.id = paramParcel.readString();
    this.dirty = paramParcel.readInt();
  }

  /**
   * Package-private entry to the private Parcel constructor; the byte argument is ignored.
   */
  LocalId(Parcel paramParcel, byte paramByte)
  {
    this(paramParcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public final int getDirty()
  {
    return this.dirty;
  }

  public final int getHaveFile()
  {
    return this.haveFile;
  }

  public final String getId()
  {
    return this.id;
  }

  public final void setDirty(int paramInt)
  {
    this.dirty = paramInt;
  }

  public final void setHaveFile(int paramInt)
  {
    this.haveFile = paramInt;
  }

  public final void setId(String paramString)
  {
    this.id = paramString;
  }

  @Override
  public String toString()
  {
    return "LocalId [id=" + this.id + ", dirty=" + this.dirty + " , haveFile=" + this.haveFile + "]";
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The write order, string then int, must stay in step with the order the Parcel constructor
    // reads.
    paramParcel.writeString(this.id);
    paramParcel.writeInt(this.dirty);
  }
}
