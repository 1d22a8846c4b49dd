// Stand-in for the account sign-in service's com.huawei.callback.PageLoadListener (outside code not
// served by any registry): hears when an account page starts and finishes loading.
package com.huawei.callback;

public interface PageLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
