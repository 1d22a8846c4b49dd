package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollUpdateListener;

/**
 * No-op over-scroll update listener; every offset update is received and ignored.
 */
final class OverScrollUpdateAdapter2 implements IOverScrollUpdateListener {
    private OverScrollUpdateAdapter2() {
    }

    OverScrollUpdateAdapter2(byte b) {
        this();
    }

    @Override
    public final void onOverScrollUpdate(IOverScrollDecor iOverScrollDecor, int i, float f) {
    }
}
