/*
 * Handler that, on any message, advances the controller's cover pager to the next page and wraps
 * to 0 after the last. It holds the controller only weakly, so a queued message does not keep it
 * alive; if the controller is gone, it logs and returns.
 */
package com.example.android.notepad.ui;

import android.os.Handler;
import android.os.Message;

import com.example.android.notepad.quicknote.floatwindow.FloatWindowLog;

import java.lang.ref.WeakReference;

final class WeakPageHandler extends Handler {

    private final WeakReference<NavigationViewPagerController> ownerRef;

    WeakPageHandler(NavigationViewPagerController owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        NavigationViewPagerController myOwner = ownerRef.get();
        if (myOwner == null) {
            FloatWindowLog.i("NavigationViewPager", "MyHandler handleMessage navigation = null");
            return;
        }
        // For example, with 3 pages, position 2 gives (2 + 1) % 3 = 0.
        myOwner.viewPager.setCurrentItem((myOwner.currentPosition + 1) % myOwner.animResIds.length, true);
    }
}
