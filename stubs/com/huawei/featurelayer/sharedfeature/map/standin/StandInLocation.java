// Stand-in for the map feature's location device (outside code not served by any registry): the
// location client, its options and the reported location of
// com.huawei.featurelayer.sharedfeature.map. A started client reports the location set with
// MapFeature.setLocation, at start and whenever it is set again, on the main thread.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.content.Context;
import android.os.Bundle;

import com.huawei.featurelayer.sharedfeature.map.ILocationClient;
import com.huawei.featurelayer.sharedfeature.map.ILocationClientOption;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocation;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationClientOption;
import com.huawei.featurelayer.sharedfeature.map.location.HwMapLocationListener;
import com.huawei.featurelayer.sharedfeature.map.location.IMapLocation;

import java.util.ArrayList;
import java.util.List;

public final class StandInLocation {
    private StandInLocation() {
    }

    /** Location options. */
    public static class LocationClientOptionImpl implements ILocationClientOption {
        /**
         * Of these options this stub reads only needAddress and onceLocation. Interval, GPS-first,
         * timeout, Wi-Fi scan, latest-fix and cache settings are stored but change nothing. A
         * started client here reports only at start and when MapFeature.setLocation is called,
         * whereas a real client repeats its fix every interval.
         */
        int locationMode;
        boolean needAddress = true;
        long interval = 2000;
        boolean gpsFirst;
        int httpTimeOut = 30000;
        boolean onceLocation;
        boolean onceLocationLatest;
        boolean wifiScan = true;
        boolean wifiActiveScan;
        boolean cacheEnabled = true;

        @Override
        public Object getLocationClientOption() {
            return this;
        }

        @Override
        public void setLocationMode(int type) {
            locationMode = type;
        }

        @Override
        public void setNeedAddress(boolean isAddressNeeded) {
            needAddress = isAddressNeeded;
        }

        @Override
        public void setInterval(long time) {
            interval = time;
        }

        @Override
        public void setGpsFirst(boolean isGpsFirst) {
            gpsFirst = isGpsFirst;
        }

        @Override
        public void setHttpTimeOut(int timeout) {
            httpTimeOut = timeout;
        }

        @Override
        public void setOnceLocation(boolean isOnceLocation) {
            onceLocation = isOnceLocation;
        }

        @Override
        public void setOnceLocationLatest(boolean isOnceLocationLatest) {
            onceLocationLatest = isOnceLocationLatest;
        }

        @Override
        public void setWifiScan(boolean isWifiScan) {
            wifiScan = isWifiScan;
        }

        @Override
        public void setWifiActiveScan(boolean isActiveScan) {
            wifiActiveScan = isActiveScan;
        }

        @Override
        public void setLocationCacheEnable(boolean isCacheEnable) {
            cacheEnabled = isCacheEnable;
        }
    }

    /** A reported location. */
    public static class MapLocationImpl implements IMapLocation {
        MapFeature.Place place;
        boolean needAddress = true;

        public MapLocationImpl() {
        }

        MapLocationImpl(MapFeature.Place place, boolean needAddress) {
            this.place = place;
            this.needAddress = needAddress;
        }

        @Override
        public int getErrorCode() {
            return place == null ? 12 : 0;
        }

        @Override
        public String getProvince() {
            return place != null && needAddress ? place.province : null;
        }

        @Override
        public double getLatitude() {
            return place == null ? 0 : place.latitude;
        }

        @Override
        public double getLongitude() {
            return place == null ? 0 : place.longitude;
        }

        @Override
        public String getErrorInfo() {
            return place == null ? "no location" : "success";
        }

        @Override
        public String getCity() {
            return place != null && needAddress && !place.city.isEmpty() ? place.city : null;
        }

        @Override
        public String getDistrict() {
            return place != null && needAddress ? place.district : null;
        }

        @Override
        public String getCityCode() {
            return place != null && needAddress ? place.cityCode : null;
        }

        /**
         * Fixed in this stub: every fix is reported as coming from GPS, and getLocationType says
         * the same. A real client names the source it actually used, which may be network
         * positioning.
         */
        @Override
        public String getProvider() {
            return "gps";
        }

        @Override
        public int getSuccessCode() {
            return place == null ? 0 : 1;
        }

        @Override
        public String getAddress() {
            return place != null && needAddress ? place.address : null;
        }

        @Override
        public String getDescription() {
            return place != null && needAddress ? place.name : null;
        }

        @Override
        public Object getAMapLocation() {
            return this;
        }

        @Override
        public Bundle getExtras() {
            Bundle extras = new Bundle();
            if (place != null && needAddress && !place.address.isEmpty()) {
                extras.putString("desc", place.address);
            }
            return extras;
        }

        @Override
        public int getLocationType() {
            return place == null ? LOCATION_TYPE_INVALID : LOCATION_TYPE_GPS;
        }
    }

    /** A location client. */
    public static class LocationClientImpl implements ILocationClient {
        private final List<HwMapLocationListener> listeners = new ArrayList<>();
        private LocationClientOptionImpl option = new LocationClientOptionImpl();
        private boolean started;

        /**
         * Empty in this stub: the context is not used, and a client reports without init. The real
         * client is built from the context given here.
         */
        @Override
        public void init(Context context) {
        }

        @Override
        public void startLocation() {
            started = true;
            MapFeature.register(this);
            reportLocation();
        }

        @Override
        public void stopLocation() {
            started = false;
            MapFeature.unregister(this);
        }

        @Override
        public void onDestroy() {
            stopLocation();
            listeners.clear();
        }

        @Override
        public void setLocationOption(HwMapLocationClientOption hwOption) {
            Object inner = hwOption == null ? null : hwOption.getLocationClientOption();
            if (inner instanceof LocationClientOptionImpl) {
                option = (LocationClientOptionImpl) inner;
            }
        }

        @Override
        public void setLocationListener(HwMapLocationListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unRegisterLocationListener(HwMapLocationListener listener) {
            listeners.remove(listener);
        }

        /** Reports the set location to the listeners, when started and a location is set. */
        void reportLocation() {
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    MapFeature.Place place = MapFeature.currentLocation();
                    if (!started || place == null) {
                        return;
                    }
                    HwMapLocation location = new HwMapLocation(new MapLocationImpl(place, option.needAddress));
                    for (HwMapLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onLocationChanged(location);
                    }
                    if (option.onceLocation) {
                        stopLocation();
                    }
                }
            });
        }
    }
}
