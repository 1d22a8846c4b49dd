package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollStateListener;

/**
 * No-op over-scroll state listener; every state change is received and ignored.
 */
final class OverScrollStateAdapter2 implements IOverScrollStateListener {
    private OverScrollStateAdapter2() {
    }

    OverScrollStateAdapter2(byte b) {
        this();
    }

    @Override
    public final void onOverScrollStateChange(IOverScrollDecor iOverScrollDecor, int i, int i2) {
    }
}
