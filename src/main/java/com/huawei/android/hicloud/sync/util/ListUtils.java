package com.huawei.android.hicloud.sync.util;

import java.util.List;

/**
 * Utility methods for list
 */
public final class ListUtils {

    /**
     * judge the list is empty
     *
     * @param list the list to check
     * @return true if the list is null or empty
     */
    public static boolean isEmpty(List<String> list) {
        // A null list counts as empty, so callers need no separate null check.
        return null == list || 0 == (list.size());
    }
}
