/*
 * Feeds a shared CallerResult: each onCount call adds one to failCount, successCount or skipCount
 * for code 0, 1 or 2, so the totals count every callback made through this wrapper.
 */
package com.example.android.notepad.data;

/**
 * 计数回调，按类型累加 CallerResult 中的计数
 *
 */
final class CallerResultWrapper implements CountListener {
    /**
     * 计数容器
     */
    private CallerResult counter = null;

    /**
     * 构造方法
     *
     * @param counter 计数容器
     */
    CallerResultWrapper(CallerResult counter) {
        this.counter = counter;
    }

    /**
     * 回调方法
     *
     * @param budCount 类型 (0、1、2)
     */
    @Override
    public final void onCount(int budCount) {
        switch (budCount) {
            case 0:
                counter.failCount++;
                break;
            case 1:
                counter.successCount++;
                break;
            case 2:
                counter.skipCount++;
                break;
            // Any other code, such as 3 or -1, changes no count.
            default:
                break;
        }
    }
}
