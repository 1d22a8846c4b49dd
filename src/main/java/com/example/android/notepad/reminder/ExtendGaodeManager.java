/*
 * Wraps a map view and the map library's search services so a user can pick a destination, find
 * points of interest and compare driving routes. Map long clicks, picked tips and address replies
 * all update the shared point mDestPoint and the marker, and an address lookup for it is handed to
 * the destination listener as an AddressInfo. POI searches run through doSearchQuery and
 * onPoiSearched, retrying once in the saved city when nothing is found. The nested RouteManager
 * chains one driving search per mode on a main-thread handler until two paths are found or all
 * modes are tried, and LocationGetter fans location fixes out to its listeners. The host must
 * forward onCreate, onResume, onPause, onSaveInstanceState and onDestroy, and the last city and
 * position are kept encrypted in the lo_info preferences.
 */
package com.example.android.notepad.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo;
import com.example.android.notepad.reminder.overlay.DrivingRouteOverlay;
import com.huawei.featurelayer.sharedfeature.map.HwOnGeocodeSearchListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapLoadedListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapLongClickListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMarkerClickListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnPoiSearchListener;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocation;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationClient;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationClientOption;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationListener;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.services.HwGeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwGeocodeSearch;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiItem;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiResult;
import com.huawei.featurelayer.sharedfeature.map.services.HwPoiSearch;
import com.huawei.featurelayer.sharedfeature.map.services.HwQuery;
import com.huawei.featurelayer.sharedfeature.map.services.HwRegeocodeResult;
import com.huawei.featurelayer.sharedfeature.map.services.core.HwServiceSettings;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDrivePath;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDriveRouteResult;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwOnRouteSearchListener;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwRouteSearch;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendGaodeManager implements HwOnGeocodeSearchListener,
        HwOnMapLoadedListener,
        HwOnMapLongClickListener,
        HwOnMarkerClickListener,
        HwOnPoiSearchListener {
    /**
     * Zoom used the first time a destination or current position is shown, the fallback when the
     * saved state has no zoom, and what getZoom returns when the map or camera is not ready.
     */
    public static final int DEFAULT_ZOOM = 14;

    private static final int DEFAULT_RADIUS_M = 1000;

    /**
     * Radius argument passed with mDestPoint to the address lookup in notifyDestinationChange.
     */
    private static final int DEFAULT_RADIUS_S = 200;

    private static final String TAG = "ExtendGaodeManager";

    /**
     * Inflated once in the constructor; map calls below go through its mMap and mMapView fields,
     * which may be null, so they are checked before use.
     */
    MapViewWrapper mMapViewWrapper = null;

    /**
     * Bundle key under which onSaveInstanceState stores the camera zoom and onCreate reads it
     * back.
     */
    private static final String EXTRA_KEY_ZOOM = "extra_key_zoom";

    /**
     * Last location reported by LocationGetter; new fixes are compared with it to drop tiny moves,
     * and onPause writes it to preferences.
     */
    GeoAlarmContract.AddressInfo mLastInfo;

    /**
     * Shared instance used to read the driving mode constants for DRIVE_ROUTETYPE_MODES; route
     * searches create their own instances.
     */
    private static HwRouteSearch mRouteSearch = new HwRouteSearch();

    /**
     * Driving modes in priority order: RouteManager searches them one by one from index 0, and
     * sendSearchedResult orders found paths by their index here, so moving an entry changes both
     * the search order and which paths are shown first.
     */
    static final int[] DRIVE_ROUTETYPE_MODES = {mRouteSearch.DrivingDefault, mRouteSearch.DrivingAvoidCongestion,
            mRouteSearch.DrivingMultiStrategy, mRouteSearch.DrivingNoHighAvoidCongestionSaveMoney,
            mRouteSearch.DrivingNoHighWay, mRouteSearch.DrivingNoHighWaySaveMoney, mRouteSearch.DrivingSaveMoney,
            mRouteSearch.DrivingSaveMoneyAvoidCongestion, mRouteSearch.DrivingShortDistance,
            mRouteSearch.DrivingNoExpressways
    };

    /**
     * Label ids for the first and second shown path; getModeTextId clamps any index into this
     * two-entry range.
     */
    static final int[] ROUTE_MODE_STRING_IDS = {R.string.first_recommend_route_path,
            R.string.scecond_recommend_route_path};

    public static final int ROUTE_MODE_SAVETIME = 0;

    public static final int ROUTE_MODE_SAVEDISTANCE = 1;

    public static final int ROUTE_MODE_SAVEMONEY = 2;

    /**
     * Result code that onPoiSearched treats as success; the other callbacks compare against the
     * same literal 1000.
     */
    private static final int NEW_PARAMS = 1000;

    public static final int ROUTE_TYPE_BUS = 1;

    public static final int ROUTE_TYPE_DRIVE = 2;

    public static final int ROUTE_TYPE_WALK = 3;

    public static final String UNKNOWN_ADDRESS_NAME = new String(
            new byte[] {-26, -100, -86, -27, -111, -67, -27, -112, -115, -27, -100, -80, -27, -99, -128},
            Charset.forName("utf-8"));

    /**
     * Unknown city name.
     * */
    public static final String UNKNOWN_CITY_NAME = "unknown_city";

    /**
     * The difference.
     */
    static final Double DOUBLE_DIFFERENCE = 1.0E-7;

    /**
     * last_lat.
     */
    public static final String PREFRENCE_KEY_LAST_LAT = "last_lat";

    /**
     * last_lng.
     */
    public static final String PREFRENCE_KEY_LAST_LNG = "last_lng";

    /**
     * last_city.
     */
    public static final String PREFRENCE_KEY_LAST_CITY = "last_city";

    private int mCurrentPage = 0;

    /**
     * The newest POI query; replies whose query does not equal it are ignored, so only the latest
     * search reaches the listener.
     */
    private HwQuery mPoiQuery;

    private HwPoiSearch mPoiSearch;

    private HwPoiResult mPoiResult;

    /**
     * Current destination, shared by long clicks, picked tips, address replies and getDestination,
     * and changed in place. A value of (0, 0) means no destination yet, which onMapLoaded checks
     * before moving the camera to the saved position.
     */
    private HwLatLonPoint mDestPoint = new HwLatLonPoint(0, 0);

    /**
     * Created lazily by ensureRouteManager on the first route call.
     */
    private RouteManager mRouteManager;

    private OnInterestingPointResult mOnInterestingPointResult;

    private onDestinationChangedListener mOnDestinationChangedListener;

    private HwGeocodeSearch mGeocodeSearch;

    /**
     * City used to narrow POI searches when none is given and as the city of location fixes that
     * lack one; loaded from preferences in onCreate and updated by setCurrentCity.
     */
    String mCurrentCity = "";

    /**
     * Retry count for the latest POI query: 0 still allows one retry in mCurrentCity, 1 means the
     * retry was used.
     */
    private int mTrySearchedTimes = 0;

    /**
     * True until the first destination or current position is shown; that first display uses
     * DEFAULT_ZOOM and clears it, so later ones keep the user's zoom. setNeedGiveDefaultZoom can
     * set it again.
     */
    boolean mIsNeedGiveDefaultZoom = true;

    /**
     * When false, onMarkerClick leaves info windows untouched.
     */
    boolean mIsMarkerClickEnable = false;

    private LocationGetter mLocationGetter = null;

    /**
     * Route type that picks which flag set onMapLongClick and enableShowingExtras add.
     */
    private int mType = ROUTE_TYPE_DRIVE;

    public void showRoutePathInfo(RoutePathInfo tag) {

        // The route manager is created on first use, so it is ensured before delegating.
        ensureRouteManager();
        mRouteManager.showRoutepathInfoInner(tag);
    }

    /**
     * Set type.
     * @param type
     *          routeType
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Extend Gaode Manager.
     * @param context
     *          context
     */
    public ExtendGaodeManager(Context context) {
        // A null context fails at once with a RuntimeException instead of failing later inside the
        // inflater.
        if (context == null) {
            throw new RuntimeException("Construct ExtendGaodeManager while the context is null");
        }
        // Inflated without a parent; the host places it through getContentView.
        mMapViewWrapper = (MapViewWrapper) LayoutInflater.from(context)
                .inflate(R.layout.mapview_wrapper, null);
        HwServiceSettings hwServiceSettings = new HwServiceSettings();
        hwServiceSettings.setProtocol(hwServiceSettings.getHTTPS());
    }

    /**
     * Create this Manager.
     * @param savedInstanceState
     *          bundle.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mMapViewWrapper != null) {
            // The wrapper's own onCreate runs first, before listeners are attached and before
            // initLocationInfo reads preferences through the wrapper's context.
            mMapViewWrapper.onCreate(savedInstanceState);

            if (mMapViewWrapper.mMap != null) {
                mMapViewWrapper.mMap.setOnMapLongClickListener(this);
                mMapViewWrapper.mMap.setOnMarkerClickListener(this);
                mMapViewWrapper.mMap.setOnMapLoadedListener(this);
            }

            // Loads the saved city so POI searches have a fallback city before any location fix
            // arrives.
            initLocationInfo();
            if (savedInstanceState != null) {
                // Restores the zoom stored by onSaveInstanceState, with DEFAULT_ZOOM when the key
                // is missing.
                setZoom(savedInstanceState.getFloat(EXTRA_KEY_ZOOM, DEFAULT_ZOOM));
            }
        }
        // Created even without a wrapper, but location starts only after getCurrentLocation is
        // called.
        mLocationGetter = new LocationGetter(this);
    }

    /**
     * Resume this Manager.
     */
    public void onResume() {
        if (mMapViewWrapper != null && mMapViewWrapper.mMapView != null) {
            mMapViewWrapper.mMapView.onResume();
            AppLog.info(TAG, "ExtendGaodeManager onResume at time:" + System.currentTimeMillis());
        }
        if (mLocationGetter != null) {
            // Restarts location updates only if getCurrentLocation was called earlier; otherwise
            // resume does nothing.
            mLocationGetter.resume();
        }
    }

    /**
     * Pause this Manager.
     */
    public void onPause() {

        if (mMapViewWrapper != null && mMapViewWrapper.mMapView != null) {
            mMapViewWrapper.mMapView.onPause();
        }
        if (mLocationGetter != null) {
            mLocationGetter.pause();
        }
        // Persists the last reported location and its city; nothing is written while mLastInfo is
        // still null.
        writeLocationToPreference(mLastInfo);
    }

    /**
     * Save onSaveInstanceState.
     * @param outState
     *          onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mMapViewWrapper != null && mMapViewWrapper.mMapView != null && outState != null) {
            mMapViewWrapper.mMapView.onSaveInstanceState(outState);
            // Saved next to the map view's own state so onCreate can restore it.
            outState.putFloat(EXTRA_KEY_ZOOM, getZoom());
        }
    }

    /**
     * Destroy this Manager.
     */
    public void onDestroy() {

        if (mMapViewWrapper != null && mMapViewWrapper.mMapView != null) {
            mMapViewWrapper.mMapView.onDestroy();
        }
        if (mLocationGetter != null) {
            // Stops and releases the location client and drops its listeners; nulling the field
            // makes later onResume, onPause and getCurrentLocation calls skip it.
            mLocationGetter.destroy();
            mLocationGetter = null;
        }
    }

    /**
     * Get MapViewwrapper.
     * @return mMapViewWrapper
     */
    public MapViewWrapper getContentView() {
        return mMapViewWrapper;
    }

    /**
     * Only logs the code: 27 and 32 get an extra note, any other code is logged bare. Used by the
     * POI, address and route callbacks for non-success codes.
     */
    final void handleErrorCode(int rCode) {

        if (rCode == 27) {
            AppLog.info(TAG, "GaodeException with code: " + rCode + "unknown host");

        } else if (rCode == 32) {
            AppLog.info(TAG, "GaodeException with code: " + rCode + "invalidate key");
        } else {
            AppLog.info(TAG, "GaodeException with code: " + rCode);
        }
    }

    @Override
    public void onMapLoaded() {
        HwLatLng lastPosition = getLastPosition();

        // Moves to the saved position only while no destination exists, so a destination set
        // before the map finished loading is not overridden by the saved position.
        if (lastPosition != null && mDestPoint.getLatitude() == 0 && mDestPoint.getLongitude() == 0) {

            if (mMapViewWrapper.mMap != null) {
                mMapViewWrapper.mMap.moveCamera(lastPosition);
            }
        }
    }

    @Override
    public boolean onMarkerClick(HwMarker hwMarker) {

        // Toggles the clicked marker's info window only when marker clicks were enabled through
        // setMarkerClickEnable.
        if (mIsMarkerClickEnable) {

            if (hwMarker.isInfoWindowShown()) {
                hwMarker.hideInfoWindow();
            } else {
                hwMarker.showInfoWindow();
            }
        }
        return false;
    }

    @Override
    public void onMapLongClick(HwLatLng latLng) {

        if (mMapViewWrapper != null) {

            // The drive type adds a different flag set than other types; invalidate then redraws
            // with the new flags.
            if (mType == ROUTE_TYPE_DRIVE) {
                mMapViewWrapper.addMapShowingFlags(273);
            } else {
                mMapViewWrapper.addMapShowingFlags(256);
            }
            mMapViewWrapper.invalidate();
            // The pressed point becomes the destination before the camera and marker move, since
            // both read it.
            mDestPoint.setLatitude(latLng.latitude);
            mDestPoint.setLongitude(latLng.longitude);

            // Only the first placement zooms to DEFAULT_ZOOM; later long clicks keep the camera as
            // it is.
            if (mIsNeedGiveDefaultZoom && mMapViewWrapper.mMap != null) {
                mIsNeedGiveDefaultZoom = false;
                mMapViewWrapper.mMap.animateCamera(new HwLatLng(mDestPoint.getLatitude(),
                        mDestPoint.getLongitude()), DEFAULT_ZOOM);
            }

            mMapViewWrapper.setMarkerPosition(latLng.latitude, latLng.longitude);
            // Starts the address lookup for the new destination.
            notifyDestinationChange();
        }
    }

    @Override
    public void onPoiSearched(HwPoiResult result, int rcode) {

        // Code 1000 is success; any other code is only logged and the listener is not called.
        if (rcode == NEW_PARAMS) {

            if (checkParams(result)) {

                // A reply for an older query is dropped, since a newer doSearchQuery replaced
                // mPoiQuery.
                if (result.getQuery().equals(mPoiQuery)) {
                    mPoiResult = result;

                    List<HwPoiItem> tips = mPoiResult.getPois();

                    if (mOnInterestingPointResult != null) {
                        mOnInterestingPointResult.onTipsSearched(tips, mPoiQuery.getQueryString());
                    }
                }
            } else if (checkNotNull(result)
                    && !TextUtils.isEmpty(mCurrentCity)
                    && mTrySearchedTimes == 0) {

                // Empty result with a known city and no retry yet: the same key word is searched
                // again in mCurrentCity. The counter is raised after doSearchQuery because that
                // call resets it to 0; an empty reply to the retry then falls to the branch that
                // reports null. Example: "cafe" in city A finds nothing, mCurrentCity is B, so
                // "cafe" is searched once in B.
                if (result.getQuery().equals(mPoiQuery)) {
                    doSearchQuery(result.getQuery().getQueryString(), "", mCurrentCity);
                    mTrySearchedTimes++;
                }
            } else if (checkNotNull(result) && result.getQuery().equals(mPoiQuery)) {

                // No POIs and no retry left: the listener gets null rather than an empty list.
                if (mOnInterestingPointResult != null) {
                    mOnInterestingPointResult.onTipsSearched(null, mPoiQuery.getQueryString());
                }
            }
        } else {

            handleErrorCode(rcode);
        }
    }

    @Override
    public void onPoiItemSearched(HwPoiItem poiItem, int i) {
    }

    /**
     * True only for a reply with a query and at least one POI.
     */
    private boolean checkParams(HwPoiResult result) {
        return checkNotNull(result)
                        && result.getPois() != null
                        && result.getPois().size() > 0;
    }

    private boolean checkNotNull(HwPoiResult result) {
        return result != null && result.getQuery() != null;
    }

    /**
     * Starts a fresh asynchronous search whose replies arrive in onPoiSearched, replacing
     * mPoiQuery so replies to earlier searches are ignored. It resets the retry counter, so a
     * caller that counts a retry must raise it after this call.
     */
    protected void doSearchQuery(String keyWord, String type, String city) {

        mTrySearchedTimes = 0;
        mCurrentPage = 0;

        mPoiQuery = new HwQuery(keyWord, type, city);
        // Asks for the first page of up to 30 results.
        mPoiQuery.setPageSize(30);
        mPoiQuery.setPageNum(mCurrentPage);

        mPoiSearch = new HwPoiSearch(getContentView().getContext(), mPoiQuery);
        mPoiSearch.setOnPoiSearchListener2(this);

        try {
            mPoiSearch.searchPOIAsyn();
        } catch (OutOfMemoryError e) {
            AppLog.warn(TAG,
                    "OutOfMemoryError occurs when search for POI : " + e.toString());
        }
    }

    /**
     * Creates one geocode search lazily, bound to this object, and asks for one address near
     * mDestPoint with a radius argument of DEFAULT_RADIUS_S; replies come back to this object's
     * geocode listener methods. Without a wrapper nothing is asked.
     */
    private void notifyDestinationChange() {
        if (mMapViewWrapper != null) {

            if (mGeocodeSearch == null) {
                mGeocodeSearch = new HwGeocodeSearch(mMapViewWrapper.getContext());
                mGeocodeSearch.setOnGeocodeSearchListener(this);
            }

            mGeocodeSearch.getFromLocationAsyn(mDestPoint, DEFAULT_RADIUS_S, 1);
        }
    }

    @Override
    public void onGeocodeSearched(HwGeocodeResult result, int rcode) {

        if (mMapViewWrapper != null) {

            // On success the destination and marker snap to the returned coordinates; a null
            // result leaves both unchanged.
            if (rcode == 1000) {

                if (result != null) {

                    double latitude = result.getLatitude();
                    double longitude = result.getLongitude();

                    mDestPoint.setLatitude(latitude);
                    mDestPoint.setLongitude(longitude);

                    mMapViewWrapper.setMarkerPosition(latitude, longitude);
                }
            } else {

                handleErrorCode(rcode);
            }
        }
    }

    /**
     * Disable showing extras.
     */
    public void disableShowingExtras() {

        // Clears the long click listener so pressing the map no longer moves the destination, then
        // resets the flags.
        if (mMapViewWrapper != null && mMapViewWrapper.mMap != null) {
            mMapViewWrapper.mMap.setOnMapLongClickListener(null);
        }

        disableShowingExtrasExceptLongClick();
    }

    /**
     * Disable showing extras except LongClick.
     */
    public void disableShowingExtrasExceptLongClick() {
        if (mMapViewWrapper != null) {
            // Replaces any earlier flags with a single set, unlike the additive call in
            // enableShowingExtras; the long click listener stays attached.
            mMapViewWrapper.setMapShowingFlags(4096);
            mMapViewWrapper.invalidate();
        }
    }

    /**
     * Enable showing extras.
     */
    public void enableShowingExtras() {

        if (mMapViewWrapper != null) {

            // Adds the flag set for the current route type and reattaches the long click listener
            // that disableShowingExtras removed.
            if (mType == ROUTE_TYPE_DRIVE) {
                mMapViewWrapper.addMapShowingFlags(273);
            } else {
                mMapViewWrapper.addMapShowingFlags(256);
            }

            if (mMapViewWrapper.mMap != null) {
                mMapViewWrapper.mMap.setOnMapLongClickListener(this);
            }

            mMapViewWrapper.invalidate();
        }
    }

    @Override
    public void onRegeocodeSearched(HwRegeocodeResult hwRegeocodeResult, int rcode) {

        // Non-success codes are dropped silently here, unlike onGeocodeSearched, which logs them.
        if (rcode == 1000) {

            if (mOnDestinationChangedListener != null) {

                AddressInfo addressInfo = new AddressInfo();
                // The address takes the coordinates of mDestPoint at reply time; its other fields
                // come from the reply.
                addressInfo.lat = mDestPoint.getLatitude();
                addressInfo.lon = mDestPoint.getLongitude();

                addressInfo.regeocodeSearchedOperation(hwRegeocodeResult);

                mOnDestinationChangedListener.onDestinationChanged(addressInfo);
            }
        }
    }

    public void setRouteType(int type) {
        ensureRouteManager();
        mRouteManager.setRouteType(ROUTE_TYPE_DRIVE);
    }

    public HwLatLonPoint getDestination() {
        // Returns the live object rather than a copy, so later destination changes show through.
        return mDestPoint;
    }

    public float getRadius() {
        // Returns 0 when there is no wrapper.
        return mMapViewWrapper != null ? mMapViewWrapper.getCheckedRadius() : 0.0f;
    }

    public void setOnCheckedRadiusChangeListener(OnCheckedRadiusChangeListener listener) {
        if (mMapViewWrapper != null) {
            mMapViewWrapper.setOnCheckedRadiusChangeListener(listener);
        }
    }

    public void setRadius(float meters) {

        if (mMapViewWrapper != null) {
            mMapViewWrapper.setCheckedRadius(meters);
        }
    }

    public void setOnRouteSearchedListener(OnRouteSearchedListener listener) {
        ensureRouteManager();
        mRouteManager.setOnRouteSearchedListener(listener);
    }

    public void beginRouteSearch(Context context, AddressInfo startAddress,
                                 AddressInfo endAddress) {
        // Starts a new chain of driving searches between the two addresses; results reach the
        // listener set through setOnRouteSearchedListener. Call beginTimeOutMonitor too if
        // collected paths should be sent after 20 seconds even when the chain has not finished.
        ensureRouteManager();
        mRouteManager.beginRouteSearch(context, startAddress, endAddress);
    }

    public int getTextIdByindex(int index) {
        // Label id for the result at that position, clamped into the two labels.
        ensureRouteManager();
        return mRouteManager.getModeTextId(index);
    }

    public void beginTimeOutMonitor() {
        // Posts a timeout that marks the search failed and sends the paths found so far, unless
        // completion cancels it first.
        ensureRouteManager();
        mRouteManager.beginTimeOutMonitor();
    }

    public void setMarkerClickEnable(boolean enable) {
        mIsMarkerClickEnable = enable;
    }

    public void setNeedGiveDefaultZoom(boolean isNeed) {
        mIsNeedGiveDefaultZoom = isNeed;
    }

    void searchInterestingPoint(String key, String cityName,
                                        OnInterestingPointResult interestingPointResult) {
        // Keeps the listener for onPoiSearched, then searches in cityName, or in mCurrentCity when
        // cityName is empty and a current city is known. Example: key "park", city "" and
        // mCurrentCity "X" searches "park" in X; with both empty the empty city is passed on.
        mOnInterestingPointResult = interestingPointResult;

        if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(mCurrentCity)) {
            AppLog.error(TAG, "doSearchQuery else");
            doSearchQuery(key, "", mCurrentCity);
        } else {
            doSearchQuery(key, "", cityName);
        }
    }

    public void putTipsOnMap(HwLatLonPoint point) {

        // A null point is only logged. Otherwise the destination is always updated, but marker,
        // camera and address lookup need the map; the camera keeps its current zoom except on the
        // first placement.
        if (point == null) {
            AppLog.info(TAG, "Attempt to put point on map ,while the tip is null");
        } else {
            mDestPoint.setLatitude(point.getLatitude());
            mDestPoint.setLongitude(point.getLongitude());

            if (mMapViewWrapper != null && mMapViewWrapper.mMap != null) {

                mMapViewWrapper.setMarkerPosition(point.getLatitude(), point.getLongitude());

                float mZoom = mMapViewWrapper.mMap.getCameraPosition().getZoom();

                if (mIsNeedGiveDefaultZoom) {
                    mIsNeedGiveDefaultZoom = false;
                    mZoom = ExtendGaodeManager.DEFAULT_ZOOM;
                }

                mMapViewWrapper.mMap.animateCamera(new HwLatLng(mDestPoint.getLatitude(),
                        mDestPoint.getLongitude()), mZoom);

                notifyDestinationChange();
            } else {
                AppLog.info(TAG,
                        "Attempt to put point on map ,while the mMapViewWrapper or mMap is null");
            }
        }
    }

    public void setOnDestinationChangedListener(onDestinationChangedListener listener) {
        // The listener receives addresses built in onRegeocodeSearched for each destination
        // change.
        mOnDestinationChangedListener = listener;
    }

    public static void getAddressAsync(Context context, final double lat, final double lng,
                                       final onDestinationChangedListener listener) {
        // One-shot lookup that leaves this manager's state alone: an address reply yields an
        // AddressInfo with the given coordinates, a coordinate reply one with the result's
        // coordinates. A non-success code or a null listener yields no callback.
        AppLog.info(TAG, "use network location");
        HwGeocodeSearch search = new HwGeocodeSearch(context);
        search.setOnGeocodeSearchListener(new HwOnGeocodeSearchListener() {
            @Override
            public final void onRegeocodeSearched(HwRegeocodeResult hwReGeocodeResult, int rCode) {
                if (rCode == 1000 && listener != null) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.lat = lat;
                    addressInfo.lon = lng;

                    addressInfo.getAddressAsyncRegeocodeSearchedOperation(hwReGeocodeResult);

                    listener.onDestinationChanged(addressInfo);
                }
            }

            @Override
            public final void onGeocodeSearched(HwGeocodeResult hwGeocodeResult, int rCode) {
                if (rCode == 1000 && hwGeocodeResult != null) {

                    double resultLat = hwGeocodeResult.getLatitude();
                    double resultLng = hwGeocodeResult.getLongitude();

                    if (listener != null) {
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.lat = resultLat;
                        addressInfo.lon = resultLng;

                        addressInfo.geocodeSearchedOperation(hwGeocodeResult);

                        listener.onDestinationChanged(addressInfo);
                    }
                }
            }
        });
        // Asks for one address near the point with a radius argument of 1000.
        search.getFromLocationAsyn(new HwLatLonPoint(lat, lng), 1000f, 1);
    }

    public void getCurrentLocation(onDestinationChangedListener listener) {
        // Registers the listener, ignoring null and duplicates, and starts location updates; each
        // accepted fix goes to every registered listener until onDestroy clears them. Does nothing
        // after onDestroy.
        if (mLocationGetter != null) {
            mLocationGetter.addListener(listener);
            mLocationGetter.getCurentLocation();
        }
    }

    private void writeLocationToPreference(GeoAlarmContract.AddressInfo addressInfo) {

        // Stores the encrypted coordinates and, through setCurrentCity, the city; commit writes
        // synchronously before returning.
        if (addressInfo != null && getContentView() != null) {

            Context context = getContentView().getContext();
            String locationInfo = "lo_info";
            SharedPreferences sp = context.getSharedPreferences(locationInfo, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            setCurrentCity(addressInfo.city);
            editor.putString(PREFRENCE_KEY_LAST_LAT,
                    EncryptUtil.encryptAES(String.valueOf(addressInfo.lat)));
            editor.putString(PREFRENCE_KEY_LAST_LNG,
                    EncryptUtil.encryptAES(String.valueOf(addressInfo.lon)));
            editor.commit();
        }
    }

    /**
     * Restores mCurrentCity from the encrypted city saved by setCurrentCity; an empty stored value
     * leaves it at "". Needs the wrapper to exist.
     */
    private void initLocationInfo() {
        Context context = getContentView().getContext();
        String locationInfo = "lo_info";
        SharedPreferences sp = context.getSharedPreferences(locationInfo, Context.MODE_PRIVATE);
        String city;

        city = sp.getString(PREFRENCE_KEY_LAST_CITY, "");

        if (!TextUtils.isEmpty(city)) {
            mCurrentCity = EncryptUtil.decryptAES(city);
        }
    }

    /**
     *  Set current city.
     * @param city
     *          city.
     */
    public void setCurrentCity(String city) {

        // UNKNOWN_CITY_NAME is ignored entirely, keeping the previous city both in memory and in
        // storage.
        if (UNKNOWN_CITY_NAME.equals(city)) {
            AppLog.info(TAG, "unknown city name");
        } else {
            mCurrentCity = city;
            Context context = getContentView().getContext();
            String locationInfo = "lo_info";
            SharedPreferences sp = context.getSharedPreferences(locationInfo, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // An empty or null city still replaces mCurrentCity but is not stored, so the saved
            // city stays the previous one.
            if (!TextUtils.isEmpty(city)) {
                editor.putString(PREFRENCE_KEY_LAST_CITY, EncryptUtil.encryptAES(city));
            }
            editor.commit();
        }
    }

    public void showCurrentPosition(HwLatLonPoint point) {
        if (mMapViewWrapper != null) {
            // The wrapper gets the flag before it is cleared, so only the first call passes true.
            mMapViewWrapper.showingCurrentLcoation(point, mIsNeedGiveDefaultZoom);

            if (mIsNeedGiveDefaultZoom) {
                mIsNeedGiveDefaultZoom = false;
            }
        }
    }

    public float getZoom() {

        // Falls back to DEFAULT_ZOOM while the map or its camera is not ready.
        if (mMapViewWrapper != null
                && mMapViewWrapper.mMap != null
                && mMapViewWrapper.mMap.getCameraPosition() != null) {
            return mMapViewWrapper.mMap.getCameraPosition().getZoom();
        }
        return DEFAULT_ZOOM;
    }

    public void setZoom(float zoom) {

        // Without a map the zoom request is dropped.
        if (mMapViewWrapper.mMap != null) {
            mMapViewWrapper.mMap.moveCamera(zoom);
        }
    }

    private void ensureRouteManager() {
        if (mRouteManager == null) {
            mRouteManager = new RouteManager(this);
        }
    }

    private HwLatLng getLastPosition() {

        // Returns null when either stored coordinate is missing; a value that does not decrypt to
        // a number gives (0, 0) instead.
        if (getContentView() != null) {
            Context context = getContentView().getContext();
            String locationInfo = "lo_info";
            SharedPreferences sp = context.getSharedPreferences(locationInfo, Context.MODE_PRIVATE);
            String lastLat;
            String lastLon;
            lastLat = sp.getString(PREFRENCE_KEY_LAST_LAT, "");
            lastLon = sp.getString(PREFRENCE_KEY_LAST_LNG, "");

            if (!TextUtils.isEmpty(lastLat) && !TextUtils.isEmpty(lastLon)) {

                double lat = 0.0;
                double lng = 0.0;
                try {
                    lat = Double.valueOf(EncryptUtil.decryptAES(lastLat));
                    lng = Double.valueOf(EncryptUtil.decryptAES(lastLon));
                } catch (NumberFormatException e) {
                    lat = 0.0;
                    lng = 0.0;
                }
                return new HwLatLng(lat, lng);
            }
        }
        return null;
    }

    final int indexOf(int[] array, int type) {

        // Linear search returning the first position of type, or -1 for a null, empty or
        // non-matching array. Example: array {5, 7, 9} and type 7 gives 1.
        if (array == null || array.length == 0) {
            return -1;
        }

        for (int index = 0; index < array.length; index++) {

            if (array[index] == type) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Route path info.
     * */
    public static final class RoutePathInfo {

        final int routeType;

        /**
         * A driving mode from DRIVE_ROUTETYPE_MODES; its position there sets the order of shown
         * paths.
         */
        final int routeMode;

        /**
         * Path duration times 1000, or 0 when no path was found.
         */
        final long duration;

        /**
         * False when the search for this mode failed or found no path; such entries still go into
         * mRoutePathMap but are skipped when counting and sending.
         */
        final boolean hasRoutPath;

        RoutePathInfo(int type, int mode, long desTime, boolean hasRoutePath) {
            routeType = type;
            routeMode = mode;
            duration = desTime;
            hasRoutPath = hasRoutePath;
        }

        @Override
        public final boolean equals(Object t) {
            // Compares type, mode and duration only, matching toString and hashCode, so
            // hasRoutPath plays no part in map keys.
            boolean result = true;
            if (this == t) {
                result = true;
            } else if (t == null || !(t instanceof RoutePathInfo)) {
                result = false;
            } else {
                RoutePathInfo tagT = (RoutePathInfo) t;
                result = routeType == tagT.routeType && routeMode == tagT.routeMode
                        && duration == tagT.duration;
            }
            return result;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            // Example: type 2, mode 0 and duration 600000 give "2|0|600000".
            builder.append(routeType).append("|");
            builder.append(routeMode).append("|");
            builder.append(duration);

            return builder.toString();
        }

        @Override
        public final int hashCode() {
            // Built from toString, so equal objects, which share type, mode and duration, get
            // equal hash codes.
            return toString().hashCode();
        }
    }

    /**
     * Route search listener.
     * */
    public interface OnRouteSearchedListener {
        /**
         * Route searched.
         * @param results
         *          PathInfo.
         * */
        void onRouteSearched(ExtendGaodeManager.RoutePathInfo... results);
    }

    /**
     * InterestingPoint listener.
     * */
    public interface OnInterestingPointResult {

        /**
         * Tips searched.
         * @param list
         *          searched points, or null when nothing was found
         * @param queryString
         *          the searched key word
         */
        void onTipsSearched(List<HwPoiItem> list, String queryString);
    }

    /**
     * Destination changed listener.
     * */
    public interface onDestinationChangedListener {

        /**
         * Destination changed.
         * @param  addressinfo
         *          address
         */
        void onDestinationChanged(AddressInfo addressinfo);
    }

    /**
     * CheckedRadiusChange listener.
     * */
    public interface OnCheckedRadiusChangeListener {

        /**
         * Checked radius change.
         * @param oldRadius
         *          oldRadius
         * @param newRadius
         *          newRadius
         */
        void onCheckedRaiusChange(float oldRadius, float newRadius);

    }

    /**
     * Receives the current location as an address; handed to getCurrentLocation.
     */
    public abstract static class CurrentLocationRetriever implements onDestinationChangedListener {

        @Override
        public void onDestinationChanged(AddressInfo addressinfo) {
            handleLocation(addressinfo);
        }

        /**
         * Current location.
         * @param address
         *          the location found
         */
        public abstract void handleLocation(AddressInfo address);
    }

    /**
     * Receives only the formatted address found by getAddressAsync.
     */
    public abstract static class AddressAsynRetriever implements onDestinationChangedListener {

        @Override
        public void onDestinationChanged(AddressInfo addressinfo) {
            // A null address gives null rather than failing.
            handleAddress(addressinfo == null ? null : addressinfo.formatAddress);
        }

        /**
         * Address found.
         * @param formatAddress
         *          the formatted address
         */
        public abstract void handleAddress(String formatAddress);
    }

    /**
     * Receives the found points of interest as addresses; handed to searchInterestingPoint. Each
     * address reads "name:address" of its point, and null stands for no result.
     */
    public abstract static class InterestingPointRetriever implements OnInterestingPointResult {

        @Override
        public void onTipsSearched(List<HwPoiItem> list, String queryString) {
            ArrayList<AddressInfo> addresses = null;
            if (list != null) {
                addresses = new ArrayList<AddressInfo>();
                for (HwPoiItem item : list) {
                    // Points without coordinates are skipped, so the list can be shorter than the
                    // input or empty.
                    if (item == null || item.getLatLonPoint() == null) {
                        continue;
                    }
                    AddressInfo info = new AddressInfo();
                    info.lat = item.getLatLonPoint().getLatitude();
                    info.lon = item.getLatLonPoint().getLongitude();
                    info.city = item.getCityName();
                    info.formatAddress = TextUtils.isEmpty(item.getSnippet()) ? item.getTitle()
                            : item.getTitle() + LocationSetupActivity.ADDRESS_SEPRATOR + item.getSnippet();
                    info.imageResource = R.drawable.ic_gps_icon;
                    addresses.add(info);
                }
            }
            handleInterestingPoints(addresses);
        }

        /**
         * Points found.
         * @param lists
         *          the addresses, or null when nothing was found
         */
        public abstract void handleInterestingPoints(ArrayList<AddressInfo> lists);
    }

    /**
     * RouteManager.
     * */
    static class RouteManager {
        private static final String TAG = "Notes.RouteManager";

        /**
         * Milliseconds before the posted timeout marks the search failed.
         */
        private static final int ROUTE_SEARCH_TIMEOUT = 20000;

        private static final int MSG_NEW_ROUTPATH_SEARCHED = 0;

        private static final int MSG_SEARCHED_TIMEOUT = 1;

        public static final int ROUTTYPE_WALK_SUPPORT_NUMS = 1;

        public static final int ROUTTYPE_BUS_SUPPORT_NUMS = 2;

        public static final int ROUTTYPE_DRIVE_SUPPORT_NUMS = 2;

        public static final int STATUS_SEARCHED_SUCCESSFULLY = 0;

        /**
         * State of a search still collecting results; the constructor and beginRouteSearch start
         * in it, and only this state accepts new results.
         */
        public static final int STATUS_SEARCHED_SUCCESSFULLY_PART = 1;

        public static final int STATUS_SEARCHED_FAILED = 2;

        /**
         * Bound to the main looper, so result handling and the timeout run on the main thread in
         * posting order.
         */
        private Handler mRouteHandler;

        /**
         * Maps each mode's result info to its route overlay, or to null when that mode found no
         * path.
         */
        Map<RoutePathInfo, Object> mRoutePathMap;

        ExtendGaodeManager.OnRouteSearchedListener mOnRouteSearchedListener;

        int mStatus;

        /**
         * Position of the next mode to search; it is raised right after each doRouteSearch, which
         * reads it.
         */
        int mCurrentModeIndex;

        private AddressInfo mStartAddress, mEndAddress;

        private int routeType;

        /**
         * These three helpers return the driving tables; RouteManager reads modes, labels and the
         * path count only through them.
         */
        private int[] getCurrentModes() {

            return DRIVE_ROUTETYPE_MODES;
        }

        private int[] getCurrentModesTextArrays() {

            return ROUTE_MODE_STRING_IDS;
        }

        private int getCurrentShouldSupportRoutePathNums() {
            return ROUTTYPE_DRIVE_SUPPORT_NUMS;
        }

        final ExtendGaodeManager manager;

        RouteManager(ExtendGaodeManager manager) {
            this.manager = manager;
            mOnRouteSearchedListener = null;
            routeType = ROUTE_TYPE_DRIVE;
            mRoutePathMap = new HashMap<RoutePathInfo, Object>();
            // Starts in the collecting state so the first results are accepted.
            mStatus = STATUS_SEARCHED_SUCCESSFULLY_PART;
            mCurrentModeIndex = 0;
            mRouteHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {

                    case MSG_NEW_ROUTPATH_SEARCHED:

                        // Results arriving after success or after the timeout are ignored.
                        if (mStatus != STATUS_SEARCHED_FAILED && mStatus != STATUS_SEARCHED_SUCCESSFULLY) {
                            Object[] result = (Object[]) msg.obj;
                            RoutePathInfo tag = (RoutePathInfo) result[0];
                            mRoutePathMap.put(tag, result[1]);

                            // Example with modes at positions 0, 1 and 2: if mode 0 finds a path
                            // and mode 1 does not, the index is 2 with one path counted, so mode 2
                            // is searched; if it finds a path the count reaches 2 and the search
                            // completes.
                            if (isRouteSearchedCompleted()) {
                                mStatus = STATUS_SEARCHED_SUCCESSFULLY;

                                if (mOnRouteSearchedListener != null) {

                                    // Cancels the pending timeout so it cannot later mark a
                                    // finished search failed and send a second time.
                                    if (hasMessages(MSG_SEARCHED_TIMEOUT)) {
                                        removeMessages(MSG_SEARCHED_TIMEOUT);
                                    }

                                    sendSearchedResult();
                                }
                            } else {
                                // The next search reads mCurrentModeIndex before it is raised;
                                // once the index reaches the length of the mode array,
                                // isRouteSearchedCompleted returns true before any out of range
                                // read.
                                doRouteSearch();
                                mCurrentModeIndex++;
                            }
                        }
                    break;
                    case MSG_SEARCHED_TIMEOUT:
                        // Sends whatever paths were collected, possibly none.
                        mStatus = STATUS_SEARCHED_FAILED;
                        sendSearchedResult();
                        break;
                    default:
                        break;
                    }
                }
            };

            // The manager's own address objects, filled by beginRouteSearch and read by every
            // search in the chain.
            mStartAddress = new AddressInfo();
            mEndAddress = new AddressInfo();
        }


        /**
         * Insertion-sorts the found paths by their mode's position in DRIVE_ROUTETYPE_MODES, keeps
         * the first two and hands them to the listener. Example: found modes at positions 3, 0 and
         * 1 give the order 0, 1, 3, and the listener gets 0 and 1.
         */
        final void sendSearchedResult() {
            if (mOnRouteSearchedListener != null) {
                List<RoutePathInfo> list = new ArrayList<RoutePathInfo>();

                for (RoutePathInfo info : mRoutePathMap.keySet()) {

                    if (info.hasRoutPath) {

                        int index = manager.indexOf(getCurrentModes(), info.routeMode);

                        if (index != -1) {
                            int insertIndex = 0, size = list.size();

                            // The >= places an entry after any with the same position, keeping
                            // arrival order among them.
                            while (insertIndex < size
                                    && index >= manager.indexOf(getCurrentModes(),
                                            list.get(insertIndex).routeMode)) {
                                insertIndex++;
                            }

                            list.add(insertIndex, info);
                        }
                    }
                }

                if (list.size() > getCurrentShouldSupportRoutePathNums()) {
                    // subList is a view of the list, and toArray below copies it into a fresh
                    // array.
                    list = list.subList(0, getCurrentShouldSupportRoutePathNums());
                }

                RoutePathInfo[] results = new RoutePathInfo[list.size()];
                results = list.toArray(results);
                mOnRouteSearchedListener.onRouteSearched(results);
            }
        }

        final boolean checkResult(HwDriveRouteResult result) {
            // True only when the result holds at least one path.
            return result != null && result.getPaths() != null && result.getPaths().size() > 0;
        }

        /**
         * Done when every mode was tried or two paths were found, whichever comes first.
         */
        final boolean isRouteSearchedCompleted() {

            if (mCurrentModeIndex >= getCurrentModes().length) {
                return true;
            } else {
                int number = 0;
                for (RoutePathInfo info : mRoutePathMap.keySet()) {
                    number = info.hasRoutPath ? number + 1 : number;
                }

                if (number >= getCurrentShouldSupportRoutePathNums()) {
                    return true;
                }
            }
            return false;
        }

        public void setOnRouteSearchedListener(ExtendGaodeManager.OnRouteSearchedListener listener) {
            mOnRouteSearchedListener = listener;
        }

        public void setRouteType(int type) {
            routeType = type;
        }

        public void beginRouteSearch(Context context, AddressInfo startAddress,
                AddressInfo endAddress) {
            // Resets status, index and collected paths so the manager can run a new chain; the
            // addresses are taken through copyForm into the manager's own objects, and the first
            // mode is searched right away.
            mStatus = STATUS_SEARCHED_SUCCESSFULLY_PART;
            mCurrentModeIndex = 0;
            mRoutePathMap.clear();
            mStartAddress.copyForm(startAddress);
            mEndAddress.copyForm(endAddress);
            doRouteSearch();
            mCurrentModeIndex++;
        }

        /**
         * Creates a new search object per mode with a listener that remembers that mode, so each
         * reply is stored under the mode it was made for. Only ROUTE_TYPE_DRIVE starts a search,
         * and nothing is asked without a wrapper.
         */
        final void doRouteSearch() {

            if (manager.mMapViewWrapper != null) {
                AddressInfo startAddress = mStartAddress;
                AddressInfo endAddress = mEndAddress;

                HwRouteSearch mRouteSearch = new HwRouteSearch(manager.mMapViewWrapper.getContext());
                final int mode = getCurrentModes()[mCurrentModeIndex];
                mRouteSearch.setRouteSearchListener(new CustomRouteSearchListener(mode));

                HwLatLonPoint startPoint = new HwLatLonPoint(
                        startAddress.lat, startAddress.lon);
                HwLatLonPoint endPoint = new HwLatLonPoint(
                        endAddress.lat, endAddress.lon);

                switch (routeType) {
                    case ROUTE_TYPE_DRIVE:
                        mRouteSearch.calculateDriveRouteAsyn(startPoint, endPoint, mode, null, null, "");
                        break;
                    default:
                        break;
                }
            }
        }

        public void beginTimeOutMonitor() {
            // Posted on the same handler as the results, so timeout and results never run at the
            // same time.
            mRouteHandler.sendEmptyMessageDelayed(MSG_SEARCHED_TIMEOUT, ROUTE_SEARCH_TIMEOUT);
        }

        public int getModeTextId(int index) {
            // Clamps index into the label array: 5 becomes 1 and -1 becomes 0.
            int[] array = getCurrentModesTextArrays();

            if (index > array.length - 1) {
                index = array.length - 1;
            }

            if (index < 0) {
                index = 0;
            }
            return array[index];
        }

        public void showRoutepathInfoInner(ExtendGaodeManager.RoutePathInfo tag) {
            // Looks up the overlay stored for the tag, which matches by type, mode and duration;
            // it is removed and added again, then the camera fits its span. Tags without an
            // overlay only cause a redraw.
            if (manager.mMapViewWrapper != null && tag != null) {
                manager.mMapViewWrapper.invalidate();
                Object o = mRoutePathMap.get(tag);

                if (o != null && (o instanceof DrivingRouteOverlay)) {
                    ((DrivingRouteOverlay) o).removeFromMap();
                    ((DrivingRouteOverlay) o).addToMap();
                    ((DrivingRouteOverlay) o).zoomToSpan();
                }
            }
        }

        class CustomRouteSearchListener implements HwOnRouteSearchListener {

            int mode;

            CustomRouteSearchListener(int myMode) {
                mode = myMode;
            }

            @Override
            public void onDriveRouteSearched(HwDriveRouteResult result, int rCode) {
                AppLog.info(TAG,
                        "onDriveRouteSearched " + (result == null ? "null" : result)
                        + " rCode: " + rCode);
                handleSearchedResult(ROUTE_TYPE_DRIVE, result, rCode);
            }

            /**
             * A message is posted for every reply, including failures with hasRoutePath false, so
             * the handler always advances the chain to the next mode. Only the first path of a
             * result is drawn; its duration is multiplied by 1000 in long arithmetic, so 600
             * becomes 600000.
             */
            private void handleSearchedResult(int routeType, HwDriveRouteResult result, int rCode) {
                boolean hasRoutePath = false;
                Object overlay = null;
                long timeToArrive = 0;

                if (rCode == 1000 && manager.mMapViewWrapper != null
                        && manager.mMapViewWrapper.mMap != null) {

                    if (result instanceof HwDriveRouteResult) {
                        if (checkResult(result)) {
                            HwDrivePath path = result.getPaths().get(0);
                            overlay = new DrivingRouteOverlay(manager.mMapViewWrapper.mMap, path,
                                    result.getStartPos(), result.getTargetPos(), null, manager.mMapViewWrapper.getContext().getApplicationContext());
                            timeToArrive = path.getDuration() * 1000L;
                            hasRoutePath = true;
                        }
                    }
                } else {
                    manager.handleErrorCode(rCode);
                }

                // The result goes through the main-thread handler instead of updating
                // mRoutePathMap here.
                Message msg = Message.obtain();
                msg.what = MSG_NEW_ROUTPATH_SEARCHED;
                msg.obj = new Object[]{new RoutePathInfo(routeType, mode, timeToArrive, hasRoutePath), overlay};
                mRouteHandler.sendMessage(msg);
            }
        }
    }

    /**
     * LocationGetter.
     * */
    static class LocationGetter {
        /**
         * Receivers for each accepted fix; filled by addListener without duplicates and cleared by
         * destroy.
         */
        List<ExtendGaodeManager.onDestinationChangedListener> mLocationListeners;

        private HwMapLocationClient mlocationClient;

        private HwMapLocationClientOption mLocationOption;

        /**
         * Set by getCurentLocation; keeps resume from starting location before a location was
         * asked for.
         */
        private boolean mIsBeginGotLocation;

        private CustomOnLocationChangeListener networkListener;

        /**
         * Start time of the last resume, used only to log how long the fix took.
         */
        long mStartLocationTime = 0;

        final ExtendGaodeManager manager;

        public LocationGetter(ExtendGaodeManager manager) {
            this.manager = manager;
            networkListener = new CustomOnLocationChangeListener();
            mLocationListeners = new ArrayList<onDestinationChangedListener>();
            mLocationOption = null;
            mIsBeginGotLocation = false;

            // This listener fans each accepted fix out to all registered receivers in order.
            networkListener.setCustomDestinationChangedListener(new ExtendGaodeManager
                    .onDestinationChangedListener() {
                @Override
                public void onDestinationChanged(AddressInfo addressInfo) {
                    AppLog.info(TAG, "use network location");

                    int size = mLocationListeners.size();
                    for (int index = 0; index < size; index++) {
                        mLocationListeners.get(index).onDestinationChanged(addressInfo);
                    }
                }
            });
        }

        void addListener(onDestinationChangedListener listener) {

            if (listener != null && !mLocationListeners.contains(listener)) {
                mLocationListeners.add(listener);
            }
        }

        public HwMapLocationClient getInstance() {
            // Creates the location client on first use with the wrapper's context and reuses it
            // afterwards.
            Context mContext = manager.getContentView().getContext();

            if (mlocationClient == null) {
                mlocationClient = new HwMapLocationClient(mContext);
            }

            return mlocationClient;
        }

        void resume() {

            // Builds a fresh option each time with mode 1 and interval 2000 and starts the client;
            // it is a no-op until getCurentLocation has run.
            if (mIsBeginGotLocation) {
                mStartLocationTime = System.currentTimeMillis();
                mlocationClient = getInstance();
                mLocationOption = new HwMapLocationClientOption();
                mlocationClient.setLocationListener(networkListener);
                mLocationOption.setLocationMode(1);
                mLocationOption.setInterval(2000);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }
        }

        void getCurentLocation() {
            // Marks location as wanted, so later resume calls restart it, then starts it now.
            mIsBeginGotLocation = true;
            resume();
        }

        void destroy() {
            // Stops updates before releasing the client; receivers are dropped so they get no
            // further fixes.
            pause();
            if (mlocationClient != null) {
                mlocationClient.onDestroy();
            }
            mLocationListeners.clear();
        }

        void pause() {

            if (mlocationClient != null) {
                mlocationClient.stopLocation();
            }
        }

        class CustomOnLocationChangeListener implements HwMapLocationListener {
            private onDestinationChangedListener listener;

            public void setCustomDestinationChangedListener(onDestinationChangedListener listener) {
                this.listener = listener;
            }

            @Override
            public void onLocationChanged(HwMapLocation hwMapLocation) {
                if (hwMapLocation != null) {
                    AppLog.info(TAG, "got current location success use: " + hwMapLocation.getProvider()
                            + " using " + (System.currentTimeMillis() - mStartLocationTime));
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.lat = hwMapLocation.getLatitude();
                    addressInfo.lon = hwMapLocation.getLongitude();
                    Bundle extras = hwMapLocation.getExtras();

                    // A fix without a city takes mCurrentCity instead.
                    if (hwMapLocation.getCity() == null && manager.mCurrentCity != null) {
                        addressInfo.city = manager.mCurrentCity;
                    } else {
                        addressInfo.city = hwMapLocation.getCity();
                    }

                    if (extras != null) {
                        // The extras key "desc" supplies the formatted address when present.
                        addressInfo.formatAddress = extras.getString("desc");
                    }
                    // Only report a non-zero location that moved away from the last one.
                    if ((addressInfo.lat != 0 || addressInfo.lon != 0)
                            && (manager.mLastInfo == null
                            || Math.abs(manager.mLastInfo.lat - addressInfo.lat) > DOUBLE_DIFFERENCE
                            || Math.abs(manager.mLastInfo.lon - addressInfo.lon) > DOUBLE_DIFFERENCE)) {
                        // Example: last lat 30.0 and new lat 30.00000005 with an equal lon differ
                        // by 5e-8 in each axis, below DOUBLE_DIFFERENCE, so the fix is dropped; a
                        // (0, 0) fix is dropped too. A kept fix becomes mLastInfo, which onPause
                        // saves.
                        manager.mLastInfo = addressInfo;

                        if (listener != null) {
                            listener.onDestinationChanged(addressInfo);
                        }
                    }
                }
            }
        }
    }
}
