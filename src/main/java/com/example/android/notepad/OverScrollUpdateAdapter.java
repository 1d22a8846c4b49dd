/*
 * Empty over-scroll update listener attached by StaggeredLayoutPreDrawListener; it holds a
 * reference to that listener but ignores every offset update it receives.
 */
package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollUpdateListener;

final class OverScrollUpdateAdapter implements IOverScrollUpdateListener {
    final StaggeredLayoutPreDrawListener outer;

    OverScrollUpdateAdapter(StaggeredLayoutPreDrawListener staggeredLayoutPreDrawListener) {
        this.outer = staggeredLayoutPreDrawListener;
    }

    public final void onOverScrollUpdate(IOverScrollDecor decor, int direction, float offset) {
    }
}
