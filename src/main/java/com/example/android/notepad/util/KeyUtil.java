package com.example.android.notepad.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Base64;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * a tool class to get key
 *
 */
public final class KeyUtil {
    private static final String TAG = "KeyUtil";

    // TAG xml
    private static final String TAG_CONFIG = "config";

    // attr
    private static final String ATTR_VALUE = "value";

    /**
     * read a Base64 encoded key component from a string resource.
     *
     * @param ctx  ctx the ctx
     * @param name resource id
     * @return the decoded bytes, if no data return a empty byte array.
     */
    public static byte[] getKeyFromResource(Context ctx, int name) {
        String str = "";
        try {
            str = ctx.getString(name);
        } catch (Resources.NotFoundException notFound) {
            AppLog.warn(TAG, "getComponentFromString -> resource not found");
        }

        return decodeBase64(str);
    }

    /**
     * Never returns null: empty input, an encoding error or malformed Base64 all give an empty
     * array, so callers must check the length.
     */
    private static byte[] decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            AppLog.warn(TAG, "getComponentFromString str is empty");
            return new byte[0];
        }

        try {
            byte[] strBytes = str.getBytes("UTF-8");
            // Base64.decode throws IllegalArgumentException on bad input, which the
            // RuntimeException branch turns into an empty result.
            return Base64.decode(strBytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException unsupportEncode) {
            AppLog.error(TAG, "String Exception1");
        } catch (RuntimeException runtimeException) {
            AppLog.error(TAG, "String Exception2");
        }
        return new byte[0];
    }

    /**
     * read a Base64 encoded key component from the value attribute of the config tag in an xml resource.
     *
     * @param ctx  ctx the ctx
     * @return the decoded bytes, if no data return a empty byte array.
     */
    public static byte[] getKeyFromXml(Context ctx) {
        String componentNameStr = null;
        XmlResourceParser parser = null;
        try {
            parser = ctx.getResources().getXml(R.xml.notepad_rk2);
            if (parser != null) {
                for (int eventType = parser.next();
                     eventType != XmlResourceParser.END_DOCUMENT;
                     eventType = parser.next()) {
                    if ((eventType == XmlResourceParser.START_TAG)
                            && TAG_CONFIG.equals(parser.getName())) {
                        componentNameStr = parser.getAttributeValue(null, ATTR_VALUE);
                        break;
                    }
                }
            }
        } catch (XmlPullParserException parseXmlException1) {
            AppLog.error(TAG, "Xml Exception1");
        } catch (IOException fileNotFoundException1) {
            AppLog.error(TAG, "Xml Exception2");
        } catch (RuntimeException runtimeException) {
            AppLog.error(TAG, "Xml Exception3");
        } finally {
            // Closing in finally releases the parser even when a parse error broke the loop.
            if (parser != null) {
                try {
                    parser.close();
                } catch (Exception parseExp) {
                    AppLog.warn(TAG, "close xml Exception, ignore.");
                }
            }
        }
        // Decoding happens after the parser is closed; a null value string is treated like an
        // empty one.
        return decodeBase64(componentNameStr);
    }

    /**
     * read a Base64 encoded key from an assets file.
     *
     * @param ctx  ctx the ctx
     * @param name file name
     * @return the decoded bytes, if reading fails return a empty byte array.
     */
    public static byte[] getKeyFromAssets(Context ctx, String name) {
        InputStream in = null;
        try {
            in = ctx.getAssets().open(name);
            return Base64.decode(readStreamBytes(in), Base64.DEFAULT);
        } catch (IOException ex) {
            AppLog.error(TAG, "Assets Exception1");
            return new byte[0];
        } catch (RuntimeException runtimeException) {
            AppLog.error(TAG, "Assets Exception2");
            return new byte[0];
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Reads until read() returns -1; a read failure drops everything read so far and returns an
     * empty array.
     */
    private static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            int bufSize = 40;
            byte[] readByte = new byte[bufSize];
            int count = inputStream.read(readByte);
            while (count > 0) {
                bos.write(readByte, 0, count);
                count = inputStream.read(readByte);
            }
            return bos.toByteArray();
        } catch (IOException ex) {
            AppLog.error(TAG, "Stream Exception1");
            return new byte[0];
        } catch (RuntimeException runtimeException) {
            AppLog.error(TAG, "Stream Exception2");
            return new byte[0];
        } finally {
            closeQuietly(bos);
        }
    }

    private static void closeQuietly(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception ex) {
                AppLog.warn(TAG, "closeStream Exception, ignore.");
            }
        }
    }
}
