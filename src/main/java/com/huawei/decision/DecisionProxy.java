/*
 * Client-side IDecision that turns each call into one synchronous binder transaction on the
 * wrapped remote object. Every method takes the same steps: obtain two parcels, write
 * DecisionStub's interface token, and write the arguments in exactly the order
 * DecisionStub.onTransact reads them. It then transacts with the matching code and calls
 * readException to surface a server-side exception. Finally it reads the int result and, for
 * batchCheck and evaluate, the updated output collection. DecisionStub.asInterface creates the
 * instances.
 */
package com.huawei.decision;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

final class DecisionProxy implements IDecision 
{
    /**
     * Every transaction goes to this binder, and asBinder hands it back so the remote object can
     * be passed on or compared.
     */
    private IBinder mRemote;

    DecisionProxy(IBinder remote) 
    {
        mRemote = remote;
    }
    
	@Override
	public final IBinder asBinder() 
	{
		return mRemote;
	}
	
	@Override
	public final void requestDecision(Map params, IDecisionCallback callback) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeMap(params);
	        // A null callback goes out as a null binder, which the stub turns back into a null
	        // callback; otherwise only the callback's binder crosses, not the object itself.
	        data.writeStrongBinder(callback == null ? null : callback.asBinder());
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_requestDecision, data, reply, 0);
	        
	        // Rethrows an exception the server wrote into the reply; for this void method a clean
	        // reply carries nothing else.
	        reply.readException();
	        
	    }
		finally 
		{
	        // Runs in finally so both parcels are returned to the pool even when transact throws,
	        // for example because the remote process has died.
	        reply.recycle();
	        data.recycle();
	    }
	}
	
	@Override
	public final int decide(Map params) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeMap(params);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_decide, data, reply, 0);
	        
	        reply.readException();
	        // The int is read only after readException, because the stub writes the no-exception
	        // marker before the result.
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	    
	    return result;
	}
	@Override
	public final int revoke(String pname_caller, String pname) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(pname_caller);
	        // The stub reads these two strings back in this same order, pname_caller first and
	        // then pname.
	        data.writeString(pname);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_revoke, data, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	 
	    return result;
	}
	@Override
	public final int check(String svc, int tid, Map data, Map extra) throws RemoteException 
	{
	    // Named data_ because the Map parameter already uses the name data.
	    Parcel data_ = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data_.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data_.writeString(svc);
	        // The order svc, tid, data, extra must match the order in which the stub's check case
	        // reads them.
	        data_.writeInt(tid);
	        data_.writeMap(data);
	        data_.writeMap(extra);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_check, data_, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data_.recycle();
	    }
	    
	    return result;    
	}
	@Override
	public final int queryStatus(String pname) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(pname);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_queryStatus, data, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	 
	    return result;
	}
	@Override
	public final int verify(String pname_caller, String pname) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(pname_caller);
	        data.writeString(pname);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_verify, data, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
		
	    return result;	
	}
	 
	@Override
	public final int record(String pname_caller, String file, int ed) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(pname_caller);
	        data.writeString(file);
	        // ed travels as the third value, and the stub reads it as an int and passes it
	        // straight to record.
	        data.writeInt(ed);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_record, data, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	 
	    return result;
	}
	@Override
	public final int batchCheck(String svc, List li_pname, List lo_ed) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(svc);
	        // Both lists are sent; lo_ed is refilled from the reply.
	        data.writeList(li_pname);
	        data.writeList(lo_ed);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_batchCheck, data, reply, 0);
	        
	        reply.readException();
	        // In the reply the result int comes before the list, so it has to be read first.
	        result = reply.readInt();
	        // readList appends to the list it is given, so the caller's old entries are dropped
	        // first. Example: lo_ed goes out as [0, 0] and the reply list is [1, 2]; the caller
	        // ends with [1, 2] rather than [0, 0, 1, 2].
	        lo_ed.clear();
	        reply.readList(lo_ed, getClass().getClassLoader());
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	 
	    return result;
	}
	
	@Override
	public final int evaluate(String svc, String pname, Map candidates) throws RemoteException 
	{
	    Parcel data = Parcel.obtain();
	    Parcel reply = Parcel.obtain();
	    int result;
	    
	    try 
		{
	        data.writeInterfaceToken(DecisionStub.DESCRIPTOR);
	        
	        // Write parameters.
	        data.writeString(svc);
	        data.writeString(pname);
	        data.writeMap(candidates);
	        
	        // Transact to server.
	        mRemote.transact(DecisionStub.TRANSACTION_evaluate, data, reply, 0);
	        
	        reply.readException();
	        result = reply.readInt();
	        // Entries from the server's copy of the map are put into the caller's candidates map.
	        // So evaluate both returns an int and updates its map argument in place.
	        reply.readMap(candidates, getClass().getClassLoader());
	    }
		finally 
		{
	        reply.recycle();
	        data.recycle();
	    }
	 
	    return result;
	}
}
