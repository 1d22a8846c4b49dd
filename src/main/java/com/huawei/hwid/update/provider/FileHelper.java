package com.huawei.hwid.update.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the files UpdateProvider shares to content URIs and back. A URI reads
 * content://authority/root/relative-path, the root being one of the app's directories.
 */
final class FileHelper {
    /**
     * Root tag to directory. Only init fills it, and every reader holds the same lock.
     */
    private final Map<String, File> roots = new HashMap<String, File>();

    /**
     * Sets up the roots from the app's directories, once.
     *
     * @param context context
     */
    synchronized void init(Context context) {
        // Only the first call that finds at least one directory fills the map. Later calls keep
        // those roots, even when they pass another context.
        if (context == null || !roots.isEmpty()) {
            return;
        }
        putRoot("files", context.getFilesDir());
        putRoot("cache", context.getCacheDir());
        // The external directories can be null when storage is unavailable, and putRoot then
        // leaves that root out.
        putRoot("external_files", context.getExternalFilesDir(null));
        putRoot("external_cache", context.getExternalCacheDir());
    }

    private void putRoot(String name, File dir) {
        if (dir == null) {
            return;
        }
        // Stored canonical so prefix checks against canonical file paths line up. If resolving
        // fails, the absolute path is kept.
        try {
            roots.put(name, dir.getCanonicalFile());
        } catch (IOException e) {
            roots.put(name, dir.getAbsoluteFile());
        }
    }

    /**
     * The content URI of a file under one of the roots.
     *
     * @param file the file
     * @param authority the provider's authority
     * @return the URI
     */
    synchronized Uri getUriForFile(File file, String authority) {
        String path;
        try {
            // Canonical so links and '..' are resolved before matching against the roots.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // When several roots contain the path, the longest root path wins.
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath) && (best == null
                    || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        // Example: root /data/x/files and path /data/x/files/up/a.apk give the relative path
        // up/a.apk.
        String relative = path.substring(rootPath.length());
        if (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    /**
     * The file a content URI names.
     *
     * @param uri the URI
     * @return the file
     */
    synchronized File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        // The encoded path starts with '/', and the tag runs up to the next '/'. Without a second
        // '/' no file is named, so the URI is refused.
        int splitIndex = path.indexOf('/', 1);
        if (splitIndex < 0) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        // Decoding happens after the split, so an encoded '/' inside the tag stays part of it.
        String tag = Uri.decode(path.substring(1, splitIndex));
        String relative = Uri.decode(path.substring(splitIndex + 1));
        File root = roots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, relative);
        try {
            // Canonicalising resolves '..' and links before the containment check below.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // The resolved file must still lie under its root; a relative path that leads out is
        // refused with SecurityException.
        if (!file.getPath().startsWith(root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    /**
     * The file a content URI string names.
     *
     * @param uriString the URI as a string
     * @return the file
     */
    File getFileForPath(String uriString) {
        return getFileForUri(Uri.parse(uriString));
    }
}
