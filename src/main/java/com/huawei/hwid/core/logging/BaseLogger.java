/*
 * Defines the hooks a logger backend implements (debug, error, info) and builds the tag prefix.
 * Inside the package named com.huawei.hwid, that prefix carries the installed app's version name;
 * anywhere else it is a fixed SDK tag.
 */
package com.huawei.hwid.core.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public abstract class BaseLogger {
    static String tag = "";
    
    abstract void debug(String tag, String msg);
    
    abstract void error(String tag, String msg);
    
    abstract void info(String tag, String msg);
    
    static String buildTag(Context context) {
        String version = "";
        
        if(null != context && "com.huawei.hwid".equals(context.getPackageName())){
	    	PackageManager pm = context.getPackageManager();
	    	try {
	            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                version = "HwID_APK_log[" + packageInfo.versionName + "]:";
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("hwid" , "getVersionTag error" + e.getMessage());
            }
		}

        // An empty version covers three cases: a null context, a foreign package and a failed
        // package lookup. In all three, callers still get a non-empty tag.
        return TextUtils.isEmpty(version) ? "HwID_SDK_log[2.6.1.301]" : version;
    }
}
