/*
 * Empty over-scroll state listener attached by StaggeredLayoutPreDrawListener; it holds a
 * reference to that listener but ignores every state change it receives.
 */
package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollStateListener;

final class OverScrollStateAdapter implements IOverScrollStateListener {
    final StaggeredLayoutPreDrawListener outer;

    OverScrollStateAdapter(StaggeredLayoutPreDrawListener staggeredLayoutPreDrawListener) {
        this.outer = staggeredLayoutPreDrawListener;
    }

    public final void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
    }
}
