/*
 * Holds the sizes and field offsets read from one WAV header, plus the input stream left open
 * after the header.
 */
package com.example.android.notepad.quicknote.log;

import java.io.FileInputStream;

final class WavFileInfo {
    int mDataSize; // 音频文件实际数据大小
    int mDataStartOffset; // 音频文件实际数据的起始位置
    int mDataSizeOffset; // 音频文件数据大小的起始位置
    int mFileSizeOffset; // 音频文件大小的起始位置
    int mFileSize; // 音频文件大小
    FileInputStream mInputStream;

    WavFileInfo() {
    }
}
