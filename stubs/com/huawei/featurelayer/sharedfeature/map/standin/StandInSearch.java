// Stand-in for the map feature's search services (outside code not served by any registry):
// point-of-interest search and reverse geocoding of com.huawei.featurelayer.sharedfeature.map,
// answered from MapFeature's place table, with the query, point, bound, result and settings
// objects they use. Answers arrive later on the main thread through the listeners, code 1000 on
// success.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.HwOnGeocodeSearchListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnPoiSearchListener;
import com.huawei.featurelayer.sharedfeature.map.IGeocodeSearch;
import com.huawei.featurelayer.sharedfeature.map.ILatLngPoint;
import com.huawei.featurelayer.sharedfeature.map.IPoiSearch;
import com.huawei.featurelayer.sharedfeature.map.IQuery;
import com.huawei.featurelayer.sharedfeature.map.IRegeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.ISearchBound;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiItem;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwQuery;
import com.huawei.featurelayer.sharedfeature.map.services.HwRegeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwSearchBound;
import com.huawei.featurelayer.sharedfeature.map.services.IPoiResult;
import com.huawei.featurelayer.sharedfeature.map.services.core.IServiceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StandInSearch {
    private StandInSearch() {
    }

    /** The conditions of a point-of-interest search. */
    public static class QueryImpl implements IQuery {
        String keyword = "";
        String poiType = "";
        String city = "";
        boolean cityLimit;
        boolean distanceSort;
        HwLatLonPoint location;
        int pageNum;
        int pageSize = 20;
        String building;

        @Override
        public void init(String queryString, String type) {
            init(queryString, type, "");
        }

        @Override
        public void init(String queryString, String type, String cityName) {
            keyword = queryString == null ? "" : queryString;
            poiType = type == null ? "" : type;
            city = cityName == null ? "" : cityName;
        }

        @Override
        public Object getQuery() {
            return this;
        }

        @Override
        public void setQuery(Object query) {
            if (query instanceof QueryImpl) {
                QueryImpl other = (QueryImpl) query;
                init(other.keyword, other.poiType, other.city);
                cityLimit = other.cityLimit;
                distanceSort = other.distanceSort;
                location = other.location;
                pageNum = other.pageNum;
                pageSize = other.pageSize;
                building = other.building;
            }
        }

        @Override
        public void setCityLimit(boolean isCityLimit) {
            cityLimit = isCityLimit;
        }

        @Override
        public void setDistanceSort(boolean isDistanceSort) {
            distanceSort = isDistanceSort;
        }

        @Override
        public void setLocation(HwLatLonPoint point) {
            location = point;
        }

        @Override
        public String getQueryString() {
            return keyword;
        }

        @Override
        public void setPageNum(int num) {
            pageNum = num;
        }

        @Override
        public void setPageSize(int size) {
            pageSize = size;
        }

        @Override
        public void setBuilding(String buildingId) {
            building = buildingId;
        }
    }

    /** A point used by the search services. */
    public static class LatLngPointImpl implements ILatLngPoint {
        double latitude;
        double longitude;

        @Override
        public void init(double lat, double lng) {
            latitude = lat;
            longitude = lng;
        }

        @Override
        public Object getLatLngPoint() {
            return this;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public void setLatitude(double lat) {
            latitude = lat;
        }

        @Override
        public void setLongitude(double lng) {
            longitude = lng;
        }
    }

    /** A circular search area. */
    public static class SearchBoundImpl implements ISearchBound {
        double latitude;
        double longitude;
        int range;

        @Override
        public void init(double lat, double lng, int nRange) {
            latitude = lat;
            longitude = lng;
            range = nRange;
        }

        @Override
        public Object getSearchBound() {
            return this;
        }
    }

    /** Paging data of a search result. */
    public static class PoiResultImpl implements IPoiResult {
        HwQuery query;
        int pageCount;

        @Override
        public void setPoiResult(Object poiResult) {
            if (poiResult instanceof PoiResultImpl) {
                query = ((PoiResultImpl) poiResult).query;
                pageCount = ((PoiResultImpl) poiResult).pageCount;
            }
        }

        @Override
        public HwQuery getQuery() {
            return query;
        }

        @Override
        public int getPageCount() {
            return pageCount;
        }
    }

    /**
     * Finds the places whose name or address holds the keyword, ignoring case; limited to the
     * query's city when it asks so, and to the bound when one is set.
     */
    public static class PoiSearchImpl implements IPoiSearch {
        private HwQuery query;
        private HwOnPoiSearchListener listener;
        private SearchBoundImpl bound;

        @Override
        public void init(Context context) {
        }

        @Override
        public void init(Context context, HwQuery hwQuery) {
            query = hwQuery;
        }

        @Override
        public void setQuery(HwQuery hwQuery) {
            query = hwQuery;
        }

        @Override
        public void setQuery(String keyWord, String cityName) {
            query = new HwQuery(keyWord, "", cityName);
        }

        @Override
        public void setQuery(String keyWord, String type, String cityName) {
            query = new HwQuery(keyWord, type, cityName);
        }

        @Override
        public void setOnPoiSearchListener(HwOnPoiSearchListener poiListener) {
            listener = poiListener;
        }

        @Override
        public void setOnPoiSearchListener2(HwOnPoiSearchListener poiListener) {
            listener = poiListener;
        }

        @Override
        public void setBound(HwSearchBound hwBound) {
            Object inner = hwBound == null ? null : hwBound.getSearchBound();
            bound = inner instanceof SearchBoundImpl ? (SearchBoundImpl) inner : null;
        }

        @Override
        public void searchPOIAsyn() {
            final HwQuery hwQuery = query;
            final HwOnPoiSearchListener poiListener = listener;
            final SearchBoundImpl searchBound = bound;
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    if (poiListener == null) {
                        return;
                    }
                    Object inner = hwQuery == null ? null : hwQuery.getQuery();
                    if (!(inner instanceof QueryImpl)) {
                        poiListener.onPoiSearched(null, MapFeature.CODE_INVALID_PARAMETER);
                        return;
                    }
                    poiListener.onPoiSearched(search(hwQuery, (QueryImpl) inner, searchBound),
                            MapFeature.CODE_SUCCESS);
                }
            });
        }

        private static HwPoiResult search(HwQuery hwQuery, final QueryImpl query, SearchBoundImpl bound) {
            List<MapFeature.Place> found = new ArrayList<>();
            String keyword = query.keyword.trim().toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty()) {
                for (MapFeature.Place place : MapFeature.places()) {
                    boolean matches = place.name.toLowerCase(Locale.ROOT).contains(keyword)
                            || place.address.toLowerCase(Locale.ROOT).contains(keyword);
                    if (matches && query.cityLimit && !query.city.isEmpty()
                            && !query.city.equalsIgnoreCase(place.city)) {
                        matches = false;
                    }
                    if (matches && bound != null && MapFeature.distance(bound.latitude, bound.longitude,
                            place.latitude, place.longitude) > bound.range) {
                        matches = false;
                    }
                    if (matches) {
                        found.add(place);
                    }
                }
            }
            if (query.distanceSort && query.location != null) {
                final double lat = query.location.getLatitude();
                final double lng = query.location.getLongitude();
                Collections.sort(found, new Comparator<MapFeature.Place>() {
                    @Override
                    public int compare(MapFeature.Place p1, MapFeature.Place p2) {
                        return Double.compare(MapFeature.distance(lat, lng, p1.latitude, p1.longitude),
                                MapFeature.distance(lat, lng, p2.latitude, p2.longitude));
                    }
                });
            }
            int pageSize = query.pageSize > 0 ? query.pageSize : 20;
            int from = Math.min(found.size(), Math.max(0, query.pageNum) * pageSize);
            int to = Math.min(found.size(), from + pageSize);
            List<HwPoiItem> items = new ArrayList<>();
            for (MapFeature.Place place : found.subList(from, to)) {
                items.add(toPoiItem(place));
            }
            HwPoiResult result = new HwPoiResult(items);
            PoiResultImpl paging = new PoiResultImpl();
            paging.query = hwQuery;
            paging.pageCount = (found.size() + pageSize - 1) / pageSize;
            result.setIPoiResult(paging);
            return result;
        }
    }

    static HwPoiItem toPoiItem(MapFeature.Place place) {
        HwPoiItem item = new HwPoiItem(Integer.toHexString((place.name + place.address).hashCode()),
                new HwLatLonPoint(place.latitude, place.longitude), place.name, place.address);
        item.setCityName(place.city);
        return item;
    }

    /** The address found for a point. */
    public static class RegeocodeResultImpl implements IRegeocodeResult {
        String formatAddress = "";
        String province = "";
        String city = "";
        String district = "";
        String cityCode = "";
        double latitude;
        double longitude;
        List<HwPoiItem> poiItems = new ArrayList<>();

        @Override
        public String getFormatAddress() {
            return formatAddress;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public List<HwPoiItem> getPoiItems() {
            return poiItems;
        }

        @Override
        public String getCityCode() {
            return cityCode;
        }
    }

    /**
     * Reverse geocoding: the address of the nearest place within the radius, and the places in
     * the radius, nearest first. Without a place in the radius the address stays empty.
     */
    public static class GeocodeSearchImpl implements IGeocodeSearch {
        private HwOnGeocodeSearchListener listener;

        @Override
        public void init(Context context) {
        }

        @Override
        public void getFromLocationAsyn(HwLatLonPoint point, final float radius, int type) {
            final double lat = point.getLatitude();
            final double lng = point.getLongitude();
            final HwOnGeocodeSearchListener geocodeListener = listener;
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    if (geocodeListener == null) {
                        return;
                    }
                    RegeocodeResultImpl result = new RegeocodeResultImpl();
                    result.latitude = lat;
                    result.longitude = lng;
                    MapFeature.Place nearest = MapFeature.nearest(lat, lng, radius);
                    if (nearest != null) {
                        result.formatAddress = nearest.address;
                        result.province = nearest.province;
                        result.city = nearest.city;
                        result.district = nearest.district;
                        result.cityCode = nearest.cityCode;
                    }
                    List<MapFeature.Place> inRange = new ArrayList<>();
                    for (MapFeature.Place place : MapFeature.places()) {
                        if (MapFeature.distance(lat, lng, place.latitude, place.longitude) <= radius) {
                            inRange.add(place);
                        }
                    }
                    Collections.sort(inRange, new Comparator<MapFeature.Place>() {
                        @Override
                        public int compare(MapFeature.Place p1, MapFeature.Place p2) {
                            return Double.compare(MapFeature.distance(lat, lng, p1.latitude, p1.longitude),
                                    MapFeature.distance(lat, lng, p2.latitude, p2.longitude));
                        }
                    });
                    for (MapFeature.Place place : inRange) {
                        result.poiItems.add(toPoiItem(place));
                    }
                    geocodeListener.onRegeocodeSearched(new HwRegeocodeResult(result), MapFeature.CODE_SUCCESS);
                }
            });
        }

        @Override
        public void setOnGeocodeSearchListener(HwOnGeocodeSearchListener geocodeListener) {
            listener = geocodeListener;
        }
    }

    /** The search services' protocol: 1 for HTTP, 2 for HTTPS. */
    public static class ServiceSettingsImpl implements IServiceSettings {
        private static int protocol = 1;

        @Override
        public int getHTTP() {
            return 1;
        }

        @Override
        public int getHTTPS() {
            return 2;
        }

        @Override
        public void setProtocol(int newProtocol) {
            protocol = newProtocol;
        }

        /** The protocol last set. */
        public static int getProtocol() {
            return protocol;
        }
    }
}
