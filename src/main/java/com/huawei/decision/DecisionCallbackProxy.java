/*
 * Client-side proxy for IDecisionCallback. onResult packs the result map behind the callback's
 * interface token and sends it as a blocking transaction over the wrapped binder. It then rethrows
 * any exception the receiving side wrote into the reply.
 */
package com.huawei.decision;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

final class DecisionCallbackProxy implements IDecisionCallback 
{
    private IBinder mRemote;

    DecisionCallbackProxy(IBinder remote) 
    {
        mRemote = remote;
    }
    
	@Override
	public final IBinder asBinder() 
	{
		return mRemote;
	}
	
	@Override
	public final void onResult(Map res_map) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionCallbackStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeMap(res_map);
	        
	        // Transact to server.
	        mRemote.transact(DecisionCallbackStub.TRANSACTION_onResult, data, reply, 0);
	        
	        reply.readException();
	        
	    }
		finally 
		{
	        // Runs in finally so both parcels go back to the pool even when transact throws, for
	        // example because the remote process has died.
	        reply.recycle();
	        data.recycle();
	    }
	}
}
