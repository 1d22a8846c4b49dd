package com.huawei.decision;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder contract for the decision service. Every call may throw RemoteException when the remote
 * process dies or the transaction fails.
 */
public interface IDecision extends IInterface {
	
	/**
	 * 提交请求，触发决策请求。
	 * @param params 执行决策所需的信息Map{key:value}
	 * @param callback 决策结果回调接口
	 * @throws RemoteException
	 */
	void requestDecision(Map params, IDecisionCallback callback) throws RemoteException;
	
	/**
	 * 根据提供的数据，执行决策。并返回决策结果。
	 * @param params 执行决策所需的信息Map{key:value}
	 * @return 决策结果 
	 * @throws RemoteException
	 */
	int decide(Map params) throws RemoteException;
	
	/**
	 * 撤销决策
	 * @param pname_caller 调用方包名
	 * @param pname 进行决策的包名
	 * @throws RemoteException
	 */
	int revoke(String pname_caller, String pname)throws RemoteException;
	
	/**
	 * 查询决策结果。
	 * @param svc 进行决策的服务
	 * @throws RemoteException
	 */
	int check(String svc, int tid, Map data, Map extra) throws RemoteException;
	
	/**
	 * 查询决策状态
	 * @param pname 进行决策的包名
	 * @return 状态
	 * @throws RemoteException
	 */
	int queryStatus(String pname)  throws RemoteException;
	
	/**
	 * 检查决策请求是否合法
	 * @param pname_caller 调用方包名
	 * @param pname 进行决策的包名
	 * @throws RemoteException
	 */
	int verify(String pname_caller,String pname) throws RemoteException;
	
	/**
	 * 更新决策结果。
	 * @param svc 进行决策的服务
	 * @param pname 进行决策的包名
	 * @param ed 决策结果
	 * @throws RemoteException
	 */
	int record(String svc, String pname, int ed) throws RemoteException;
	
	/**
	 * 批量查询决策结果。
	 * @param svc 进行决策的服务
	 * @param li_pname 列表，进行决策的包名
	 * @param lo_ed 决策结果列表
	 * @throws RemoteException
	 */
	int batchCheck(String svc, List li_pname, List lo_ed) throws RemoteException;
	
	/**
	 * 提交结果给决策引擎，获得最终决策结果
	 * @param svc 进行决策的服务
	 * @param pname 进行决策的包名
	 * @param map 提交的结果，返回时由服务端内容更新
	 * @throws RemoteException
	 */
	int evaluate(String svc, String pname,Map map) throws RemoteException;
}
