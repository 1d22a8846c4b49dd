/*
 * Downloads unstructured files for one account and database through the remote sync service, with
 * a fallback path that sends the same request as a byte stream. execute makes the direct remote
 * call. fallback encodes the file list as UTF-8 JSON, pushes it through the inherited
 * sendLargeData, and then sends an empty write with the true flag after the data. sendData writes
 * each piece it is handed with the false flag.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

final class UnstructFileDownloadTask extends BaseSyncAction
{
  /**
   * Its service field is the remote endpoint that execute, fallback and sendData all call.
   */
  final SyncServiceProtocol protocol;
  private final String accountId;
  private final String dbName;
  private final List unstructFiles;

  UnstructFileDownloadTask(SyncServiceProtocol paramSyncServiceProtocol, String paramString1, String paramString2, List paramList)
  {
    this.protocol = paramSyncServiceProtocol;
    this.accountId = paramString1;
    this.dbName = paramString2;
    this.unstructFiles = paramList;
  }

  @Override
  public final void execute()
    throws RemoteException
  {
    CloudSyncLog.i("SyncServiceProtocol", "downUnstructFile");
    this.protocol.service.downUnstructFile(this.accountId, this.dbName, this.unstructFiles);
  }

  @Override
  public final void fallback()
  {
    try
    {
      byte[] arrayOfByte = SyncServiceProtocol.toJsonArray(this.unstructFiles).toString().getBytes("UTF-8");
      sendLargeData(arrayOfByte);
      // The empty write with true comes only after sendLargeData returns, so it is never sent if
      // encoding or an earlier write throws; each of those failures is logged and swallowed.
      this.protocol.service.writeFile(this.accountId, this.dbName, new byte[0], true);
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      CloudSyncLog.e("SyncServiceProtocol", "downUnstructFile:" + localUnsupportedEncodingException.toString());
      return;
    }
    catch (JSONException localJSONException)
    {
      CloudSyncLog.e("SyncServiceProtocol", "downUnstructFile:" + localJSONException.toString());
      return;
    }
    catch (RemoteException localRemoteException)
    {
      CloudSyncLog.e("SyncServiceProtocol", "downUnstructFile:" + localRemoteException.toString());
    }
  }

  /**
   * Each received chunk is written straight through with the false flag, so no buffering happens
   * here.
   */
  @Override
  public final void sendData(byte[] paramArrayOfByte)
    throws RemoteException
  {
    this.protocol.service.writeFile(this.accountId, this.dbName, paramArrayOfByte, false);
  }
}
