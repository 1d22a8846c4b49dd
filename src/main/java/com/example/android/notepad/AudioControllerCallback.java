package com.example.android.notepad;

import java.util.ArrayList;

/**
 * NoteAudioController 回调接口，把录音、播放相关的状态和事件通知给外部调用方。
 * 录音与 ASR：onRecordingStarted、onRecordingPaused、onRecordingSaved、onRecordingRms、onRecordingSecond、
 * onFileReady、onAsrInit、onAsrError、onAsrText、onAudioTooShort
 * 播放：onPrepared、onDurationReady、onPlayStart、onPlayPause、onPlayProgress、onSeekProgress、onPlayComplete、onPlayDelete、onStop
 * 其他：onPauseSaved、onWaveform
 */
public interface AudioControllerCallback {

    // region 录音与 ASR

    /** 录音已开始。 */
    void onRecordingStarted();

    /** 录音已暂停。 */
    void onRecordingPaused();

    /** 保存录音时调用。 */
    void onRecordingSaved();

    /**
     * 录音音量 RMS 更新。
     *
     * @param rms 当前 RMS 值
     */
    void onRecordingRms(float rms);

    /**
     * 录音时长每秒更新一次。
     *
     * @param seconds 当前累计秒数
     */
    void onRecordingSecond(int seconds);

    /**
     * 页面 onPause 中断录音时调用。
     */
    void onPauseSaved();

    /**
     * 录音文件已创建（或合并为最终文件）。
     *
     * @param firstFileName 第一段录音的文件名
     * @param finalPath     最终录音文件的路径
     */
    void onFileReady(String firstFileName, String finalPath);

    /** 语音识别服务初始化成功。 */
    void onAsrInit();

    /**
     * 语音识别返回错误。
     *
     * @param errorCode 错误码
     */
    void onAsrError(int errorCode);

    /**
     * 识别文本或录音提示点更新时调用。
     *
     * @param isEmpty        识别文本是否为空（此时 displayedText 只含提示点）
     * @param displayedText  要展示的文本
     */
    void onAsrText(boolean isEmpty, String displayedText);

    /** 音频时长过短时的回调。 */
    void onAudioTooShort();

    // endregion

    // region 播放

    /** 播放已开始。 */
    void onPlayStart();

    /** 播放已暂停。 */
    void onPlayPause();

    /**
     * 录音删除后调用。
     */
    void onPlayDelete();

    /**
     * 播放进度更新（约每 100ms）。
     *
     * @param currentMillis 当前播放位置（毫秒）
     * @param progress      播放进度 0-1
     */
    void onPlayProgress(long currentMillis, float progress);

    /**
     * 播放器准备完毕。
     *
     * @param durationMillis duration of the audio in milliseconds
     */
    void onPrepared(long durationMillis);

    /**
     * 加载音频后时长已就绪。
     *
     * @param durationMillis 时长（毫秒）
     */
    void onDurationReady(long durationMillis);

    /**
     * 播放完成回调。
     */
    void onPlayComplete();

    /**
     * 播放已停止。
     */
    void onStop();

    /**
     * 跳转播放位置后的进度回调。
     *
     * @param currentMillis 当前位置（毫秒）
     * @param progress      0-1
     */
    void onSeekProgress(long currentMillis, float progress);

    // endregion

    // region 其他

    /**
     * 加载到的波形数据。
     *
     * @param waveform 波形列表
     */
    void onWaveform(ArrayList<Short> waveform);

    // endregion
}
