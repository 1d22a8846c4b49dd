/*
 * Declares the remote sync service contract that SyncServiceStub dispatches by transaction code.
 * It covers sync requests and status, callback registration, record upload and compare, local id
 * and ctag updates, and file or chunk transfer. Each method may throw RemoteException, as any
 * cross-process call can.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface ISyncService extends IInterface
{
  /**
   * Transaction 8; the two SyncData lists are decoded as typed lists, then a string list, then the
   * boolean as a nonzero int.
   */
  public abstract void uploadSyncData(String paramString1, String paramString2, List<SyncData> paramList1, List<SyncData> paramList2, List<String> paramList, boolean paramBoolean)
    throws RemoteException;

  public abstract void uploadSyncDataWithDeletes(String paramString1, String paramString2, List<SyncData> paramList1, List<String> paramList, boolean paramBoolean)
    throws RemoteException;

  public abstract void compareIds(String paramString, List<String> paramList1, List<String> paramList2)
    throws RemoteException;

  public abstract void downUnstructFile(String paramString1, String paramString2, List<UnstructData> paramList)
    throws RemoteException;

  /**
   * Transaction 17, the only byte-carrying call here that takes a single string before its bytes.
   */
  public abstract void saveData(String paramString, byte[] paramArrayOfByte, boolean paramBoolean)
    throws RemoteException;

  public abstract void setSyncStatus(int paramInt)
    throws RemoteException;

  public abstract void unregisterCallback(ISyncCallback paramISyncCallback, String paramString)
    throws RemoteException;

  public abstract void updateCtag(String paramString1, String paramString2)
    throws RemoteException;

  public abstract void updateLocalIds(String paramString1, String paramString2, List<LocalId> paramList, int paramInt)
    throws RemoteException;

  /**
   * Transaction 16; the int is read between the bytes and the boolean.
   */
  public abstract void uploadChunk(String paramString1, String paramString2, byte[] paramArrayOfByte, int paramInt, boolean paramBoolean)
    throws RemoteException;

  /**
   * Transaction 3; the stub sends the result back as 1 or 0.
   */
  public abstract boolean registerCallback(ISyncCallback paramISyncCallback, String paramString)
    throws RemoteException;

  public abstract void writeFile(String paramString1, String paramString2, byte[] paramArrayOfByte, boolean paramBoolean)
    throws RemoteException;

  public abstract void uploadFile(String paramString1, String paramString2, byte[] paramArrayOfByte, boolean paramBoolean)
    throws RemoteException;

  /**
   * Transaction 1; the SyncType arrives as null when the caller writes a zero presence flag.
   */
  public abstract int requestSync(SyncType paramSyncType)
    throws RemoteException;

  public abstract void writeFileWithFlags(String paramString1, String paramString2, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2)
    throws RemoteException;

  public abstract void uploadFileWithFlags(String paramString1, String paramString2, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2)
    throws RemoteException;

  public abstract int getSyncStatus(int paramInt)
    throws RemoteException;

  public abstract void deleteUnstructFiles(String paramString1, String paramString2, List<String> paramList)
    throws RemoteException;
}
