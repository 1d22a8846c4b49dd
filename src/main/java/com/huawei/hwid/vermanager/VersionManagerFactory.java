/*
 * Static entry points that give callers the account-center WebView client and the active version
 * manager.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;
import android.webkit.WebViewClient;

import com.huawei.callback.PageLoadListener;

public abstract class VersionManagerFactory
{
  public static WebViewClient createWebViewClient(Context context, PageLoadListener listener)
  {
    return new ReleaseAccountCenterWebViewClient(context, listener);
  }
  
  public static VersionManagerBase getVersionManager()
  {
    return VersionManager.getInstance();
  }
}
