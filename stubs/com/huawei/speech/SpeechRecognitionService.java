/*
 * Stand-in for the system's speech recognition service (outside code not served by any registry).
 * It takes the PCM frames the app streams to it and reports the session events back on the main
 * thread. No recognition engine runs on this host: the text of a session comes from the
 * Transcriber set with setTranscriber (none by default, so the result is empty).
 */
package com.huawei.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public final class SpeechRecognitionService {
    /** Error reported when audio is written without a started session. */
    public static final int ERROR_NOT_LISTENING = 2;

    /** Turns the PCM audio of a session (16 kHz, mono, 16 bit) into text. */
    public interface Transcriber {
        String transcribe(byte[] pcm);
    }

    /** Session events, delivered on the main thread. */
    public interface Listener {
        void onInit();

        void onReadyForSpeech();

        void onBeginningOfSpeech();

        void onEndOfSpeech();

        void onPartialResult(String text);

        void onResult(String text);

        void onError(int errorCode);

        void onEnd();
    }

    private static Transcriber sTranscriber;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Listener mListener;
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();
    private boolean mListening;
    private boolean mConnected;

    private SpeechRecognitionService(Listener listener) {
        mListener = listener;
    }

    public static void setTranscriber(Transcriber transcriber) {
        sTranscriber = transcriber;
    }

    /** Connects to the service; onInit follows on the main thread. */
    public static SpeechRecognitionService connect(Context context, Listener listener) {
        final SpeechRecognitionService service = new SpeechRecognitionService(listener);
        service.mConnected = true;
        service.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (service.mConnected && service.mListener != null) {
                    service.mListener.onInit();
                }
            }
        });
        return service;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isListening() {
        return mListening;
    }

    public void startListening() {
        if (!mConnected || mListening) {
            return;
        }
        mListening = true;
        mAudio.reset();
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onReadyForSpeech();
            }
        });
    }

    public void writeAudio(byte[] data, int length) {
        if (!mListening) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(ERROR_NOT_LISTENING);
                }
            });
            return;
        }
        boolean first = mAudio.size() == 0;
        mAudio.write(data, 0, Math.min(length, data.length));
        if (first) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onBeginningOfSpeech();
                }
            });
        }
        final String partial = transcribe();
        if (partial != null && !partial.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPartialResult(partial);
                }
            });
        }
    }

    public void stopListening() {
        if (!mListening) {
            return;
        }
        mListening = false;
        final String text = transcribe();
        mAudio.reset();
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onEndOfSpeech();
                mListener.onResult(text == null ? "" : text);
                mListener.onEnd();
            }
        });
    }

    public void disconnect() {
        mListening = false;
        mConnected = false;
        mAudio.reset();
        mHandler.removeCallbacksAndMessages(null);
    }

    private String transcribe() {
        Transcriber transcriber = sTranscriber;
        return transcriber == null ? "" : transcriber.transcribe(mAudio.toByteArray());
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mHandler.post(runnable);
        }
    }
}
