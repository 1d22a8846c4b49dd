/*
 * Carries one attachment-file record across a Binder call as four strings in a fixed order.
 * CREATOR rebuilds an instance from a parcel through the private constructor, while the public
 * no-argument constructor and the setters build one by hand.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one unstructured (attachment) file: the id of the record it belongs to,
 * the file name, its hash and the record's unstruct uuid.
 */
public class UnstructData
  implements Parcelable
{
  /**
   * Parcel finds this field by its name when it unmarshals the type, so it must stay public,
   * static and named CREATOR.
   */
  public static final Parcelable.Creator<UnstructData> CREATOR = new Parcelable.Creator<UnstructData>()
  {
    @Override
    public UnstructData createFromParcel(Parcel paramParcel)
    {
      return new UnstructData(paramParcel);
    }

    @Override
    public UnstructData[] newArray(int paramInt)
    {
      return new UnstructData[paramInt];
    }
  };
  private String id;
  private String name;
  private String hash;
  private String unstruct_uuid;

  public UnstructData()
  {
  }

  /**
   * Read order must match writeToParcel: id, name, hash, unstruct_uuid.
   */
  private UnstructData(Parcel paramParcel)
  {
    // Each readString takes the next string in the stream, so two swapped reads would swap field
    // values without any error; a null field written comes back as null.
    this.id = paramParcel.readString();
    this.name = paramParcel.readString();
    this.hash = paramParcel.readString();
    this.unstruct_uuid = paramParcel.readString();
  }

  @Override
  public int describeContents()
  {
    // Zero, because none of the four strings is a file descriptor.
    return 0;
  }

  public final String getId()
  {
    return this.id;
  }

  public final void setId(String paramString)
  {
    this.id = paramString;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setName(String paramString)
  {
    this.name = paramString;
  }

  public final String getHash()
  {
    return this.hash;
  }

  public final void setHash(String paramString)
  {
    this.hash = paramString;
  }

  public final String getUnstruct_uuid()
  {
    return this.unstruct_uuid;
  }

  public final void setUnstruct_uuid(String paramString)
  {
    this.unstruct_uuid = paramString;
  }

  @Override
  public String toString()
  {
    return "UnstructData [id=" + this.id + ", name=" + this.name + ", hash=" + this.hash + ", unstruct_uuid=" + this.unstruct_uuid + "]";
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // This order is the layout the constructor expects, so a new field must go into the same place
    // in both methods.
    paramParcel.writeString(this.id);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.hash);
    paramParcel.writeString(this.unstruct_uuid);
  }
}
