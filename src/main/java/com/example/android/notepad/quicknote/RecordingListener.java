package com.example.android.notepad.quicknote;

/**
 * onPartialResult is called from a background thread every 400 ms with dots appended.
 * onRecordingSecond counts earlier merged segments too. onRecordFileCreated may receive null after
 * a first clip that was too short.
 */
public interface RecordingListener {
    /** 录音音量变化回调 */
    void onVolumeChanged(float volume);

    /**
     * 部分识别结果回调（录音过程中）
     *
     * @param text 部分识别文本
     */
    void onPartialResult(String text);

    /**
     * 最终识别结果回调
     *
     * @param text 最终识别文本
     */
    void onFinalResult(String text);

    /** 录音文件生成回调 */
    void onRecordFileCreated(String filePath);

    /**
     * 录音状态变化回调
     *
     * @param isRecording 是否正在录音
     */
    void onRecordingStateChanged(boolean isRecording);

    /**
     * 录音时长更新回调
     *
     * @param seconds 累计录音秒数
     */
    void onRecordingSecond(int seconds);

    /**
     * 语音识别状态回调
     *
     * @param state 当前语音识别的状态
     */
    void onRecognitionStatus(int state);

    /** ASR引擎就绪回调（可以执行语音识别时触发） */
    void onAsrReady();

    /** 短按录音开始回调 */
    void onPressRecordStarted();

    /** 短按录音停止回调 */
    void onPressRecordStopped();

    /** 长按录音开始回调 */
    void onLongRecordStarted();

    /** 长按录音停止回调 */
    void onLongRecordStopped();

    /** 录音删除回调 */
    void onRecordingDeleted();

    /** 录音时间过短回调（短按录音不足1秒） */
    void onRecordingTooShort();

    /** 录音超时回调（录音时长达到最大限制） */
    void onRecordingTimeout();
}
