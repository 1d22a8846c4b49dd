/*
 * Writes files and directories into one ZIP file and extracts a ZIP file into a target directory.
 * zipFiles passes each input to addFileToZip, which recurses into directories and builds entry
 * names from the parent path. unzipFiles enumerates entries, drops those whose canonical path does
 * not begin with the working directory's or that the UnzipEntryFilter rejects, and recreates the
 * rest under the target directory. Both copy data through a 1 MiB buffer and log elapsed time
 * through AppLog.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private static final String LOG_TAG = "ZipUtils";

    private static final String CHARSET_GB2312 = "GB2312";

    private static final String CHARSET_ISO88591 = "8859_1";

    private static final String CURRENT_PATH = ".";

    private static final String EMPTY = "";

    private static final String COMMENT = null;

    /**
     * Used both as stream buffer size and as copy-array length: 1024 * 1024 bytes.
     */
    private static final int ZIP_BUFFER_SIZE = 1024 * 1024;

    /**
     * Archives longer than 1024^3 bytes are refused by unzipFiles with a toast instead of an
     * exception.
     */
    private static final int FILE_MAX_SIZE = 1024 * 1024 * 1024;

    /**
     ZIP压缩java集合
     <br>
     @param files  文件列表
     @param zipFile  文件对象
     @throws IOException  文件操作异常
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        long startTime = System.currentTimeMillis();

        // 压缩后的文件流
        ZipOutputStream zos = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile), ZIP_BUFFER_SIZE));
        for (File file : files) {
            // Top-level inputs get an empty parent name, so their entries are named by file name
            // alone.
            addFileToZip(file, zos, EMPTY);
        }
        if (!TextUtils.isEmpty(COMMENT)) {
            zos.setComment(COMMENT);
        }
        // close finishes the archive by writing its central directory, so the ZIP is complete only
        // after this call returns.
        zos.close();
        AppLog.info(LOG_TAG, "Zip attachments files usage " + (System.currentTimeMillis() - startTime));
    }

    /**
     <br>解压ZIP文件到指定的目录
     <br>
     @param context  用于显示文件过大的提示
     @param fileName 文件名
     @param extPlace 目标location
     @param filter   解压过滤器
     @throws IOException 读取或写出失败
     */
    public static void unzipFiles(Context context, File fileName, String extPlace, UnzipEntryFilter filter)
            throws IOException {
        long startTime = System.currentTimeMillis();
        File file = new File(extPlace);
        // A failed mkdirs of the target directory is only logged; extraction still goes on.
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            if (!ret) {
                AppLog.debug(LOG_TAG, "mkdir failed (for file doesn't exist)");
            }
        }
        ZipFile zf = null;
        InputStream in = null;
        OutputStream out = null;
        // An oversized archive returns normally after the warning: nothing is extracted and the
        // caller gets no exception.
        if (fileName.length() > FILE_MAX_SIZE) {
            AppLog.warn(LOG_TAG, "file is too big.");
            if (context != null) {
                Toast.makeText(context, R.string.backup_file_too_large, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                zf = new ZipFile(fileName);
                Enumeration <?> entries = zf.entries();
                ZipEntry entry;
                while (entries.hasMoreElements()) {
                    entry = (ZipEntry)entries.nextElement();
                    // in and out are reused across entries, so the previous entry's streams are
                    // closed before new ones open; the last ones are closed in finally.
                    if (null != in) {
                        in.close();
                    }
                    in = zf.getInputStream(entry);
                    // The entry name is resolved against the working directory and canonicalized,
                    // collapsing any .. segments, before the prefix check below.
                    String string = new File(entry.getName()).getCanonicalPath();
                    if (!string.startsWith(new File(CURRENT_PATH).getCanonicalPath())) {
                        continue;
                    }
                    // The filter sees the canonical path, not the raw entry name.
                    if (filter != null && filter.shouldSkip(context, string)) {
                        continue;
                    }
                    // The canonical path below the working directory is appended after extPlace,
                    // so the entry lands in extPlace wherever the process runs. For example,
                    // extPlace "/sdcard/x" and entry "b.txt" give "/sdcard/x/b.txt".
                    string = extPlace + File.separator
                            + string.substring(new File(CURRENT_PATH).getCanonicalPath().length());
                    File tempFile = new File(string);
                    // Directory entries only create the directory; they carry no data to copy.
                    if (entry.isDirectory()) {
                        if (!tempFile.isDirectory() && !tempFile.mkdirs()) {
                            AppLog.debug(LOG_TAG, "mkdir failed (for directory entry)");
                        }
                        continue;
                    }
                    // An entry whose target has no parent is skipped; otherwise parents and the
                    // empty file are created, failures only logged, before the stream opens.
                    if (!tempFile.exists()) {
                        File fileParentDir = tempFile.getParentFile();
                        if (fileParentDir == null) {
                            continue;
                        }
                        if (!fileParentDir.exists()) {
                            boolean ret = fileParentDir.mkdirs();
                            if (!ret) {
                                AppLog.debug(LOG_TAG, "mkdir failed (for fileParentDir doesn't exist)");
                            }
                        }
                        boolean ret = tempFile.createNewFile();
                        if (!ret) {
                            AppLog.debug(LOG_TAG, "create new file failed");
                        }
                    }
                    if (null != out) {
                        out.close();
                    }
                    // FileOutputStream truncates an existing file, so an entry overwrites whatever
                    // already sits at its target path.
                    out = new FileOutputStream(tempFile);
                    int bytesRead = 0;
                    byte[] fileBuffer = new byte[ZIP_BUFFER_SIZE];
                    while ((bytesRead = in.read(fileBuffer)) > 0) {
                        out.write(fileBuffer, 0, bytesRead);
                    }
                    // Elapsed time is measured from method start, so each entry logs the running
                    // total.
                    AppLog.info(LOG_TAG, "Unzip attachments files usage " + (System.currentTimeMillis() - startTime));
                }
            } catch (FileNotFoundException exception) {
                // FileNotFoundException and other IOExceptions are logged and rethrown, runtime
                // exceptions pass through, and any remaining checked exceptions are only logged.
                AppLog.debug(LOG_TAG, "file not found");
                throw exception;
            } catch (IOException exception) {
                AppLog.debug(LOG_TAG, "io error");
                throw exception;
            } catch (RuntimeException exception) {
                throw exception;
            } catch (Exception exception) {
                AppLog.debug(LOG_TAG, "error, ocurr");
            } finally {
                // Each close has its own try so that a failure closing one resource does not skip
                // the others.
                if (null != zf) {
                    try {
                        zf.close();
                    } catch (Exception exception) {
                        AppLog.debug(LOG_TAG, "error, zf close");
                    }
                }
                if (null != out) {
                    try {
                        out.close();
                    } catch (Exception exception) {
                        AppLog.debug(LOG_TAG, "error, out close");
                    }
                }
                if (null != in) {
                    try {
                        in.close();
                    } catch (Exception exception) {
                        AppLog.debug(LOG_TAG, "error, in close");
                    }
                }
            }
        }
    }

    /**
     * Parent and file name are joined with File.separator; e.g. a directory att holding a.png
     * gives entry att/a.png when the separator is /. Directories add no entry of their own, only
     * their children, so an empty directory leaves nothing in the archive.
     */
    private static void addFileToZip(final File file, final ZipOutputStream zos, final String parName) throws IOException {
        String zipEntryName = parName + (parName.trim().length() == 0 ? EMPTY : File.separator)
                + file.getName();

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a readable directory;
            // such a directory is skipped.
            if (files != null) {
                for (File file_ : files) {
                    addFileToZip(file_, zos, zipEntryName);
                }
            }
        } else {
            byte[] readContent = new byte[ZIP_BUFFER_SIZE];
            int actualReadBytes = 0;
            BufferedInputStream bis = null;

            // A ZipException or other exception while copying one file is logged and swallowed, so
            // zipping continues with the next file; only a failing close of bis propagates.
            try {
                bis = new BufferedInputStream(new FileInputStream(file), ZIP_BUFFER_SIZE);
                zos.putNextEntry(new ZipEntry(zipEntryName));

                while ((actualReadBytes = bis.read(readContent)) != -1) {
                    zos.write(readContent, 0, actualReadBytes);
                }
                zos.flush();
                zos.closeEntry();
            } catch (ZipException e) {
                AppLog.debug(LOG_TAG, "zip error");
            } catch (Exception e) {
                AppLog.debug(LOG_TAG, "error, zip file");
            } finally {
                if (null != bis) bis.close();
            }
        }
    }
}
