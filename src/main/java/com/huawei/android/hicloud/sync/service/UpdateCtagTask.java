/*
 * Asks the remote sync service to update the ctag of one database for one account, as a single
 * remote call with no fallback.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

final class UpdateCtagTask
  implements SyncAction
{
  final SyncServiceProtocol protocol;
  private final String accountId;
  private final String dbName;

  UpdateCtagTask(SyncServiceProtocol paramSyncServiceProtocol, String paramString1, String paramString2)
  {
    this.protocol = paramSyncServiceProtocol;
    this.accountId = paramString1;
    this.dbName = paramString2;
  }

  @Override
  public final void execute()
    throws RemoteException
  {
    CloudSyncLog.i("SyncServiceProtocol", "updateCtag");
    this.protocol.service.updateCtag(this.accountId, this.dbName);
  }

  /**
   * Both overrides are empty, so execute is the only method here with any effect.
   */
  @Override
  public final void fallback()
  {
  }

  @Override
  public final void sendData(byte[] paramArrayOfByte)
  {
  }
}
