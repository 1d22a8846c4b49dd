package com.example.android.notepad.cache;

import com.example.android.notepad.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * cache pool
 *
 */
public final class CachePool<T>
{
    /**
     * value of symbol cache
     */
    private Object cachedValue = null;

    /**
     * cache of this pool is design as a tree structure,the deepth of tree can be limited by cacheLevel.
     * each layer of tree is a map which store the cache by it's key.
     * attention: if the supported cache class cahnge ,will be better use map to proces each parament
     */
    private Map<Object, Object> cacheMap = new HashMap<Object, Object>();

    /**
     * the cache deepth for class cache,it represent which cacheMap (meaning the paraments length of key)
     * is supported in this cache instance ,it will be better add to key array if any new key support are needed
     */
    private int cacheLevel = 1;

    /**
     * represent the generator using in this pool
     */
    private CacheGenerator<T> generator;

    /**
     * new ONE.
     *
     * @param gen
     *            cache generator
     */
    public CachePool(CacheGenerator<T> gen)
    {
        generator = gen;
        // The level is fixed at 3 here, so every lookup needs at least three keys: two map levels
        // and one leaf key.
        cacheLevel = 3;
        cacheMap = new HashMap<Object, Object>();
    }

    /**
     * clear all chaced datas.
     */
    public final void clear()
    {
        if (cacheMap != null)
        {
            cacheMap.clear();
        }
        cachedValue = null;
    }

    /**
     * get cache
     *
     * @param gen
     *            cache generator, if it's null use default generator of this
     *            pool
     * @param keys
     *            keys of cache, keys[i] represnet the level i key, the order of
     *            keys show follow the same order of registe generator
     * @return generated value.
     */
    public final T getOrCreate(CacheGenerator<T> gen, Object... keys)
    {
        @SuppressWarnings("unchecked")
        Map<Object, Object> curCahce = cacheMap;
        int cacheLevelTemp = cacheLevel;

        // Any other level is forced back to 3, so keys must always have three entries or indexing
        // fails.
        if(3 != cacheLevelTemp)
        {
            AppLog.i("CachePool", "The keys' format is not fit for the current cache level!");
            cacheLevelTemp = 3;
        }

        // get or create cache tree-structure
        int i = 0;
        // Builds missing intermediate maps on demand; with three levels, keys[0] and keys[1]
        // select maps and keys[2] selects the value.
        for (i = 0; i < cacheLevelTemp - 1; i++)
        {
            @SuppressWarnings("unchecked")
            Map<Object, Object> nextCache = (Map<Object, Object>) curCahce.get(keys[i]);
            if (nextCache == null)
            {
                nextCache = new HashMap<Object, Object>();
                curCahce.put(keys[i], nextCache);
            }
            curCahce = nextCache;
        }



        // get or create cache value
        CacheGenerator<T> tmp = gen;
        if (gen == null)
        {
            tmp = generator;
        }

        // A stored null is the same as a miss, so a generator returning null runs again on every
        // call.
        Object hit = curCahce.get(keys[i]);
        if (hit == null)
        {
            // check generate
            if (3 != tmp.getKeysLength())
            {
                AppLog.i("CachePool", "The generator " + tmp + "  is not fit for the current cache!");
            }

            hit = tmp.create();

            // Only the leaf put is synchronized. Lookups and the creation of intermediate maps are
            // not, so two threads can both create the same value.
            synchronized (curCahce)
            {
                curCahce.put(keys[i], hit);
            }
        }

        @SuppressWarnings("unchecked")
        T result = (T) hit;
        return result;
    }
}
