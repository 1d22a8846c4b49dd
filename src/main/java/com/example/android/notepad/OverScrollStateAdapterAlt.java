/*
 * Empty over-scroll state listener attached by StaggeredLayoutPreDrawAlt; it holds a reference to
 * that listener and ignores every state change.
 */
package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollStateListener;

final class OverScrollStateAdapterAlt implements IOverScrollStateListener {
    final StaggeredLayoutPreDrawAlt outer;

    OverScrollStateAdapterAlt(StaggeredLayoutPreDrawAlt staggeredLayoutPreDrawAlt) {
        this.outer = staggeredLayoutPreDrawAlt;
    }

    public final void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
    }
}
