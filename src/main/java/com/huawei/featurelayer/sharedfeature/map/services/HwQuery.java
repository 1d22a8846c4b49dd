/*
 * Wraps a dynamically loaded IQuery implementation that holds a place search's keyword, type and
 * city, plus its paging, building, location and sorting options. Every constructor asks
 * FeatureLoader for the implementation, and when that yields null each method logs and does
 * nothing, while getters return null. The two constructors that take arguments pass them to init
 * right after loading. The no-argument constructor skips init, leaving setQuery and the setters to
 * give it contents. getQuery exposes the implementation's inner object, which is what equals
 * compares.
 */
package com.huawei.featurelayer.sharedfeature.map.services;

import android.util.Log;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.IQuery;

/**
 * Represent the query parameters, contains search conditions and query rules.
 */
public class HwQuery {
    /**
     * Null whenever loading failed, so every method checks it before delegating.
     */
    private IQuery mQuery = null;

    /**
     * HwQuery constructor.
     */
    public HwQuery() {
        // Loads only and never calls init, so this instance has no keyword or type until setQuery
        // or the setters supply them.
        mQuery = (IQuery) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IQuery.class.getCanonicalName());
    }

    public HwQuery(String queryString, String poiType) {
        mQuery = (IQuery) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IQuery.class.getCanonicalName());
        if (mQuery != null) {
            // Runs only on a loaded implementation, and this variant leaves the city to the
            // implementation.
            mQuery.init(queryString, poiType);
        } else {
            Log.d("ContentValues", "init HwQuery 1 failed");
        }
    }


    public HwQuery(String queryString, String poiType, String city) {
        mQuery = (IQuery) FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.map",
                IQuery.class.getCanonicalName());
        if (mQuery != null) {
            mQuery.init(queryString, poiType, city);
        } else {
            Log.d("ContentValues", "init HwQuery 2 failed");
        }
    }

    /**
     * Returns null both when nothing was loaded and when the implementation holds no inner query,
     * and neither case is logged.
     */
    public Object getQuery() {
        Object object = null;
        if (mQuery != null) {
            object = mQuery.getQuery();
        }
        return object;
    }

    public void setQuery(Object query) {
        if (mQuery != null) {
            mQuery.setQuery(query);
        } else {
            Log.e("ContentValues", "setQuery error, mQuery is null");
        }
    }

    /**
     * Sets cityLimit.
     *
     * @param bCityLimit false represents a global range, and true represents current city.
     */
    public void setCityLimit(boolean bCityLimit) {
        if (mQuery != null) {
            mQuery.setCityLimit(bCityLimit);
        } else {
            Log.e("ContentValues", "setCityLimit error, mQuery is null");
        }
    }

    /**
     * Sets distanceSort.
     *
     * @param bDistanceSort whether results are sorted by distance.
     */
    public void setDistanceSort(boolean bDistanceSort) {
        if (mQuery != null) {
            mQuery.setDistanceSort(bDistanceSort);
        } else {
            Log.e("ContentValues", "setDistanceSort error, mQuery is null");
        }
    }

    /**
     * A null location is logged and not forwarded, so the implementation never receives null from
     * this method.
     */
    public void setLocation(HwLatLonPoint location) {
        if (mQuery != null) {
            if (location != null) {
                mQuery.setLocation(location);
            } else {
                Log.e("ContentValues", "setLocation error, parameters is null");
            }
        } else {
            Log.e("ContentValues", "setLocation error, mQuery is null");
        }
    }

    /**
     * Gets the search keyword.
     */
    public String getQueryString() {
        String strQuery = null;
        if (mQuery != null) {
            strQuery = mQuery.getQueryString();
        } else {
            Log.e("ContentValues", "getQueryString error, mQuery is null");
        }
        return strQuery;
    }

    public void setPageNum(int pageNum) {
        if (mQuery != null) {
            mQuery.setPageNum(pageNum);
        } else {
            Log.e("ContentValues", "setPageNum error, mQuery is null");
        }
    }

    public void setPageSize(int pageSize) {
        if (mQuery != null) {
            mQuery.setPageSize(pageSize);
        } else {
            Log.e("ContentValues", "setPageSize error, mQuery is null");
        }
    }

    public void setBuilding(String building) {
        if (mQuery != null) {
            mQuery.setBuilding(building);
        } else {
            Log.e("ContentValues", "setBuilding error, mQuery is null");
        }
    }

    @Override
    public boolean equals(Object objectRhs) {
        // Equality rests on the inner query objects. Two wrappers are equal only if both return
        // non-null inner objects and the left one's equals accepts the right one. For example, a
        // wrapper whose getQuery yields null is not equal even to itself.
        if (objectRhs instanceof HwQuery && mQuery != null) {
            HwQuery tmpRhs = (HwQuery) objectRhs;
            Object inner = mQuery.getQuery();
            Object outer = tmpRhs.getQuery();
            if ((inner != null) && (outer != null)) {
                return inner.equals(outer);
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
