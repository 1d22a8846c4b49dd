package com.example.android.notepad.util;

import com.example.android.notepad.log.AppLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stream helpers: quiet closing and the MD5 hash of a file.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private IoUtils() {
    }

    /**
     * Closes the given stream or cursor; null is ignored and a failed close is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            AppLog.w(TAG, "close failed");
        }
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        // Missing files and directories give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Read in 8 KB blocks, so a large file is hashed without being held in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            // MD5 gives 16 bytes, so the result is always 32 hex characters.
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask drops the sign bits of a negative byte. For b = (byte) 0xAB, which is
                // -85, (b >> 4) & 0x0F is 10 and b & 0x0F is 11, giving "ab".
                sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
            }
            return sb.toString();
        } catch (IOException e) {
            AppLog.w(TAG, "getFileMd5 read failed");
            return null;
        } catch (NoSuchAlgorithmException e) {
            AppLog.w(TAG, "getFileMd5 no MD5");
            return null;
        } finally {
            // in is still null when the FileInputStream constructor throws; closeQuietly ignores
            // null.
            closeQuietly(in);
        }
    }

    /**
     * Same as getFileMd5.
     */
    public static String md5(File file) {
        return getFileMd5(file);
    }
}
