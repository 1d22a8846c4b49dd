// Stand-in for the cloud sync server and the cloud app's sync service (outside code not served by
// any registry): a plain in-memory store the app's sync client binds to with the action
// "com.huawei.android.hicloud.sync.SYNC_SERVICE". It takes the records the app uploads, hands the
// app what another device sent (putFromOtherDevice / deleteFromOtherDevice), keeps which local id
// is which cloud record, and answers through the app's ISyncCallback on a thread of its own. The
// files of uploaded records it reads, as the cloud app does, from the zip the app's provider
// "com.huawei.provider.NotePad.cloudSync" packs of its upload folder, and keeps them by name; the
// files the app asks for it writes back there as a zip, which the app unpacks into its download
// folder. A call too large for the binder comes in chunks, as the app's client sends it in its
// fallback, and is carried out once the last chunk is in. The app never asks it to start a sync
// (requestSync) or to update a ctag: those it refuses.
package com.huawei.android.hicloud.sync.host;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.android.hicloud.sync.service.aidl.ISyncCallback;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.SyncServiceStub;
import com.huawei.android.hicloud.sync.service.aidl.SyncType;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudSyncHostService extends Service {
    /** One record in the cloud. */
    public static final class Record {
        public final String guid;
        public String data;
        public String unstructUuid;
        public int etag;
        public boolean deleted;

        Record(String guid) {
            this.guid = guid;
        }
    }

    /** Records per "syncType/dataType", by guid. */
    private static final Map<String, Map<String, Record>> STORE = new HashMap<>();

    /** The app's local id of each record it has, per "syncType/dataType". */
    private static final Map<String, Map<String, String>> LINKS = new HashMap<>();

    /** The etag of each record the app has, per "syncType/dataType". */
    private static final Map<String, Map<String, Integer>> SEEN = new HashMap<>();

    /** Ids the app deleted in the current sync, per "syncType/dataType". */
    private static final Map<String, List<String>> DELETED = new HashMap<>();

    /** Contents of the uploaded files per "syncType/dataType", by file name. */
    private static final Map<String, Map<String, byte[]>> FILES = new HashMap<>();

    /** The app's provider for the cloud app's file transfers. */
    private static final String APP_FILES = "content://com.huawei.provider.NotePad.cloudSync/";

    /** Calls that came in chunks, per "call/syncType/dataType", until their last chunk. */
    private static final Map<String, ByteArrayOutputStream> CHUNKS = new HashMap<>();

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor();

    private static ISyncCallback callback;

    private static int syncStatus;

    private static String key(String syncType, String dataType) {
        return syncType + "/" + dataType;
    }

    private static <V> Map<String, V> map(Map<String, Map<String, V>> maps, String key) {
        Map<String, V> result = maps.get(key);
        if (result == null) {
            result = new HashMap<>();
            maps.put(key, result);
        }
        return result;
    }

    /** A record another device uploaded; returns its guid. */
    public static synchronized String putFromOtherDevice(String syncType, String dataType,
            String data, String unstructUuid) {
        Record record = new Record(UUID.randomUUID().toString());
        record.data = data;
        record.unstructUuid = unstructUuid;
        record.etag = 1;
        map(STORE, key(syncType, dataType)).put(record.guid, record);
        return record.guid;
    }

    /** Another device deleted a record. */
    public static synchronized void deleteFromOtherDevice(String syncType, String dataType,
            String guid) {
        Record record = map(STORE, key(syncType, dataType)).get(guid);
        if (record != null) {
            record.deleted = true;
            record.etag++;
        }
    }

    /** The records of a data type that are not deleted. */
    public static synchronized List<Record> getRecords(String syncType, String dataType) {
        List<Record> result = new ArrayList<>();
        for (Record record : map(STORE, key(syncType, dataType)).values()) {
            if (!record.deleted) {
                result.add(record);
            }
        }
        return result;
    }

    /** Forgets everything. */
    public static synchronized void reset() {
        STORE.clear();
        LINKS.clear();
        SEEN.clear();
        DELETED.clear();
        FILES.clear();
        CHUNKS.clear();
        callback = null;
        syncStatus = 0;
    }

    /**
     * Forgets what this phone's cloud app knows of the app's records of a sync type (which local
     * id is which record, which versions it has, what it deleted); the records stay in the cloud.
     */
    static synchronized void clearTags(String syncType) {
        LINKS.keySet().removeIf(key -> key.startsWith(syncType + "/"));
        SEEN.keySet().removeIf(key -> key.startsWith(syncType + "/"));
        DELETED.keySet().removeIf(key -> key.startsWith(syncType + "/"));
    }

    private interface Call {
        void run(ISyncCallback cb) throws RemoteException;
    }

    private static void post(final Call call) {
        final ISyncCallback cb;
        synchronized (CloudSyncHostService.class) {
            cb = callback;
        }
        if (cb == null) {
            return;
        }
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run(cb);
                } catch (RemoteException e) {
                    // the app went away; nothing to answer
                }
            }
        });
    }

    private static synchronized void download(final String syncType, final String dataType) {
        String key = key(syncType, dataType);
        Map<String, String> links = map(LINKS, key);
        Map<String, Integer> seen = map(SEEN, key);
        Set<String> linkedGuids = new HashSet<>(links.values());
        final List<SyncData> add = new ArrayList<>();
        final List<SyncData> update = new ArrayList<>();
        final List<String> delete = new ArrayList<>();
        for (Record record : map(STORE, key).values()) {
            if (!record.deleted && !linkedGuids.contains(record.guid)) {
                add.add(toSyncData(record, null));
            }
        }
        Iterator<Map.Entry<String, String>> it = links.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> link = it.next();
            Record record = map(STORE, key).get(link.getValue());
            if (record == null || record.deleted) {
                delete.add(link.getKey());
                seen.remove(link.getValue());
                it.remove();
            } else if (seen.get(record.guid) == null || seen.get(record.guid) < record.etag) {
                update.add(toSyncData(record, link.getKey()));
            }
        }
        if (add.isEmpty() && update.isEmpty() && delete.isEmpty()) {
            post(cb -> cb.dataSyncEnd(syncType, dataType, 0));
        } else {
            post(cb -> cb.downloadData(syncType, dataType, add, update, delete));
        }
    }

    private static SyncData toSyncData(Record record, String luid) {
        SyncData data = new SyncData();
        data.setLuid(luid);
        data.setGuid(record.guid);
        data.setEtag(String.valueOf(record.etag));
        data.setData(record.data);
        data.setUnstruct_uuid(record.unstructUuid);
        return data;
    }

    private final SyncServiceStub binder = new SyncServiceStub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int requestSync(SyncType type) {
            throw new UnsupportedOperationException("requestSync is not stood in");
        }

        @Override
        public int getSyncStatus(int type) {
            synchronized (CloudSyncHostService.class) {
                return syncStatus;
            }
        }

        @Override
        public void setSyncStatus(int status) {
            synchronized (CloudSyncHostService.class) {
                syncStatus = status;
            }
        }

        @Override
        public boolean registerCallback(ISyncCallback cb, String appId) {
            synchronized (CloudSyncHostService.class) {
                callback = cb;
            }
            return cb != null;
        }

        @Override
        public void unregisterCallback(ISyncCallback cb, String appId) {
            synchronized (CloudSyncHostService.class) {
                if (callback != null && cb != null && callback.asBinder() == cb.asBinder()) {
                    callback = null;
                }
            }
        }

        @Override
        public void updateLocalIds(final String syncType, final String dataType,
                List<LocalId> ids, int flags) {
            final List<String> toUpload = new ArrayList<>();
            synchronized (CloudSyncHostService.class) {
                String key = key(syncType, dataType);
                Map<String, String> links = map(LINKS, key);
                Set<String> local = new HashSet<>();
                if (ids != null) {
                    for (LocalId id : ids) {
                        local.add(id.getId());
                        if (id.getDirty() == 1 || !links.containsKey(id.getId())) {
                            toUpload.add(id.getId());
                        }
                    }
                }
                List<String> deleted = new ArrayList<>();
                Iterator<Map.Entry<String, String>> it = links.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> link = it.next();
                    if (!local.contains(link.getKey())) {
                        Record record = map(STORE, key).get(link.getValue());
                        if (record != null && !record.deleted) {
                            record.deleted = true;
                            record.etag++;
                        }
                        map(SEEN, key).remove(link.getValue());
                        deleted.add(link.getKey());
                        it.remove();
                    }
                }
                DELETED.put(key, deleted);
            }
            if (toUpload.isEmpty()) {
                download(syncType, dataType);
            } else {
                post(cb -> cb.queryData(syncType, dataType, toUpload));
            }
        }

        @Override
        public void uploadSyncData(final String syncType, final String dataType,
                List<SyncData> list1, List<SyncData> list2, List<String> files, boolean flag) {
            Map<String, byte[]> contents = readUploadedFiles(files);
            final List<SyncData> added = new ArrayList<>();
            final List<SyncData> updated = new ArrayList<>();
            final List<String> deleted;
            synchronized (CloudSyncHostService.class) {
                String key = key(syncType, dataType);
                Map<String, String> links = map(LINKS, key);
                Map<String, Record> store = map(STORE, key);
                map(FILES, key).putAll(contents);
                if (list1 != null) {
                    for (SyncData data : list1) {
                        String guid = links.get(data.AG());
                        Record record = guid == null ? null : store.get(guid);
                        boolean isNew = record == null;
                        if (isNew) {
                            record = new Record(UUID.randomUUID().toString());
                            store.put(record.guid, record);
                        }
                        record.data = data.getData();
                        record.unstructUuid = data.getUnstruct_uuid();
                        record.deleted = false;
                        record.etag++;
                        links.put(data.AG(), record.guid);
                        map(SEEN, key).put(record.guid, record.etag);
                        SyncData result = toSyncData(record, data.AG());
                        (isNew ? added : updated).add(result);
                    }
                }
                List<String> gone = DELETED.remove(key);
                deleted = gone == null ? new ArrayList<String>() : gone;
            }
            post(cb -> cb.uploadResult(syncType, dataType, added, updated, deleted));
            download(syncType, dataType);
        }

        @Override
        public void uploadSyncDataWithDeletes(final String syncType, final String dataType,
                List<SyncData> kept, List<String> deletes, boolean flag) {
            synchronized (CloudSyncHostService.class) {
                String key = key(syncType, dataType);
                if (kept != null) {
                    for (SyncData data : kept) {
                        Record record = map(STORE, key).get(data.getGuid());
                        if (record != null && data.AG() != null) {
                            map(LINKS, key).put(data.AG(), record.guid);
                            map(SEEN, key).put(record.guid, record.etag);
                        }
                    }
                }
            }
            post(cb -> cb.dataSyncEnd(syncType, dataType, 0));
        }

        @Override
        public void compareIds(final String syncType, List<String> dataTypes,
                List<String> results) {
            post(cb -> cb.syncEnd(syncType));
        }

        @Override
        public void downUnstructFile(final String syncType, final String dataType,
                final List<UnstructData> files) {
            final List<UnstructData> done = new ArrayList<>();
            final List<UnstructData> failed = new ArrayList<>();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
                for (UnstructData file : files) {
                    byte[] content;
                    synchronized (CloudSyncHostService.class) {
                        content = map(FILES, key(syncType, dataType)).get(file.getName());
                    }
                    if (content == null) {
                        failed.add(file);
                    } else {
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        zip.write(content);
                        done.add(file);
                    }
                }
            } catch (IOException e) {
                failed.addAll(done);
                done.clear();
            }
            if (!done.isEmpty() && !handOver(zipped.toByteArray())) {
                failed.addAll(done);
                done.clear();
            }
            post(cb -> cb.unstructFileDownloadEnd(syncType, dataType, done, failed,
                    failed.isEmpty(), failed.isEmpty() ? 0 : 1));
        }

        @Override
        public void deleteUnstructFiles(String syncType, String dataType, List<String> files) {
            synchronized (CloudSyncHostService.class) {
                map(FILES, key(syncType, dataType)).keySet().removeAll(files);
            }
        }

        @Override
        public void updateCtag(String syncType, String dataType) {
            throw new UnsupportedOperationException("updateCtag is not stood in");
        }

        @Override
        public void saveData(String syncType, byte[] data, boolean last) {
            Object end = chunk("compareIds", syncType, null, data, last);
            if (end instanceof JSONObject) {
                compareIds(syncType, strings(((JSONObject) end).opt("dataTypeList")),
                        strings(((JSONObject) end).opt("dataTypeResultList")));
            }
        }

        @Override
        public void writeFile(String syncType, String dataType, byte[] data, boolean last) {
            Object files = chunk("downUnstructFile", syncType, dataType, data, last);
            if (files instanceof JSONArray) {
                List<UnstructData> list = new ArrayList<>();
                for (JSONObject item : objects((JSONArray) files)) {
                    UnstructData file = new UnstructData();
                    file.setId(text(item, "id"));
                    file.setName(text(item, "name"));
                    file.setHash(text(item, "hash"));
                    file.setUnstruct_uuid(text(item, "unstruct_uuid"));
                    list.add(file);
                }
                downUnstructFile(syncType, dataType, list);
            }
        }

        @Override
        public void uploadFile(String syncType, String dataType, byte[] data, boolean last) {
            Object names = chunk("deleteUnstructFiles", syncType, dataType, data, last);
            if (names instanceof JSONArray) {
                deleteUnstructFiles(syncType, dataType, strings(names));
            }
        }

        @Override
        public void uploadChunk(String syncType, String dataType, byte[] data, int flags,
                boolean last) {
            Object ids = chunk("updateLocalIds", syncType, dataType, data, last);
            if (ids instanceof JSONArray) {
                List<LocalId> list = new ArrayList<>();
                for (JSONObject item : objects((JSONArray) ids)) {
                    LocalId id = new LocalId();
                    id.setId(text(item, "id"));
                    id.setDirty(item.optInt("dirty"));
                    id.setHaveFile(item.optInt("havefile"));
                    list.add(id);
                }
                updateLocalIds(syncType, dataType, list, flags);
            }
        }

        @Override
        public void writeFileWithFlags(String syncType, String dataType, byte[] data,
                boolean flag, boolean last) {
            Object result = chunk("uploadSyncDataWithDeletes", syncType, dataType, data, last);
            if (result instanceof JSONObject) {
                uploadSyncDataWithDeletes(syncType, dataType,
                        records(((JSONObject) result).optJSONArray("data")),
                        strings(((JSONObject) result).opt("delete")), flag);
            }
        }

        @Override
        public void uploadFileWithFlags(String syncType, String dataType, byte[] data,
                boolean flag, boolean last) {
            Object upload = chunk("uploadSyncData", syncType, dataType, data, last);
            if (upload instanceof JSONObject) {
                JSONObject lists = (JSONObject) upload;
                uploadSyncData(syncType, dataType, records(lists.optJSONArray("upload")),
                        records(lists.optJSONArray("delete")), strings(lists.opt("files")), flag);
            }
        }
    };

    /**
     * Adds a chunk of a call sent in parts; once the last chunk is in, gives the whole payload
     * read as JSON (null before that, and for an empty or unreadable payload).
     */
    private static synchronized Object chunk(String call, String syncType, String dataType,
            byte[] data, boolean last) {
        String key = call + "/" + key(syncType, dataType);
        ByteArrayOutputStream payload = CHUNKS.get(key);
        if (payload == null) {
            payload = new ByteArrayOutputStream();
            CHUNKS.put(key, payload);
        }
        payload.write(data, 0, data.length);
        if (!last) {
            return null;
        }
        CHUNKS.remove(key);
        try {
            return new JSONTokener(new String(payload.toByteArray(), StandardCharsets.UTF_8))
                    .nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    private static String text(JSONObject item, String name) {
        return item.isNull(name) ? null : item.optString(name);
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** The strings of a JSON array, or of a list written as its text, such as "[a, b]". */
    private static List<String> strings(Object value) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = value instanceof String ? new JSONArray((String) value)
                    : (JSONArray) value;
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // not a list: nothing in it
        }
        return list;
    }

    /** Records as the app's client writes them in JSON. */
    private static List<SyncData> records(JSONArray array) {
        List<SyncData> list = new ArrayList<>();
        for (JSONObject item : objects(array)) {
            SyncData data = new SyncData();
            data.setLuid(text(item, "luid"));
            data.setGuid(text(item, "guid"));
            data.setUuid(text(item, "uuid"));
            data.setEtag(text(item, "etag"));
            data.setData(text(item, "data"));
            data.setUnstruct_uuid(text(item, "unstruct_uuid"));
            list.add(data);
        }
        return list;
    }

    /** The named files out of the zip the app's provider packs of its upload folder. */
    private Map<String, byte[]> readUploadedFiles(List<String> names) {
        Map<String, byte[]> contents = new HashMap<>();
        if (names == null || names.isEmpty()) {
            return contents;
        }
        try (InputStream in = getContentResolver().openInputStream(
                Uri.parse(APP_FILES + "get_upload_files"))) {
            if (in == null) {
                return contents;
            }
            ZipInputStream zip = new ZipInputStream(in);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (names.contains(entry.getName())) {
                    contents.put(entry.getName(), zip.readAllBytes());
                }
            }
        } catch (IOException e) {
            // the records go up without their files
        }
        return contents;
    }

    /** Writes the zip of downloaded files to the app's provider and has the app unpack it. */
    private boolean handOver(byte[] zip) {
        Uri uri = Uri.parse(APP_FILES + "set_download_file");
        try (OutputStream out = getContentResolver().openOutputStream(uri, "w")) {
            out.write(zip);
        } catch (IOException e) {
            return false;
        }
        return getContentResolver().update(uri, new ContentValues(), null, null) == 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
