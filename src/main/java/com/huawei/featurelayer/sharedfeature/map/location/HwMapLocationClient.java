/*
 * Wraps an ILocationClient loaded through FeatureLoader and initialized with the given Context at
 * construction. Each public method forwards to it when it is present and otherwise only logs.
 * Calls made after a failed load therefore do nothing and report no failure to the caller.
 */
package com.huawei.featurelayer.sharedfeature.map.location;

import android.content.Context;
import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.ILocationClient;

public class HwMapLocationClient{

	private ILocationClient mClient;
	private static final String TAG = "HwMapLocationClient";

	public HwMapLocationClient(Context context){
		mClient = (ILocationClient) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
				ILocationClient.class.getCanonicalName());
		// init runs only after a successful load, so a null client is never initialized and every
		// later call takes the logging branch.
		if(null != mClient) {
		    mClient.init(context);
        }else {
            Log.e(TAG, "error mClient is null");
        }

	}

	public void startLocation(){
		if(null != mClient){
			mClient.startLocation();
		}else {
            Log.e(TAG, "startLocation error mClient is null");
        }
	}

	public void stopLocation(){
		if(null != mClient){
			mClient.stopLocation();
		}else {
            Log.e(TAG, "stopLocation error mClient is null");
        }
	}

	/**
	 * onDestroy is forwarded but the reference is kept, so calls made afterwards still reach the
	 * same client.
	 */
	public void onDestroy(){
		if(null != mClient){
			mClient.onDestroy();
		}else {
            Log.e(TAG, "onDestroy error mClient is null");
        }
	}

	public void setLocationOption(HwMapLocationClientOption option ){
		if(null != mClient){
			mClient.setLocationOption(option);
		}else {
            Log.e(TAG, "setLocationOption error mClient is null");

        }
	}

	public void setLocationListener(HwMapLocationListener listener){
		if(null != mClient){
			mClient.setLocationListener(listener);
		}else {
            Log.e(TAG, "setLocationListener error mClient is null");
        }
	}

	public void unRegisterLocationListener(HwMapLocationListener listener){
		if(null != mClient){
			mClient.unRegisterLocationListener(listener);
		}else {
            Log.e(TAG, "unRegisterLocationListener error mClient is null");
        }
	}
}
