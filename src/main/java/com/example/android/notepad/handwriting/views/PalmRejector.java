/*
 * Decides whether a touch is a palm. Stylus input never is, while a finger down within 3000 ms of
 * the last recordTouchTime call is, and the verdict is held until the next down.
 */
package com.example.android.notepad.handwriting.views;

import android.view.MotionEvent;

// 拒绝掌触检测类
public final class PalmRejector {
    // 上一次触摸事件的时间戳
    private long lastTouchTime = -1;
    // 拒绝掌触状态标记
    private boolean palmRejected = false;

    // 判断是否为掌触事件
    public final boolean isPalm(MotionEvent motionEvent) {
        // 情形1：触摸工具为手写笔时，不视为掌触
        if (MotionEvent.TOOL_TYPE_STYLUS == motionEvent.getToolType(0)) {
            return false;
        }

        // 情形2：检测到手指按下行为
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 若距离上一次触摸时间不超过3秒，判定为掌触操作，并激活拒绝状态
            if (lastTouchTime > 0 && System.currentTimeMillis() - lastTouchTime <= 3000) {
                palmRejected = true;
                return true;
            } else {
                // 重置拒绝掌触状态，当前为正常操作模式
                palmRejected = false;
                return false;
            }
        }
        // Events other than a down return the latest down's verdict. For example, a record at
        // 10000 ms and a down at 12500 ms reject everything until the next down.
        return palmRejected;
    }

    // 记录触摸时间戳
    public final void recordTouchTime() {
        lastTouchTime = System.currentTimeMillis();
    }
}
