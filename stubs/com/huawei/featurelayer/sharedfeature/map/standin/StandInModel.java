// Stand-in for the map feature's model classes (outside code not served by any registry): points,
// marker, circle and line options, markers and lines, the camera position and the map helpers,
// as the feature com.huawei.featurelayer.sharedfeature.map would provide them.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.huawei.featurelayer.sharedfeature.map.ILatLng;
import com.huawei.featurelayer.sharedfeature.map.IMapUtils;
import com.huawei.featurelayer.sharedfeature.map.IMarker;
import com.huawei.featurelayer.sharedfeature.map.IMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwCircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolylineOptions;
import com.huawei.featurelayer.sharedfeature.map.model.ICameraPosition;
import com.huawei.featurelayer.sharedfeature.map.model.ICircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.IPolyline;
import com.huawei.featurelayer.sharedfeature.map.model.IPolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class StandInModel {
    private StandInModel() {
    }

    /** A latitude and longitude. */
    public static class LatLngImpl implements ILatLng {
        double latitude;
        double longitude;

        @Override
        public void init(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public Object getLatLng() {
            return this;
        }
    }

    /** Marker options; the map copies them when a marker is added. */
    public static class MarkerOptionsImpl implements IMarkerOptions {
        HwLatLng position;
        Bitmap icon;
        float anchorX = 0.5f;
        float anchorY = 1.0f;
        String title;
        String snippet;
        boolean visible = true;

        @Override
        public Object getMarkerOptions() {
            return this;
        }

        @Override
        public void position(HwLatLng latLng) {
            position = latLng;
        }

        @Override
        public void icon(Bitmap bitmap) {
            icon = bitmap;
        }

        @Override
        public void anchor(float xoffset, float yoffset) {
            anchorX = xoffset;
            anchorY = yoffset;
        }

        @Override
        public void title(String text) {
            title = text;
        }

        @Override
        public void snippet(String text) {
            snippet = text;
        }

        @Override
        public void visible(boolean isVisible) {
            visible = isVisible;
        }

        @Override
        public HwLatLng getPosition() {
            return position;
        }
    }

    /** A marker shown on a map. */
    public static class MarkerImpl implements IMarker {
        StandInMap.MapImpl map;
        HwLatLng position;
        Bitmap icon;
        float anchorX = 0.5f;
        float anchorY = 1.0f;
        String title;
        String snippet;
        boolean visible = true;
        boolean infoWindowShown;

        public MarkerImpl() {
        }

        MarkerImpl(StandInMap.MapImpl map, MarkerOptionsImpl options) {
            this.map = map;
            position = options.position;
            icon = options.icon;
            anchorX = options.anchorX;
            anchorY = options.anchorY;
            title = options.title;
            snippet = options.snippet;
            visible = options.visible;
        }

        @Override
        public Object getMarker() {
            return this;
        }

        @Override
        public void setMarker(Object object) {
            if (object instanceof MarkerImpl) {
                MarkerImpl other = (MarkerImpl) object;
                map = other.map;
                position = other.position;
                icon = other.icon;
                title = other.title;
                snippet = other.snippet;
                visible = other.visible;
            }
        }

        @Override
        public void showInfoWindow() {
            infoWindowShown = true;
            redraw();
        }

        @Override
        public void hideInfoWindow() {
            infoWindowShown = false;
            redraw();
        }

        @Override
        public void setAnchor(float x, float y) {
            anchorX = x;
            anchorY = y;
            redraw();
        }

        @Override
        public void remove() {
            if (map != null) {
                map.removeOverlay(this);
            }
        }

        @Override
        public void setVisible(boolean isVisible) {
            visible = isVisible;
            redraw();
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowShown;
        }

        private void redraw() {
            if (map != null) {
                map.redraw();
            }
        }
    }

    /** Where the camera looks and how far it is zoomed. */
    public static class CameraPositionImpl implements ICameraPosition {
        HwLatLng target;
        float zoom;

        public CameraPositionImpl() {
        }

        CameraPositionImpl(HwLatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }

        @Override
        public HwLatLng getTarget() {
            return target;
        }

        @Override
        public float getZoom() {
            return zoom;
        }
    }

    /** Circle options; wrappers handed back for chaining share the same values. */
    public static class CircleOptionsImpl implements ICircleOptions {
        static final class Values {
            HwLatLng center;
            double radius;
            int strokeColor = 0xff000000;
            float strokeWidth = 1.0f;
            int fillColor;
        }

        Values values = new Values();
        private HwCircleOptions wrapper;

        @Override
        public void setCircleOptions(Object obj) {
            if (obj instanceof CircleOptionsImpl) {
                values = ((CircleOptionsImpl) obj).values;
            }
        }

        @Override
        public Object getCircleOptions() {
            return this;
        }

        @Override
        public HwCircleOptions center(HwLatLng latLng) {
            values.center = latLng;
            return wrapper();
        }

        @Override
        public HwCircleOptions radius(double radius) {
            values.radius = radius;
            return wrapper();
        }

        @Override
        public HwCircleOptions strokeColor(int color) {
            values.strokeColor = color;
            return wrapper();
        }

        @Override
        public HwCircleOptions strokeWidth(float width) {
            values.strokeWidth = width;
            return wrapper();
        }

        @Override
        public HwCircleOptions fillColor(int color) {
            values.fillColor = color;
            return wrapper();
        }

        private HwCircleOptions wrapper() {
            if (wrapper == null) {
                wrapper = new HwCircleOptions();
                wrapper.setCircleOptions(this);
            }
            return wrapper;
        }
    }

    /** A line drawn on a map. */
    public static class PolylineImpl implements IPolyline {
        StandInMap.MapImpl map;
        List<HwLatLng> points = new ArrayList<>();
        float width = 10.0f;
        int color = 0xff000000;
        boolean dotted;
        /** The line on the map this one stands for, when set with setPolyline. */
        private PolylineImpl drawn;

        @Override
        public void setPolyline(Object obj) {
            if (obj instanceof PolylineImpl) {
                drawn = (PolylineImpl) obj;
            }
        }

        @Override
        public void remove() {
            PolylineImpl line = drawn != null ? drawn : this;
            if (line.map != null) {
                line.map.removeOverlay(line);
            }
        }
    }

    /** Line options; wrappers handed back for chaining share the same values. */
    public static class PolylineOptionsImpl implements IPolylineOptions {
        static final class Values {
            final List<HwLatLng> points = new ArrayList<>();
            float width = 10.0f;
            int color = 0xff000000;
            boolean dotted;
            List<Integer> colors;
        }

        Values values = new Values();
        private HwPolylineOptions wrapper;

        @Override
        public void setPolylineOptions(Object obj) {
            if (obj instanceof PolylineOptionsImpl) {
                values = ((PolylineOptionsImpl) obj).values;
            }
        }

        @Override
        public Object getPolylineOptions() {
            return this;
        }

        @Override
        public HwPolylineOptions width(float width) {
            values.width = width;
            return wrapper();
        }

        @Override
        public HwPolylineOptions color(int color) {
            values.color = color;
            return wrapper();
        }

        @Override
        public HwPolylineOptions setDottedLine(boolean isDottedLine) {
            values.dotted = isDottedLine;
            return wrapper();
        }

        @Override
        public HwPolylineOptions addAll(Iterable<HwLatLng> points) {
            if (points != null) {
                for (HwLatLng point : points) {
                    values.points.add(point);
                }
            }
            return wrapper();
        }

        @Override
        public HwPolylineOptions colorValues(List<Integer> colors) {
            values.colors = colors;
            return wrapper();
        }

        @Override
        public HwPolylineOptions add(HwLatLng point) {
            values.points.add(point);
            return wrapper();
        }

        private HwPolylineOptions wrapper() {
            if (wrapper == null) {
                wrapper = new HwPolylineOptions();
                wrapper.setPolylineOptions(this);
            }
            return wrapper;
        }
    }

    /** Map helpers: navigation through a geo intent and straight-line distance. */
    public static class MapUtilsImpl implements IMapUtils {
        private static final String TAG = "MapUtilsImpl";

        @Override
        public void openMapNavi(HwLatLng destination, Context context) {
            if (destination == null || context == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:" + destination.latitude + "," + destination.longitude));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no map app for navigation");
            }
        }

        @Override
        public void getLatestMapApp(Context context) {
            // The stand-in has no map app to download.
            Log.i(TAG, "getLatestMapApp: the stand-in feature has no map app to download");
        }

        @Override
        public float calculateLineDistance(HwLatLng latLng1, HwLatLng latLng2) {
            return (float) MapFeature.distance(latLng1.latitude, latLng1.longitude,
                    latLng2.latitude, latLng2.longitude);
        }
    }
}
