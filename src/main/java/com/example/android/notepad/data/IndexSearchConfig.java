/*
 * Registers the "notes" table with an index-search parser reached by reflection, passing the app
 * package name and the table list. When the class or method is missing or the call fails, the
 * error is only logged and nothing else happens.
 */
package com.example.android.notepad.data;

import com.example.android.notepad.log.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Global search configuration class.
 */
public final class IndexSearchConfig {
    /**
     * Passed as the String[] argument of the reflective call.
     */
    private static final String[] INDEX_TABLES = new String[] { "notes" };
    private static final Object lock = new Object();

    /**
     * Register index table information.
     */
    public static void registerIndexSearch() {
        // A static lock makes concurrent calls run one at a time; each call repeats the
        // registration.
        synchronized (lock) {
            try {
                Class<?> clz = Class.forName("com.huawei.indexsearch.IndexSearchParser");
                Method registerIndexSearch = clz.getMethod("createIndexSearchParser", String.class,
                        String[].class);
                registerIndexSearch.invoke(clz, "com.example.android.notepad", INDEX_TABLES);
            } catch (ClassNotFoundException e) {
                AppLog.warn("IndexSearchConfig", "error:" + e.getMessage());
            } catch (NoSuchMethodException e) {
                AppLog.warn("IndexSearchConfig", "error:" + e.getMessage());
            } catch (IllegalAccessException e) {
                AppLog.warn("IndexSearchConfig", "error:" + e.getMessage());
            } catch (IllegalArgumentException e) {
                AppLog.warn("IndexSearchConfig", "error:" + e.getMessage());
            } catch (InvocationTargetException e) {
                AppLog.warn("IndexSearchConfig", "error:" + e.getMessage());
            }
        }
    }
}
