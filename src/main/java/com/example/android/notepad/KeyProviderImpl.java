/*
 * Cache generator that declares a key length of 3 and whose create returns null.
 */
package com.example.android.notepad;

import com.example.android.notepad.cache.CacheGenerator;

final class KeyProviderImpl implements CacheGenerator {
    KeyProviderImpl() {
    }

    @Override
    public final Object create() {
        return null;
    }

    @Override
    public final int getKeysLength() {
        return 3;
    }
}
