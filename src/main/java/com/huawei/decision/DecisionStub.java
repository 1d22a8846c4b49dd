/*
 * Server-side base for IDecision: a subclass supplies the IDecision methods. onTransact picks each
 * incoming transaction by its code, checks the interface token and reads the arguments in the
 * proxy's write order. It then calls the method and writes the no-exception marker, any int result
 * and, for batchCheck and evaluate, the output collection. asInterface is the client entry point:
 * it returns a local IDecision when the binder yields one, or else a DecisionProxy around the
 * binder. The TRANSACTION_ codes at the end tie both sides together.
 */
package com.huawei.decision;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class DecisionStub extends Binder implements IDecision 
{
	/**
	 * Interface token that every transaction must start with: the proxy writes it,
	 * enforceInterface checks it, and INTERFACE_TRANSACTION returns it.
	 */
	static final String DESCRIPTOR = "com.huawei.common.service.IDecision";
	
	/**
     * Retrieve the interface from a binder.
     */
    public static IDecision asInterface(IBinder binder) 
    {
        if (binder == null)
            return null;

        // When the binder yields a local IDecision for DESCRIPTOR, calls go straight to that
        // object with no parceling; otherwise a DecisionProxy wraps the binder and marshals every
        // call.
        IInterface interface_ = binder.queryLocalInterface(DESCRIPTOR);
        if (interface_ != null && interface_ instanceof IDecision)
            return (IDecision) interface_;
        
        return new DecisionProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
    {
        switch (code) 
        {
		        
	        // Answers the framework's descriptor query without checking any token.
	        case INTERFACE_TRANSACTION:
	        {
	            reply.writeString(DESCRIPTOR);
	            return true;
	        }
	        
	        case TRANSACTION_requestDecision:
	        {
	            // Throws SecurityException before any argument is read if the parcel's leading
	            // token is not DESCRIPTOR.
	            data.enforceInterface(DESCRIPTOR);
	            
	            Map params = data.readHashMap(getClass().getClassLoader());
	            // The callback arrives as a raw binder, and null means the caller passed no
	            // callback.
	            IBinder b = data.readStrongBinder();
	            
	            // Use the local callback object if present, else a proxy.
	            IDecisionCallback callback;
	            if (b == null)
	                callback = null;
	            else
	            {
	                IInterface local = b.queryLocalInterface(DecisionCallbackStub.DESCRIPTOR);
	                callback = local != null && local instanceof IDecisionCallback ? (IDecisionCallback) local : new DecisionCallbackProxy(b);
	            }
	            
	            requestDecision(params, callback);
	            // If the implementation throws a RuntimeException, this line is never reached.
	            // Binder's transaction handling sends the exception back in the reply instead, and
	            // the proxy's readException rethrows it.
	            reply.writeNoException();
	            return true;
	        }
	        
	        case TRANSACTION_decide: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            Map params = data.readHashMap(getClass().getClassLoader());
	            
	            // Call the decision method.
	            int result = decide(params);
	            
	            //返回
	            reply.writeNoException();
	            // The result goes after the no-exception marker, the order in which
	            // DecisionProxy.decide reads them.
	            reply.writeInt(result);
	            return true;
	        }
	        
	        case TRANSACTION_revoke: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String pname_caller = data.readString();
	            String pname = data.readString();
	            
	            // Call the decision method.
	            int result = revoke(pname_caller, pname);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            
	            return true;
	        }
	        
	        case TRANSACTION_check: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String svc = data.readString();
	            int tid = data.readInt();
	            // One loader serves both maps, and they are read in the order the proxy wrote
	            // them: data first, then extra.
	            ClassLoader cloader = getClass().getClassLoader();
	            Map d = data.readHashMap(cloader);
	            Map extra = data.readHashMap(cloader);
	            
	            // Call the decision method.
	            int result = check(svc, tid, d, extra);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            return true;
	        }
	        
	        case TRANSACTION_queryStatus: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String pname = data.readString();
	            
	            // Call the decision method.
	            int result = queryStatus(pname);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            return true;
	        }
	        case TRANSACTION_verify: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String pname_caller = data.readString();
	            String pname = data.readString();
	            
	            // Call the decision method.
	            int result = verify(pname_caller, pname);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            return true;
	        }
	        case TRANSACTION_record: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String pname_caller = data.readString();
	            String file = data.readString();
	            // This third int is record's ed argument, and the same local then holds the value
	            // record returns.
	            int result = data.readInt();
	            
	            // Call the decision method.
	            result = record(pname_caller, file, result);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            return true;
	        }
	        case TRANSACTION_batchCheck: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String svc = data.readString();
	            ClassLoader cloader = getClass().getClassLoader();
	            // Both lists are read in full, including the output list lo_ed, which goes back
	            // after the int result.
	            List pname = data.readArrayList(cloader);
	            // readArrayList builds a new list, or returns null if the proxy sent null.
	            List ed = data.readArrayList(cloader);
	            
	            // Call the decision method.
	            int result = batchCheck(svc, pname, ed);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            // ed is written after the result, so changes the implementation made to it reach
	            // the caller, who reads the int first and then refills lo_ed.
	            reply.writeList(ed);
	            return true;
	        }
	        case TRANSACTION_evaluate: 
	        {
	            data.enforceInterface(DESCRIPTOR);
	            
	            // Read parameters.
	            String svc = data.readString();
	            String pname = data.readString();
	            Map candidates = data.readHashMap(getClass().getClassLoader());
	            
	            
	            // Call the decision method.
	            int result = evaluate(svc, pname, candidates);
	            
	            //返回
	            reply.writeNoException();
	            reply.writeInt(result);
	            // The map goes back as evaluate left it, so the proxy can put its entries into the
	            // caller's candidates.
	            reply.writeMap(candidates);
	            return true;
	        }
	    }
        
        // Unknown codes go to Binder's default handling, which serves the framework's own
        // transactions and returns false for anything else.
        return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Each code is FIRST_CALL_TRANSACTION plus its position, so DecisionProxy and this switch must
     * agree and the order must stay fixed. For example, decide is FIRST_CALL_TRANSACTION + 1,
     * which is 2.
     */
    static final int TRANSACTION_requestDecision 	= (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_decide				= (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_revoke				= (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_check	 			= (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_queryStatus 		= (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_verify 			= (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_record 			= (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_batchCheck			= (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_evaluate			= (IBinder.FIRST_CALL_TRANSACTION + 8);
}
