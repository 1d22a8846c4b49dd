/*
 * Server-side binder base for the sync service: asInterface turns an IBinder into an ISyncService,
 * and onTransact decodes incoming calls and forwards them to the abstract interface methods that a
 * subclass implements. Each known code first checks the interface descriptor, then reads arguments
 * in the exact order the caller wrote them, calls the method, and writes a no-exception header.
 * Codes 1 to 3 also write a result int after that header. Codes not listed fall through to Binder.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SyncServiceStub extends Binder
  implements ISyncService
{
  /**
   * Returns null for a null binder, the local object itself when queryLocalInterface yields an
   * ISyncService, and otherwise a SyncServiceProxy wrapping the binder.
   */
  public static ISyncService asInterface(IBinder paramIBinder)
  {
    ISyncService localObject;
    if (paramIBinder == null)
    {
      localObject = null;
    }
    else
    {
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      localObject = localIInterface != null && localIInterface instanceof ISyncService ? (ISyncService) localIInterface : new SyncServiceProxy(paramIBinder);
    }
    return localObject;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // Stays true for every handled code; only the default branch can change it, to whatever Binder
    // returns.
    boolean bool = true;
    switch (paramInt1)
    {
    case 1:
    {
      // enforceInterface throws SecurityException when the parcel's descriptor differs, so no
      // argument is read from a parcel meant for another interface.
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // A leading int flags whether a SyncType follows: nonzero means it is rebuilt through
      // CREATOR, zero passes null, so a flag of 0 calls requestSync(null).
      int syncResult = requestSync(paramParcel1.readInt() != 0 ? SyncType.CREATOR.createFromParcel(paramParcel1) : null);
      paramParcel2.writeNoException();
      // The result int goes after the no-exception header, which is where the caller reads it.
      paramParcel2.writeInt(syncResult);
      break;
    }
    case 2:
    {
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      int status = getSyncStatus(paramParcel1.readInt());
      paramParcel2.writeNoException();
      paramParcel2.writeInt(status);
      break;
    }
    case 3:
    {
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      boolean registered = registerCallback(SyncCallbackStub.asInterface(paramParcel1.readStrongBinder()), paramParcel1.readString());
      paramParcel2.writeNoException();
      // Booleans travel as ints: true is written as 1 and false as 0.
      paramParcel2.writeInt(registered ? 1 : 0);
      break;
    }
    case 4:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // The callback binder is wrapped through SyncCallbackStub.asInterface, and the string is
      // read after it.
      unregisterCallback(SyncCallbackStub.asInterface(paramParcel1.readStrongBinder()), paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case 5:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // Java evaluates arguments left to right, so the first readString becomes the method's first
      // string and the list is read last; reordering these calls would shift every field.
      deleteUnstructFiles(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createStringArrayList());
      paramParcel2.writeNoException();
      break;
    case 6:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // The LocalId list is rebuilt through LocalId.CREATOR, and the trailing int is read only
      // after the whole list.
      updateLocalIds(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createTypedArrayList(LocalId.CREATOR), paramParcel1.readInt());
      paramParcel2.writeNoException();
      break;
    case 7:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // The boolean arrives as an int, so any nonzero value, not only 1, means true.
      uploadSyncDataWithDeletes(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createTypedArrayList(SyncData.CREATOR), paramParcel1.createStringArrayList(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 8:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      uploadSyncData(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createTypedArrayList(SyncData.CREATOR), paramParcel1.createTypedArrayList(SyncData.CREATOR), paramParcel1.createStringArrayList(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 9:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      compareIds(paramParcel1.readString(), paramParcel1.createStringArrayList(), paramParcel1.createStringArrayList());
      paramParcel2.writeNoException();
      break;
    case 10:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      downUnstructFile(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createTypedArrayList(UnstructData.CREATOR));
      paramParcel2.writeNoException();
      break;
    case 11:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      updateCtag(paramParcel1.readString(), paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case 12:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      setSyncStatus(paramParcel1.readInt());
      paramParcel2.writeNoException();
      break;
    case 13:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // Two flag ints follow the byte array: the first nonzero value becomes the first boolean,
      // the second the second.
      uploadFileWithFlags(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0, paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 14:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      writeFileWithFlags(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0, paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 15:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      uploadFile(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 16:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      // Here an int sits between the bytes and the flag, and the caller must write it in that
      // slot.
      uploadChunk(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 17:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      saveData(paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 18:
      paramParcel1.enforceInterface("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      writeFile(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    // interface transaction: reply with the descriptor
    case 1598968902:
      paramParcel2.writeString("com.huawei.android.hicloud.sync.service.aidl.ISyncService");
      break;
    default:
      // Binder handles every other code, and its return value becomes this method's result.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    }
    return bool;
  }
}
