/*
 * Serves files as content URIs. The static helpers turn a File into a Uri and back through a
 * shared FileHelper. The provider callbacks resolve each incoming Uri to a File, then report its
 * MIME type, name and size, delete it or open it. Inserts and updates are refused. attachInfo
 * rejects an exported declaration or one that lacks URI-permission grants.
 */
package com.huawei.hwid.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateProvider extends ContentProvider {
    private static final String[] DEFAULT_PROJECTION = {"_display_name", "_size"};
    /**
     * Static, so all provider instances and the static helpers share one FileHelper; each entry
     * point calls init with its own context before using it.
     */
    private static FileHelper fileHelper = new FileHelper();

    @Override // android.content.ContentProvider
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        if (providerInfo.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        fileHelper.init(context);
    }

    public static Uri getUriForFile(Context context, String str, File file) {
        // init runs on every call, so these static helpers do not depend on attachInfo having run.
        fileHelper.init(context);
        return fileHelper.getUriForFile(file, str);
    }

    public static File getFileForUri(Context context, String str) {
        fileHelper.init(context);
        return fileHelper.getFileForPath(str);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return true;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        // The extension is the text after the last '.' (char 46): report.pdf gives pdf for the
        // MimeTypeMap lookup. A name with no dot, or a lookup that returns null or empty, falls
        // back to application/octet-stream.
        String name = fileHelper.getFileForUri(uri).getName();
        int iLastIndexOf = name.lastIndexOf(46);
        if (iLastIndexOf >= 0) {
            String strSubstring = name.substring(iLastIndexOf + 1);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strSubstring);
            if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
                return mimeTypeFromExtension;
            }
        }
        return "application/octet-stream";
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // Selection, selection arguments and sort order are ignored; the cursor always holds
        // exactly one row for the resolved file.
        File file2 = fileHelper.getFileForUri(uri);
        if (strArr == null) {
            strArr = DEFAULT_PROJECTION;
        }
        String[] strArr3 = new String[strArr.length];
        Object[] objArr = new Object[strArr.length];
        int i = 0;
        // Only _display_name and _size are recognized, and i counts the matches. A projection
        // {_size, foo, _display_name} yields columns {_size, _display_name} with i = 2, and
        // unknown names are dropped silently.
        for (String str3 : strArr) {
            if ("_display_name".equals(str3)) {
                strArr3[i] = "_display_name";
                objArr[i] = file2.getName();
                i++;
            } else if ("_size".equals(str3)) {
                strArr3[i] = "_size";
                objArr[i] = file2.length();
                i++;
            }
        }
        // Both arrays are trimmed to their first i entries so names and values line up; with no
        // matches the cursor has no columns but still one row.
        MatrixCursor matrixCursor = new MatrixCursor(copyOfStrings(strArr3, i), 1);
        matrixCursor.addRow(copyOfObjects(objArr, i));
        return matrixCursor;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String str, String[] strArr) {
        // Returns 1 when File.delete succeeds and 0 otherwise, for example when the file is
        // absent.
        return fileHelper.getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override // android.content.ContentProvider
    public ParcelFileDescriptor openFile(Uri uri, String str) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileHelper.getFileForUri(uri), parseMode(str));
    }

    // Maps a mode string to ParcelFileDescriptor mode flags.
    private static int parseMode(String str) {
        // Accepted modes are r, w, wt, wa, rw and rwt, and w and wt give the same flags. Any other
        // string, null included, throws IllegalArgumentException out of openFile.
        if ("r".equals(str)) {
            return 268435456;
        }
        if ("w".equals(str) || "wt".equals(str)) {
            return 738197504;
        }
        if ("wa".equals(str)) {
            return 704643072;
        }
        if ("rw".equals(str)) {
            return 939524096;
        }
        if ("rwt".equals(str)) {
            return 1006632960;
        }
        throw new IllegalArgumentException("Invalid mode: " + str);
    }

    private static Object[] copyOfObjects(Object[] objArr, int i) {
        // Copies only the first i entries; i must not exceed the source length or arraycopy
        // throws.
        Object[] objArr2 = new Object[i];
        System.arraycopy(objArr, 0, objArr2, 0, i);
        return objArr2;
    }

    private static String[] copyOfStrings(String[] strArr, int i) {
        String[] strArr2 = new String[i];
        System.arraycopy(strArr, 0, strArr2, 0, i);
        return strArr2;
    }
}
