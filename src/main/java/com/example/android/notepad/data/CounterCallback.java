package com.example.android.notepad.data;

/**
 * 计数回调，按类型累加 CountHolder 中的计数
 *
 */
final class CounterCallback implements CountListener {
    /**
     * 计数容器
     */
    private CountHolder counter = null;

    /**
     * 构造方法
     *
     * @param counter 计数容器
     */
    CounterCallback(CountHolder counter) {
        // counter must not be null when onCount runs, or the increment throws.
        this.counter = counter;
    }

    /**
     * 回调方法
     *
     * @param budCount 类型 (0、1、2)
     */
    @Override
    public final void onCount(int budCount) {
        // Only types 0, 1 and 2 are counted; any other value is ignored.
        switch (budCount) {
            case 0:
                counter.zeroCount++;
                break;
            case 1:
                counter.oneCount++;
                break;
            case 2:
                counter.twoCount++;
                break;
            default:
                break;
        }
    }
}
