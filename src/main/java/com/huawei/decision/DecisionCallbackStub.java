/*
 * Receiving side of the callback: a subclass implements onResult, and onTransact checks the
 * interface token, decodes the map, calls onResult and writes an empty success reply. DESCRIPTOR
 * and TRANSACTION_onResult are what DecisionCallbackProxy writes, so the two classes must stay in
 * step.
 */
package com.huawei.decision;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class DecisionCallbackStub extends Binder implements IDecisionCallback 
{
	static final String DESCRIPTOR = "com.huawei.common.service.IDecisionCallback";
	
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
    {
        switch (code) 
        {
		        
	        case INTERFACE_TRANSACTION:
	        {
	            reply.writeString(DESCRIPTOR);
	            return true;
	        }
	        
	        case TRANSACTION_onResult:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // The map comes back as a HashMap, or as null when the sender passed null, and the
	            // subclass's class loader resolves any custom values in it.
	            Map res_map = data.readHashMap(getClass().getClassLoader());
	            onResult(res_map);
	            
	            reply.writeNoException();
	            return true;
	        }
	    }
        
        return super.onTransact(code, data, reply, flags);
    }
    
    static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
