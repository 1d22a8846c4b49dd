// Stand-in for the map and location feature package com.huawei.featurelayer.sharedfeature.map
// (outside code not served by any registry: a host service with a map renderer, a location device,
// geocoding and route search). This class describes the stand-in feature package and holds its
// state: a small table of places that searches and geocoding answer from, and the location that
// the location clients report. The classes beside it implement the feature interfaces the app
// loads through FeatureLoader.loadFeature.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class MapFeature {
    /** The feature's package name. */
    public static final String PACKAGE = "com.huawei.featurelayer.sharedfeature.map";

    /** Result code of a successful search. */
    public static final int CODE_SUCCESS = 1000;

    /** Result code of a search with invalid parameters. */
    public static final int CODE_INVALID_PARAMETER = 1901;

    private static final String MAP = "com.huawei.featurelayer.sharedfeature.map.";
    private static final String SELF = MapFeature.class.getPackage().getName() + ".";

    /** Feature interface name, then the stand-in class implementing it. */
    private static final String[][] IMPLEMENTATIONS = {
        {MAP + "IMapsInitializer", SELF + "StandInMap$MapsInitializerImpl"},
        {MAP + "ITextureMapView", SELF + "StandInMap$TextureMapViewImpl"},
        {MAP + "IMapFragment", SELF + "StandInMap$MapFragmentImpl"},
        {MAP + "IMarker", SELF + "StandInModel$MarkerImpl"},
        {MAP + "ILatLng", SELF + "StandInModel$LatLngImpl"},
        {MAP + "IMarkerOptions", SELF + "StandInModel$MarkerOptionsImpl"},
        {MAP + "IMapUtils", SELF + "StandInModel$MapUtilsImpl"},
        {MAP + "model.ICameraPosition", SELF + "StandInModel$CameraPositionImpl"},
        {MAP + "model.ICircleOptions", SELF + "StandInModel$CircleOptionsImpl"},
        {MAP + "model.IPolyline", SELF + "StandInModel$PolylineImpl"},
        {MAP + "model.IPolylineOptions", SELF + "StandInModel$PolylineOptionsImpl"},
        {MAP + "IQuery", SELF + "StandInSearch$QueryImpl"},
        {MAP + "IPoiSearch", SELF + "StandInSearch$PoiSearchImpl"},
        {MAP + "services.IPoiResult", SELF + "StandInSearch$PoiResultImpl"},
        {MAP + "ILatLngPoint", SELF + "StandInSearch$LatLngPointImpl"},
        {MAP + "ISearchBound", SELF + "StandInSearch$SearchBoundImpl"},
        {MAP + "IGeocodeSearch", SELF + "StandInSearch$GeocodeSearchImpl"},
        {MAP + "IRegeocodeResult", SELF + "StandInSearch$RegeocodeResultImpl"},
        {MAP + "services.core.IServiceSettings", SELF + "StandInSearch$ServiceSettingsImpl"},
        {MAP + "ILocationClient", SELF + "StandInLocation$LocationClientImpl"},
        {MAP + "ILocationClientOption", SELF + "StandInLocation$LocationClientOptionImpl"},
        {MAP + "location.IMapLocation", SELF + "StandInLocation$MapLocationImpl"},
        {MAP + "services.route.IRouteSearch", SELF + "StandInRoute$RouteSearchImpl"},
        {MAP + "services.route.IDriveRouteResult", SELF + "StandInRoute$DriveRouteResultImpl"},
        {MAP + "services.route.IDrivePath", SELF + "StandInRoute$DrivePathImpl"},
        {MAP + "services.route.IDriveStep", SELF + "StandInRoute$DriveStepImpl"},
        {MAP + "services.route.ITMC", SELF + "StandInRoute$TMCImpl"},
    };

    /** A place of the table. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String cityCode;
        public final double latitude;
        public final double longitude;

        public Place(String name, String address, String province, String city, String district,
                String cityCode, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.cityCode = cityCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();
    private static final List<StandInLocation.LocationClientImpl> CLIENTS = new ArrayList<>();
    private static Place currentLocation;

    static {
        resetPlaces();
    }

    private MapFeature() {
    }

    /**
     * The package as it would be installed: its application meta-data names the stand-in class
     * of each feature interface, as FeatureLoader reads it.
     */
    public static PackageInfo packageInfo() {
        Bundle metaData = new Bundle();
        for (String[] entry : IMPLEMENTATIONS) {
            metaData.putString(entry[0], entry[1]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = metaData;
        return info;
    }

    /** Puts the table back to its built-in places. */
    public static synchronized void resetPlaces() {
        PLACES.clear();
        PLACES.add(new Place("Tiananmen Square", "Dongchang'an Street, Dongcheng District, Beijing",
                "Beijing", "Beijing", "Dongcheng District", "010", 39.9055, 116.3976));
        PLACES.add(new Place("Beijing Railway Station", "Maojiawan Hutong, Dongcheng District, Beijing",
                "Beijing", "Beijing", "Dongcheng District", "010", 39.9029, 116.4271));
        PLACES.add(new Place("Olympic Forest Park", "Kehui Road, Chaoyang District, Beijing",
                "Beijing", "Beijing", "Chaoyang District", "010", 40.0170, 116.3890));
        PLACES.add(new Place("Peking University", "5 Yiheyuan Road, Haidian District, Beijing",
                "Beijing", "Beijing", "Haidian District", "010", 39.9869, 116.3059));
        PLACES.add(new Place("The Bund", "Zhongshan East 1st Road, Huangpu District, Shanghai",
                "Shanghai", "Shanghai", "Huangpu District", "021", 31.2400, 121.4900));
        PLACES.add(new Place("Hongqiao Railway Station", "Shenhong Road, Minhang District, Shanghai",
                "Shanghai", "Shanghai", "Minhang District", "021", 31.1945, 121.3205));
        PLACES.add(new Place("Canton Tower", "222 Yuejiang West Road, Haizhu District, Guangzhou",
                "Guangdong", "Guangzhou", "Haizhu District", "020", 23.1066, 113.3245));
        PLACES.add(new Place("Shenzhen Bay Park", "Binhai Avenue, Nanshan District, Shenzhen",
                "Guangdong", "Shenzhen", "Nanshan District", "0755", 22.5150, 113.9440));
    }

    /** Adds a place to the table. */
    public static synchronized void addPlace(Place place) {
        PLACES.add(place);
    }

    static synchronized List<Place> places() {
        return new ArrayList<>(PLACES);
    }

    /**
     * Sets the location the device reports; started location clients are told at once. The
     * address and city of the nearest place within 1 km are reported with it.
     */
    public static void setLocation(double latitude, double longitude) {
        Place near = nearest(latitude, longitude, 1000);
        Place location = new Place(near == null ? "" : near.name, near == null ? "" : near.address,
                near == null ? "" : near.province, near == null ? "" : near.city,
                near == null ? "" : near.district, near == null ? "" : near.cityCode,
                latitude, longitude);
        List<StandInLocation.LocationClientImpl> clients;
        synchronized (MapFeature.class) {
            currentLocation = location;
            clients = new ArrayList<>(CLIENTS);
        }
        for (StandInLocation.LocationClientImpl client : clients) {
            client.reportLocation();
        }
    }

    /** Forgets the set location; location clients then report nothing. */
    public static synchronized void clearLocation() {
        currentLocation = null;
    }

    static synchronized Place currentLocation() {
        return currentLocation;
    }

    static synchronized void register(StandInLocation.LocationClientImpl client) {
        if (!CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    static synchronized void unregister(StandInLocation.LocationClientImpl client) {
        CLIENTS.remove(client);
    }

    /** The place of the table nearest to the point within radius meters, or null. */
    static Place nearest(double latitude, double longitude, double radius) {
        Place best = null;
        double bestDistance = radius;
        for (Place place : places()) {
            double distance = distance(latitude, longitude, place.latitude, place.longitude);
            if (distance <= bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * earthRadius * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Runs the task later on the main thread, as the service's answers arrive. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
