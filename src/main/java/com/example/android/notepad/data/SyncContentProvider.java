/*
 * Connects the notepad to a cloud sync SDK through a content provider that answers three URIs on
 * one authority. A query on the need-sync URI returns every folder from NotesDataHelper. openFile
 * on the upload URI zips the images, audio and text files in the sync upload directory into a
 * cache file and returns a read descriptor for it. openFile on the download URI instead opens a
 * fixed cache zip for the SDK to fill, and a later update on that same URI unpacks it into the
 * sync download directory, so the SDK must call openFile before update. call with the stop-sync
 * method deletes the local notes, tags and shorthand records named in a serialized map, and
 * returns how many were requested and how many were removed.
 */
package com.example.android.notepad.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.ExtensionFileFilter;
import com.example.android.notepad.util.MultiExtensionFileFilter;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.ZipUtils;
import com.huawei.android.hicloud.sync.service.aidl.SerializableMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 提供与同步sdk交互的功能
 *
 */
public class SyncContentProvider extends ContentProvider {
    /**
     * 获取是否有文件需要同步的URI
     */
    public static final Uri IS_NEED_SYNC_URI = Uri.parse(
            "content://com.huawei.provider.NotePad.cloudSync/is_need_sync");

    /**
     * 获取文件列表的URI
     */
    public static final Uri GET_UPLOAD_FILES_URI = Uri.parse(
            "content://com.huawei.provider.NotePad.cloudSync/get_upload_files");

    /**
     * 下载文件时写文件到sync sdk的URI
     */
    public static final Uri SET_DOWNLOAD_FILE_URI = Uri.parse(
            "content://com.huawei.provider.NotePad.cloudSync/set_download_file");

    private static final String TAG_CLASS = "SyncContentProvider";

    /**
     * Match codes that URI_MATCHER returns for the three registered paths; they only need to
     * differ from each other and from NO_MATCH.
     */
    private static final int GET_UPLOAD_FILE_URI_TYPE = 1;

    private static final int SET_DOWNLOAD_FILE_URI_TYPE = 2;

    private static final int IS_NEED_SYNC_URI_TYPE = 3;

    /**
     * Built with NO_MATCH as the root code, so any URI not registered below matches as NO_MATCH
     * and falls into the default branch of each switch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * 初始化provider，无需额外操作<br>
     * @return true
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    static {
        // Registers the three paths under the same authority used in the public URI constants, so
        // those constants and these codes stay in step.
        URI_MATCHER.addURI("com.huawei.provider.NotePad.cloudSync",
                "is_need_sync", IS_NEED_SYNC_URI_TYPE);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.cloudSync",
                "get_upload_files",
                GET_UPLOAD_FILE_URI_TYPE);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.cloudSync",
                "set_download_file",
                SET_DOWNLOAD_FILE_URI_TYPE);
    }

    /**
     * 用于查找是否有数据需要同步到云空间<br>
     * @param uri 请求URI，仅处理获取是否需要同步的URI
     * @param projection 查询字段，不会被使用
     * @param selection 查询过滤条件，不会被使用
     * @param selectionArgs 查询参数，不会被使用
     * @param sortOrder 查询排序，不会被使用
     * @return 查询结果cursor。 URI不匹配时返回null<br>
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // sync sdk通过query来判断是否需要同步
        int matchID = URI_MATCHER.match(uri);
        // Stays null for any URI other than the need-sync one, and the caller then gets a null
        // cursor.
        Cursor queryResultCursor = null;
        switch (matchID) {
            case IS_NEED_SYNC_URI_TYPE:
                NotesDataHelper notesDataHelper = new NotesDataHelper(
                        getContext());
                // The open cursor is handed to the caller, and the provider does not close it.
                queryResultCursor = notesDataHelper.queryAllFolders();
                break;
            default:
                break;
        }
        String tipsString = queryResultCursor == null ? "null cursor"
                : queryResultCursor.getCount() + " results";
        AppLog.v(TAG_CLASS, "query ,return " + tipsString);
        return queryResultCursor;
    }

    /**
     * 目前未实现的api
     * @param uri 待交互的URI，目前没有被使用
     * @return null
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 用于下载文件和获取需要上传的所有文件<br>
     * @param uri 操作URI，用于区分是做什么动作
     * @param mode 文件操作模式[读，写，读写]
     * @return 用于和指定文件交互的一个描述字符<br>
     * @throws FileNotFoundException 找不到待操作的文件时抛出此异常
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // Stays null, and is returned as null, for an unmatched URI or when the upload directory
        // holds no matching files.
        ParcelFileDescriptor descriptor = null;
        switch (URI_MATCHER.match(uri)) {

            // 本地将所有需要同步的非结构化数据打包为zip，返回zip文件的描述符给云空间
            case GET_UPLOAD_FILE_URI_TYPE: {
                HwNotePadApplication hwNotePadApplication = NotesUtils
                        .getApp(getContext());
                List<File> unstructDataFileLst = new ArrayList<File>();
                // Lists the same directory three times with separate filters; ".jpg" and ".jpeg"
                // share one multi-extension filter, and ".wav" files go into the list named
                // amrFiles.
                File[] jpgFiles = hwNotePadApplication.getSyncUploadDir().listFiles(
                        new MultiExtensionFileFilter(".jpg", ".jpeg"));
                File[] amrFiles = hwNotePadApplication.getSyncUploadDir().listFiles(
                        new ExtensionFileFilter(".wav"));
                File[] textFiles = hwNotePadApplication.getSyncUploadDir().listFiles(
                        new ExtensionFileFilter(".txt"));
                // Leaves before any zip is built when all three listings are empty or could not be
                // read.
                if ((amrFiles == null || amrFiles.length == 0)
                        && (jpgFiles == null || jpgFiles.length == 0)
                        && (textFiles == null || textFiles.length == 0)) {
                    break;
                }

                unstructDataFileLst.addAll(Arrays.asList(jpgFiles));
                unstructDataFileLst.addAll(Arrays.asList(amrFiles));
                unstructDataFileLst.addAll(Arrays.asList(textFiles));
                // Uses a fixed name in the cache directory, so each upload request overwrites the
                // archive from the previous one.
                File zipFile = new File(getContext().getCacheDir(),
                        "sync_download.zip");
                try {
                    ZipUtils.zipFiles(unstructDataFileLst, zipFile);
                } catch (IOException e) {
                    AppLog.e(TAG_CLASS,
                            "IoException occurs when zip files " + e.getCause());
                    // Turns the zip IOException into a FileNotFoundException, which is the only
                    // checked exception openFile may throw.
                    throw new FileNotFoundException("zip files failed");
                }

                // Opens the archive read-only and then unlinks it right away. On Linux an open
                // descriptor still reads the data of an unlinked file, so the SDK can read it
                // while no copy stays in the cache.
                descriptor = ParcelFileDescriptor.open(zipFile,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                // 不等发送，就直接删除压缩文件zipFile ，是否可以？
                boolean deleteRes = zipFile.delete();
                AppLog.d(TAG_CLASS, "delete result = " + deleteRes);
                break;
            }
            // 将SDK接收到的zip非结构化数据文件存储到应用缓存目录
            case SET_DOWNLOAD_FILE_URI_TYPE: {
                // Uses the same cache file name that update later unzips. An empty file is created
                // first because opening a missing file for writing without a create flag would
                // fail, and a failed creation is only logged.
                File sdkUnstructZipFile = new File(getContext().getCacheDir(),
                        "sync_upload.zip");
                if (!sdkUnstructZipFile.exists()) {
                    try {
                        boolean createNewFileRes = sdkUnstructZipFile
                                .createNewFile();
                        AppLog.d(TAG_CLASS,
                                "createNewFile result = " + createNewFileRes);
                    } catch (IOException e) {
                        AppLog.e(TAG_CLASS, "io error");
                    }
                }
                // Builds open flags from the letters of the mode string. For example "w" gives
                // write-only, and "rw" sets both the read and write bits. A "+" adds append mode.
                int fileModeFlag = 0;
                if (mode.contains("w")) {
                    fileModeFlag |= ParcelFileDescriptor.MODE_WRITE_ONLY;
                }
                if (mode.contains("r")) {
                    fileModeFlag |= ParcelFileDescriptor.MODE_READ_ONLY;
                }
                if (mode.contains("+")) {
                    fileModeFlag |= ParcelFileDescriptor.MODE_APPEND;
                }
                // Throws FileNotFoundException when the file cannot be opened with the chosen
                // flags.
                descriptor = ParcelFileDescriptor.open(sdkUnstructZipFile,
                        fileModeFlag);
                break;
            }
            default:
                break;
        }

        return descriptor;
    }

    /**
     * 目前云空间未使用该API
     * @param uri 待交互的URI，本API未用到
     * @param values 待插入的数据，本API未用到
     * @return null,该API未进行实际调用
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * 目前云空间未使用该API<br>
     * @param uri 待交互的URI，本API未用到
     * @param selection 查询过滤条件,该API未使用
     * @param selectionArgs 查询参数，该API为空实现
     * @return 固定返回值0，没有代删除行被删除
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * 云空间的接口，用于在sync sdk下载文件后，将其解压到应用私有目录。
     *
     * @param uri 待交互的URI， 这里应该为SET_DOWNLOAD_FILE_URI_TYPE
     * @param values 待更新的内容，本API未使用
     * @param selection 查询过滤器，本API未使用
     * @param selectionArgs 查询参数，接口未使用
     * @return 成功返回0，否则返回-1
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Stays -1 unless the archive is fully unpacked; 0 means success, and no row count is
        // involved.
        int updateCount = -1;
        switch (URI_MATCHER.match(uri)) {
            // 当下载完非结构化数据，解压到私有目录
            case SET_DOWNLOAD_FILE_URI_TYPE: {
                try {
                    File sdkUnstructZipFile = new File(getContext()
                            .getCacheDir(),
                            "sync_upload.zip");
                    // Leaves with -1 when openFile on the download URI has not produced the
                    // archive yet.
                    if (!sdkUnstructZipFile.exists()) {
                        // 文件不存在，无法继续
                        AppLog.w(TAG_CLASS,
                                "sync_upload.zip not exist while update downloaded unstructdata files.");
                        break;
                    }

                    HwNotePadApplication hwNotePadApplication = NotesUtils
                            .getApp(getContext());
                    // Empties the download directory first, so after unpacking it holds only the
                    // files from this archive.
                    NotesUtils
                            .deleteDirectoryChildren(hwNotePadApplication.getSyncDownloadDir());
                    String notepadPrivateDir = hwNotePadApplication.getSyncDownloadDir()
                            .getCanonicalPath();
                    // 把sdk同步得到的数据，解压到应用私有目录
                    ZipUtils.unzipFiles(getContext(), sdkUnstructZipFile,
                            notepadPrivateDir, null);
                    updateCount = 0;
                    // Removes the archive after unpacking. A failed delete is only logged and does
                    // not change the result of 0.
                    boolean isDeleted = sdkUnstructZipFile.delete();
                    if (!isDeleted) {
                        AppLog.d(TAG_CLASS,
                                "delete unstructure data zip file from sync sdk failed");
                    }
                    AppLog.d(TAG_CLASS,
                            "unstruct data files download to private dir  successful");
                    updateCount = 0;
                } catch (IOException e) {
                    // Reached when the canonical path or the unzip fails. The result stays -1, and
                    // the files already cleared from the download directory are not restored.
                    AppLog.i(TAG_CLASS,
                            "Update unstructdata files occurs IoException");
                }
                break;
            }
            default:
                break;
        }
        return updateCount;
    }

    /**
     * 根据传入的待删除数据map删除本地记录，并返回删除结果
     * @param method 方法名，仅处理"notepad_cloud_STOPSYNC"
     * @param arg 未被使用参数
     * @param extras bundle扩展，需要包含"deleteData"对应的map的序列化内容
     * @return 处理删除的结果
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Stays null for any method name other than the stop-sync one.
        Bundle result = null;
        // The superclass result is ignored; only this method's own handling decides the returned
        // Bundle.
        super.call(method, arg, extras);
        AppLog.d(TAG_CLASS, "call method name = " + method);
        if ("notepad_cloud_STOPSYNC".equals(method)) {
            Map<String, List<String>> map = null;
            // The SDK passes the records to delete as a SerializableMap under the "deleteData"
            // key, mapping a data type to a list of ids.
            Serializable serial = extras.getSerializable("deleteData");
            if (serial != null) {
                try {
                    map = ((SerializableMap) serial).getMap();
                    int size = map != null ? map.size() : 0;
                    AppLog.i(TAG_CLASS, "tobe deleted items size:" + size);
                } catch (Exception e) {
                    // A payload that is not a SerializableMap fails the cast and ends up here, so
                    // it is treated the same as having no data.
                    map = null;
                    AppLog.w(TAG_CLASS, "call error");
                }
            } else {
                AppLog.i(TAG_CLASS, "mapSerial is null");
            }
            // Runs even when the map is null, so the SDK always gets a Bundle back for this
            // method.
            result = buildDeleteResult(map);
        }
        return result;
    }

    /**
     * Returns an empty Bundle, without the count keys, when the map is null or empty. Otherwise it
     * deletes entry by entry and stores two totals. For example, a "note" entry with 3 ids where
     * the helper reports 2 deleted rows gives delete_total_count 3 and delete_sucess_count 2.
     */
    private Bundle buildDeleteResult(Map<String, List<String>> map) {
        Bundle bundle = new Bundle();

        if (map == null) {
            AppLog.i(TAG_CLASS, "no local records need to delete. map is null.");
        } else if (map.size() == 0) {
            AppLog.i(TAG_CLASS,
                    "no local records need to delete. map size is empty.");
        } else {
            Set<Map.Entry<String, List<String>>> entrys = map.entrySet();
            // Each helper is created once and shared across all entries of the map.
            NotesDataHelper notesDataHelper = new NotesDataHelper(getContext());
            TaskDataHelper taskDataHelper = new TaskDataHelper(getContext());

            int localTotal = 0;
            int deleteSucess = 0;
            for (Map.Entry<String, List<String>> entry : entrys) {
                String dataType = entry.getKey();

                // An entry with a null type is skipped and adds nothing to either count.
                if (dataType == null) {
                    AppLog.w(TAG_CLASS, "data type is null");
                    continue;
                }

                List<String> toRemoveUuids = entry.getValue();

                // An entry with a null or empty id list is also skipped without counting.
                if (toRemoveUuids == null || toRemoveUuids.size() == 0) {
                    AppLog.w(TAG_CLASS, dataType
                            + " to delete local records is null or size empty.");
                    continue;
                }

                int masterDeletedRows = 0;
                if (dataType.equals("note")) {
                    // Removes the note rows first, then the image, thumbnail and audio files of
                    // every listed id, whether or not a row was found for it.
                    masterDeletedRows = notesDataHelper.deleteNotesByPrefixUuids(toRemoveUuids);
                    for (int i = 0, size = toRemoveUuids.size(); i < size; i++) {
                        NotesUtils.deleteImageFiles(getContext(), toRemoveUuids.get(i));
                        NotesUtils.deleteThumbFiles(getContext(), toRemoveUuids.get(i));
                        NotesUtils.deleteAudioFiles(getContext(), toRemoveUuids.get(i));
                    }
                    // The total counts the ids requested and the success count adds the rows the
                    // helper reports, so the two can differ.
                    localTotal += toRemoveUuids.size();
                    deleteSucess += masterDeletedRows;
                } else if (dataType.equals("notetag")) {
                    // Tags have no attached files, so only their rows are removed.
                    masterDeletedRows = notesDataHelper.deleteTagsByUuids(toRemoveUuids);
                    localTotal += toRemoveUuids.size();
                    deleteSucess += masterDeletedRows;
                } else if (dataType.equals("shorthand")) {
                    // Shorthand entries go to TaskDataHelper, and only their audio files are
                    // removed afterwards.
                    masterDeletedRows = taskDataHelper.deleteTaskNotesByIds(toRemoveUuids);

                    for (int i = 0, size = toRemoveUuids.size(); i < size; i++) {
                        NotesUtils.deleteAudioFiles(getContext(), toRemoveUuids.get(i));
                    }
                    localTotal += toRemoveUuids.size();
                    deleteSucess += masterDeletedRows;

                } else {
                    // An unknown type is logged and counted in neither total.
                    AppLog.w(TAG_CLASS, "unsupported data type: " + dataType);
                }
            }
            // 共需删除本地记录数目
            bundle.putInt("delete_total_count", localTotal);
            // 实际删除成功的记录数目
            bundle.putInt("delete_sucess_count", deleteSucess);
        }

        // When the map had entries, the Bundle carries both counts even if every entry was
        // skipped, and both are then 0.
        return bundle;
    }
}
