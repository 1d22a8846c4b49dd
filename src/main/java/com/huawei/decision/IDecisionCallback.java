package com.huawei.decision;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Callback used by requestDecision to deliver results asynchronously.
 */
public interface IDecisionCallback extends IInterface 
{
	/**
	 * 决策结果回调接口
	 * @param res_map 决策结果
	 * @throws RemoteException
	 */
	void onResult(Map res_map) throws RemoteException;
}
