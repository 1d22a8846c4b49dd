/*
 * Singleton that drives quick-note recording with live speech recognition and plays back the
 * resulting audio. Start and stop requests set isRecording and recordMode and call
 * RecognizerAgent. The agent reports back through AsrEventListener, which updates the text fields,
 * merges each new file into recordFilePath and enforces the 60-second limit. During recording,
 * DotsTask polls isRecording on a background executor to stream partial text. Playback uses a
 * single MediaPlayer plus ProgressTimerTask on one shared Timer. initRecordAndAsr must run before
 * a start; otherwise startRecordAndAsr returns 1003 and nothing records.
 */
package com.example.android.notepad.quicknote;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.example.android.notepad.quicknote.recognizer.RecognizerAgent;
import com.example.android.notepad.quicknote.recognizer.RecognizerCallback;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

/**
 * 管理录音、语音转文本和媒体播放功能。
 * 提供录音过程中的文本实时转换和录音播放功能。
 */
public final class QuickNoteRecorderController {
    private static final String TAG = "QuickNoteRecorderController";

    /**
     * Guards the creation and clearing of sInstance in getInstance and destroyInstance.
     */
    private static final Object mLock = new Object();
    private static QuickNoteRecorderController sInstance;

    /** 录音中标志 */
    volatile boolean isRecording = false;

    /** 正在播放录音的标志 */
    boolean isPlaying = false;

    /** 待开始的标志 */
    boolean pendingStart = false;

    /** 语音引擎返回的部分和最终结果 */
    String partialText = "";
    /**
     * Cleared by each partial result and filled by the final result. DotsTask flushes the leftover
     * partial text only while this is empty.
     */
    String finalText = "";

    /**
     * Values of playState, exposed by getPlayState as 0, 1 and 2.
     */
    private final static int RECORDER_NONE = 0;
    private final static int PLAYING = 1;
    private final static int PAUSE = 2;
    /**
     * Values of recordMode. The timeout switch in AsrEventListener uses the short and long values
     * to choose onPressStop or onLongPaused.
     */
    final static int RECORD_MODE_4_SHORT = 1;
    final static int RECORD_MODE_4_LONG = 2;
    final static int RECORD_MODE_4_NONE = 0;

    /**
     * One Timer serves the whole controller. Each start or resume schedules a new
     * ProgressTimerTask, and older tasks cancel themselves once playback stops running.
     */
    private Timer progressTimer = new Timer();
    /**
     * Set when a start is requested and reset to RECORD_MODE_4_NONE on stop or pause. release
     * reads it to pick the matching stop path.
     */
    int recordMode;
    private int playState;

    /** 按压模式（1.0=短按，2.0=长按） */
    double pressMode = 0;

    MediaPlayer mediaPlayer;

    /** 录音文件路径 */
    String recordFilePath;

    /**
     * Length of the current recording in milliseconds plus 500. Only computeMediaDuration writes
     * it, and delete or reset zeroes it. onRecordingTimeSecond adds it to the session seconds.
     */
    private long mediaDuration;
    /**
     * Context from the first getInstance call, used for QuickNoteManager, WAV merging and
     * reporting.
     */
    Context mContext;
    private final Context appContext;
    /**
     * Holds zero to three dots that DotsTask appends to the partial text. It is cleared when
     * recording stops.
     */
    StringBuilder dotsBuilder = new StringBuilder();

    /** 录音监听器，用于更新UI */
    RecordingListener recordingListener;

    /** 播放回调 */
    PlaybackCallback playbackListener;

    /** 录音中刷新识别文本和省略号动画的任务 */
    private Runnable dotsTask = new DotsTask(this);

    /** 语音识别代理 */
    RecognizerAgent asrAgent;

    /** 语音识别事件回调 */
    private RecognizerCallback asrListener = new AsrEventListener(this);

    /**
     * 加载缓存的笔记数据和录音文件。
     *
     * @param callback 接收加载数据的回调
     */
    public final void loadCacheData(CacheDataCallback callback) {
        QuickNoteLog.info(TAG, "loadCacheData");
        // With a null callback nothing is loaded, not even recordFilePath.
        if (callback != null) {
            callback.onCacheTextLoaded(QuickNoteManager.getInstance(mContext).getText());
            String audioPath = QuickNoteManager.getInstance(mContext).getAudioFile();
            if (fileExists(audioPath)) {
                recordFilePath = audioPath;
                // Besides logging, computeMediaDuration stores the file's length in mediaDuration,
                // so the restored recording counts toward the next session's 60-second limit.
                QuickNoteLog.info(TAG, "onRecordFileCreated, "
                    + "mMediaDuration = " + computeMediaDuration(recordFilePath));
                callback.onRecordPathLoaded(recordFilePath);
            }
        }
    }

    /** 标记待开始状态 */
    public final void markPendingStart() {
        pendingStart = true;
    }

    /**
     * 获取单例实例。
     *
     * @param context 应用上下文
     * @return QuickNoteRecorderController实例
     */
    public static QuickNoteRecorderController getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new QuickNoteRecorderController(context);
            }
            return sInstance;
        }
    }

    private QuickNoteRecorderController(Context context) {
        mContext = context;
        appContext = mContext.getApplicationContext();
    }

    /**
     * 初始化录音和语音识别功能。
     *
     * @param listener 录音事件监听器
     */
    public final void initRecordAndAsr(RecordingListener listener) {
        // Each call replaces the listener and creates a new RecognizerAgent. The agent reports
        // through asrListener, whose ready callback runs any pending long start.
        recordingListener = listener;
        asrAgent = new RecognizerAgent();
        asrAgent.init(mContext.getApplicationContext(), asrListener);
    }

    /**
     * 处理短按录音开始事件。
     */
    public final void onPressStart() {
        QuickNoteLog.info(TAG, "recordPressStart");
        // A start while recording or playing is ignored, so a press during playback does nothing.
        if (isRecording || isPlaying) {
            return;
        }
        recordMode = RECORD_MODE_4_SHORT;
        int startRecordResult;
        // pressMode 1.0 marks a short press. AsrEventListener discards a file under one second
        // only in this mode.
        pressMode = RECORD_MODE_4_SHORT;
        startRecordResult = startRecordAndAsr();
        QuickNoteLog.info(TAG, "recordLongPressStart: startRecordResult = " + startRecordResult);
        // 1000 表示录音启动成功
        if (startRecordResult == 1000) {
            startDotsAnimation();
            if (recordingListener != null && isRecording) {
                recordingListener.onPressRecordStarted();
                recordingListener.onRecordingStateChanged(isRecording);
            }
        } else {
            // Clears the flag that startRecordAndAsr set before calling the agent, so a failed
            // start leaves the controller idle.
            isRecording = false;
        }
    }
    private void startDotsAnimation() {
        // Runs DotsTask on a background thread, where it loops until isRecording turns false.
        BackgroundExecutor.getInstance().execute(dotsTask);
    }

    /**
     * 启动录音和语音识别。
     */
    private int startRecordAndAsr() {
        QuickNoteLog.info(TAG, "startRecordAndAsr");
        // A paused player still holds a MediaPlayer, so it is also stopped and released before
        // recording begins.
        if (isPlaying || playState == PAUSE) {
            stopPlayback();
        }
        if (!isRecording) {
            // The flag is set before the agent call. The callers reset it when the result is not
            // 1000.
            isRecording = true;
            String uuidFilename = NotesUtils.generateUuid();
            // A null agent means initRecordAndAsr has not run. Otherwise the agent gets a fresh
            // UUID from NotesUtils for each session.
            return asrAgent != null ? asrAgent.start(uuidFilename)
                    : 1003;
        }
        // 1003 表示未能启动录音
        return 1003;
    }

    /**
     * 停止录音和语音识别。
     */
    private void stopRecordAndAsr() {
        QuickNoteLog.info(TAG, "stopRecordAndAsr");
        // A second stop returns here, so the agent is stopped at most once per session.
        if (!isRecording) {
            return;
        }
        if (asrAgent != null) {
            asrAgent.stop();
        }
        isRecording = false;
        // Clearing the dots means the next session's first partial update starts with no dots.
        dotsBuilder.delete(0, dotsBuilder.length());
    }

    /** 处理短按录音停止事件 */
    public final void onPressStop() {
        // AsrEventListener also calls this when a short-press recording reaches 60 seconds.
        QuickNoteLog.info(TAG, "recordLongPressStop");
        stopRecordAndAsr();
        recordMode = RECORD_MODE_4_NONE;
        // After stopRecordAndAsr, isRecording is false, so listeners get the stop event and a
        // false state even if nothing was recording.
        if (recordingListener != null && !isRecording) {
            recordingListener.onPressRecordStopped();
            recordingListener.onRecordingStateChanged(isRecording);
        }
    }

    /** 处理长按录音开始事件 */
    public final void onLongStart() {
        QuickNoteLog.info(TAG, "recordLongStart");
        // 如果ASR未加载完成，标记待开始，等待语音引擎就绪回调后再执行
        if (HwAIAgent.getInstance().getIsInitOk() == false) {
            pendingStart = true;
            return;
        }
        // This check comes after the engine check, so a press made before the engine is ready is
        // queued even during playback. The check runs again when the press is replayed.
        if (isRecording || isPlaying) {
            return;
        }
        recordMode = RECORD_MODE_4_LONG;

        int startRecordResult;
        pressMode = RECORD_MODE_4_LONG;
        startRecordResult = startRecordAndAsr();
        QuickNoteLog.info(TAG, "recordLongStart: startRecordResult = " + startRecordResult);
        if (startRecordResult == 1000) {
            startDotsAnimation();
            if (recordingListener != null && isRecording) {
                recordingListener.onLongRecordStarted();
                recordingListener.onRecordingStateChanged(isRecording);
            }
        } else {
            isRecording = false;
        }
    }

    /**
     * Stops the current long-press session, but listeners get only a state change, not
     * onLongRecordStopped. AsrEventListener calls it at the 60-second limit, and onLongStop and
     * release call it too.
     */
    final void onLongPaused() {
        QuickNoteLog.info(TAG, "recordLongPaused");
        recordMode = RECORD_MODE_4_NONE;
        stopRecordAndAsr();
        if (recordingListener != null && !isRecording) {
            recordingListener.onRecordingStateChanged(isRecording);
        }
        NotePadReporter.reportSuRecordLongPause(mContext);
    }

    /** 处理长按录音停止事件 */
    public final void onLongStop() {
        QuickNoteLog.info(TAG, "recordLongStop");
        // Pausing first handles a stop while still recording. After a timeout pause the recorder
        // is already idle, so only onLongRecordStopped is sent.
        if (isRecording) {
            onLongPaused();
        }
        recordMode = RECORD_MODE_4_NONE;
        if (recordingListener != null && !isRecording) {
            recordingListener.onLongRecordStopped();
        }
        NotePadReporter.reportSuRecordLongStop(mContext);
    }

    /** 删除录音文件 */
    public final void deleteRecordFiles() {
        QuickNoteLog.info(TAG, "deleteRecordFiles: mPlaying: " + isPlaying + " mRecording:" + isRecording);
        // Does nothing while recording. Otherwise playback is stopped first, so the player no
        // longer holds the file.
        if (!isRecording) {
            stopPlayback();
            if (fileExists(recordFilePath)) {
                boolean deleteResult;
                File recordFile = new File(recordFilePath);
                deleteResult = recordFile.delete();
                QuickNoteLog.info(TAG, "delete: " + deleteResult);
            }
            recordFilePath = null;
            mediaDuration = 0;
            if (recordingListener != null) {
                recordingListener.onRecordingDeleted();
            }
        }
    }

    /** 开始播放录音 */
    public final void mediaPlayStart(PlaybackCallback listener) {
        QuickNoteLog.info(TAG, "mediaPlayStart");
        if (TextUtils.isEmpty(recordFilePath)) {
            return;
        }
        // The callback is stored before the isPlaying check, so a repeated call during playback
        // only swaps the callback.
        playbackListener = listener;

        if (isPlaying) {
            return;
        }
        // Flags are set before prepare so the progress task started below sees isPlaying as true.
        // The catch resets them on an IOException.
        isPlaying = true;
        playState = PLAYING;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                // Completion routes to onPlaybackCompleted, which stops and releases the player.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            }
            mediaPlayer.setDataSource(recordFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            schedulePlaybackProgress();
            if (playbackListener != null) {
                playbackListener.onPlaybackStarted();
            }
        } catch (IOException e) {
            QuickNoteLog.error(TAG, "startPlayWavFile: " + e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            playState = RECORDER_NONE;
        }
    }

    final void onPlaybackCompleted() {
        stopPlayback();
    }

    /** 暂停播放录音 */
    public final void pausePlayback() {
        QuickNoteLog.info(TAG, "mediaPlayPause");
        if (mediaPlayer == null || !isPlaying) {
            return;
        }
        // Once isPlaying is false, the running ProgressTimerTask cancels itself on its next tick.
        isPlaying = false;
        playState = PAUSE;
        mediaPlayer.pause();
        if (playbackListener != null) {
            playbackListener.onPlaybackPaused();
        }
    }

    /** 恢复播放录音 */
    public final void resumePlayback() {
        QuickNoteLog.info(TAG, "mediaPlayResume");
        // Depends on the player kept by pausePlayback. After stopPlayback the player is null and
        // this returns.
        if (mediaPlayer == null || isPlaying) {
            return;
        }
        isPlaying = true;
        playState = PLAYING;
        mediaPlayer.start();
        // A new progress task is needed because the previous one cancelled itself during the
        // pause.
        schedulePlaybackProgress();
        if (playbackListener != null) {
            playbackListener.onPlaybackResumed();
        }
    }

    /** 停止并释放MediaPlayer */
    private void stopPlayback() {
        QuickNoteLog.info(TAG, "mediaPlayStop");
        // With no player, only the flags are reset, and onPlaybackStopped is still sent.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playState = RECORDER_NONE;
        if (playbackListener != null) {
            playbackListener.onPlaybackStopped();
        }
    }

    /** 返回录音模式（0=未录音，1=短按，2=长按） */
    public final int getRecordMode() {
        return recordMode;
    }

    /** 返回播放状态（0=未播放，1=播放中，2=暂停） */
    public final int getPlayState() {
        return playState;
    }

    /** 返回是否正在录音 */
    public final boolean isRecording() {
        return isRecording;
    }

    /** 释放所有资源并停止正在进行的操作 */
    public final void release() {
        // Each active recording mode is stopped through its usual path, so listeners hear about it
        // before the agent is released.
        if (recordMode == RECORD_MODE_4_LONG) {
            onLongPaused();
        }
        if (recordMode == RECORD_MODE_4_SHORT) {
            onPressStop();
        }
        if (isPlaying || playState == PAUSE) {
            stopPlayback();
        }
        // After this, asrAgent is null, so every start returns 1003 until initRecordAndAsr runs
        // again.
        if (asrAgent != null) {
            asrAgent.release();
            asrAgent = null;
        }
    }

    /** 重置控制器状态，停止播放并清除录音文件 */
    public final void reset() {
        // Unlike deleteRecordFiles, this leaves the file on disk and sends no onRecordingDeleted.
        stopPlayback();
        recordFilePath = null;
        mediaDuration = 0;
    }

    public static void destroyInstance() {
        synchronized (mLock) {
            // Clearing the listeners stops the old instance from calling into the UI. The next
            // getInstance builds a new controller.
            sInstance.recordingListener = null;
            sInstance.playbackListener = null;
            sInstance = null;
        }
    }

    /**
     * 将录音时长（毫秒）格式化为可读字符串。
     *
     * @param milliseconds 录音时长（毫秒）
     * @return 格式化的时长字符串（例如"01:23"）
     */
    public static String formatTimeMillis(long milliseconds) {
        // UTC formatting turns the millisecond count into minutes and seconds with no zone offset,
        // e.g. 83,000 gives 01:23. Hours are dropped, so 3,723,000 gives 02:03.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(milliseconds);
        String timeFormat = format.format(date);
        QuickNoteLog.info(TAG, "milliseconds = " + milliseconds + " timeFormat:" + timeFormat);
        return timeFormat;
    }

    /**
     * 将持续时间（毫秒）格式化为可读字符串。
     *
     * @param milliseconds 持续时间（毫秒）
     * @return 格式化的持续时间字符串（例如"01:23"）
     */
    public static String formatDuration(long milliseconds) {
        // Same output as formatTimeMillis. A fresh SimpleDateFormat on each call means no
        // formatter is shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(milliseconds);
        String timeFormat = format.format(date);
        QuickNoteLog.info(TAG, "milliseconds = " + milliseconds + " timeFormat:" + timeFormat);
        return timeFormat;
    }

    /**
     * 将持续时间（秒）格式化为可读字符串
     *
     * @param seconds 持续时间（秒）
     * @return 格式化的持续时间字符串（例如“01:23”）
     */
    public static String formatSeconds(long seconds) {
        // Example: 75 seconds becomes 75,000 ms, which formats as 01:15.
        return formatDuration(seconds * 1000);
    }

    /**
     * Reflects the last computeMediaDuration call, not the live recording time.
     */
    public final long getMediaDuration() {
        return mediaDuration;
    }

    /**
     * 计算媒体文件的持续时间（毫秒）。
     *
     * @param path 媒体文件的路径
     * @return 持续时间（毫秒），如果文件不存在或无法计算则返回0
     */
    final long computeMediaDuration(String path) {
       long duration = 0;
       if (fileExists(path)) {
           MediaPlayer player = null;
           try {
               player = new MediaPlayer();
               player.setDataSource(path);
               player.prepare();
               // Adds 500 ms to the player's duration, e.g. 59,600 becomes 60,100, and caches the
               // result in mediaDuration. For a missing file or an IOException it returns 0 and
               // leaves the field unchanged.
               duration = player.getDuration() + 500;
               mediaDuration = duration;
           } catch (IOException e) {
               QuickNoteLog.error(TAG, "computeMediaDuration: IOException: " + e.getMessage());
           } finally {
               if (player != null) {
                   // The temporary player is released whenever it was created, even after a failed
                   // prepare.
                   player.reset();
                   player.release();
               }
           }
       }
       return duration;
    }

    /**
     * 检查给定路径的文件是否存在。
     *
     * @param path 文件路径
     * @return 如果文件存在返回true，否则返回false
     */
    public static boolean fileExists(String path) {
        // A null path counts as a missing file.
        return path != null && (new File(path)).exists();
    }

    /**
     * 获取格式化的录音文件时长。
     *
     * @return 格式化的持续时间字符串
     */
    public final String getFormattedDuration() {
        // Formats the cached duration, which includes the added 500 ms; e.g. 12,500 gives 00:12.
        return formatDuration(mediaDuration);
    }

    /**
     * 启动定时器以更新播放进度。
     */
    private void schedulePlaybackProgress() {
        // Runs at once and then every 200 ms on the Timer thread until the task cancels itself.
        progressTimer.schedule(new ProgressTimerTask(this), 0, 200);
    }
}
