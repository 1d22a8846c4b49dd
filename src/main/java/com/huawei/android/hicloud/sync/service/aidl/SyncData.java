package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one structured item exchanged with the sync service: the local id (luid)
 * of the record, its cloud guid, uuid and etag, the JSON data and the unstruct uuid of its files.
 */
public class SyncData
  implements Parcelable
{
  /**
   * The stub uses this with createTypedArrayList to rebuild each record of a list.
   */
  public static final Parcelable.Creator<SyncData> CREATOR = new Parcelable.Creator<SyncData>()
  {
    @Override
    public SyncData createFromParcel(Parcel paramParcel)
    {
      return new SyncData(paramParcel);
    }

    @Override
    public SyncData[] newArray(int paramInt)
    {
      return new SyncData[paramInt];
    }
  };
  private String luid;
  private String guid;
  private String uuid;
  private String etag;
  private String data;
  private String unstruct_uuid;

  public SyncData()
  {
  }

  /**
   * Read order must match writeToParcel: luid, guid, uuid, etag, data, unstruct_uuid.
   */
  private SyncData(Parcel paramParcel)
  {
    this.luid = paramParcel.readString();
    this.guid = paramParcel.readString();
    this.uuid = paramParcel.readString();
    this.etag = paramParcel.readString();
    this.data = paramParcel.readString();
    this.unstruct_uuid = paramParcel.readString();
  }

  /**
   * The local id (luid) of the record this data belongs to.
   */
  public final String AG()
  {
    return this.luid;
  }

  public final void setLuid(String paramString)
  {
    this.luid = paramString;
  }

  public final String getGuid()
  {
    return this.guid;
  }

  public final void setGuid(String paramString)
  {
    this.guid = paramString;
  }

  public final String getUuid()
  {
    return this.uuid;
  }

  public final void setUuid(String paramString)
  {
    this.uuid = paramString;
  }

  public final String getEtag()
  {
    return this.etag;
  }

  public final void setEtag(String paramString)
  {
    this.etag = paramString;
  }

  public final String getData()
  {
    return this.data;
  }

  public final void setData(String paramString)
  {
    this.data = paramString;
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
  public int describeContents()
  {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }

  @Override
  public String toString()
  {
    // The data field is left out, so the string shows the ids but not the record content.
    return "SyncData [luid=" + this.luid + ", guid=" + this.guid + ", uuid=" + this.uuid + ", etag=" + this.etag + ", unstruct_uuid=" + this.unstruct_uuid + "]";
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The write order must match the parcel constructor. A new field has to be added to both, on
    // both sides of the binder.
    paramParcel.writeString(this.luid);
    paramParcel.writeString(this.guid);
    paramParcel.writeString(this.uuid);
    paramParcel.writeString(this.etag);
    paramParcel.writeString(this.data);
    paramParcel.writeString(this.unstruct_uuid);
  }
}
