/*
 * WebView client that passes page-start and page-finish events, with their URLs, to a
 * PageLoadListener. Each event runs the base WebViewClient handling and logs before the listener
 * is told.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.callback.PageLoadListener;
import com.huawei.hwid.core.logging.LogManager;

public class ReleaseAccountCenterWebViewClient
  extends WebViewClient
{
  private PageLoadListener callback = null;
  
  public ReleaseAccountCenterWebViewClient(Context context, PageLoadListener listener)
  {
    // The listener must not be null, because both page callbacks call it without checking.
    callback = listener;
  }
  
  @Override
  public void onPageFinished(WebView webView, String url)
  {
    super.onPageFinished(webView, url);
    LogManager.debug("ReleaseAccountCenterWebViewClient", "onPageFinished");
    callback.onPageFinished(url);
  }
  
  @Override
  public void onPageStarted(WebView webView, String url, Bitmap favicon)
  {
    super.onPageStarted(webView, url, favicon);
    LogManager.debug("ReleaseAccountCenterWebViewClient", "onPageStarted");
    callback.onPageStarted(url);
  }
}
