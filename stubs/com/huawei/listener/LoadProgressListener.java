// Stand-in for the account sign-in service's com.huawei.listener.LoadProgressListener (outside code
// not served by any registry): hears when a page load starts and finishes.
package com.huawei.listener;

public interface LoadProgressListener {
    void onStart(String url);

    void onFinish(String url);
}
