package com.example.android.notepad.cache;

/**
 * cache generator
 *
 */
public interface CacheGenerator<T>
{
    /**
     * generat value
     *
     * @return value.
     */
    T create();

    /**
     * get keys length
     *
     * @return keys length.
     */
    int getKeysLength();
}
