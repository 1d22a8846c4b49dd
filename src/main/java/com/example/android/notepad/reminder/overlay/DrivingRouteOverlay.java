package com.example.android.notepad.reminder.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.featurelayer.sharedfeature.map.HwMap;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolyline;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolylineOptions;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDrivePath;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path on a map: a line through the points of all its steps, with a marker at
 * the start and one at the target. addToMap draws it, removeFromMap takes it off again and
 * zoomToSpan moves the camera so the whole path is in view.
 */
public class DrivingRouteOverlay {
    private static final float ROUTE_WIDTH_DP = 6.0f;
    /**
     * Used for a route with no extent, and as the upper clamp.
     */
    private static final float MAX_ZOOM = 19.0f;
    private static final float MIN_ZOOM = 3.0f;

    private final HwMap mMap;
    private final HwDrivePath mDrivePath;
    private final HwLatLonPoint mStartPoint;
    private final HwLatLonPoint mEndPoint;
    private final List<HwLatLonPoint> mThroughPoints;
    private final Context mContext;
    private final List<HwMarker> mMarkers = new ArrayList<HwMarker>();
    private final List<HwPolyline> mPolylines = new ArrayList<HwPolyline>();

    public DrivingRouteOverlay(HwMap map, HwDrivePath path, HwLatLonPoint start, HwLatLonPoint end,
            List<HwLatLonPoint> throughPoints, Context context) {
        mMap = map;
        mDrivePath = path;
        mStartPoint = start;
        mEndPoint = end;
        mThroughPoints = throughPoints;
        mContext = context;
    }

    /**
     * Adds the route line and the start and target markers to the map.
     */
    public void addToMap() {
        // Without a map nothing is drawn and nothing is tracked.
        if (mMap == null) {
            return;
        }
        List<HwLatLng> points = getRoutePoints();
        // A line needs at least two points; with fewer, only the markers are added.
        if (points.size() > 1) {
            HwPolylineOptions options = new HwPolylineOptions();
            options.addAll(points);
            options.width(NotepadUtils.dipToPx(mContext, ROUTE_WIDTH_DP));
            options.color(mContext.getResources().getColor(R.color.attr_control_actived, null));
            HwPolyline polyline = mMap.addPolyline(options);
            if (polyline != null) {
                mPolylines.add(polyline);
            }
        }
        // The start icon is centred on its point. The target pin is anchored at its bottom middle,
        // so its tip marks the place.
        addMarker(mStartPoint, R.drawable.current_location_2, 0.5f);
        addMarker(mEndPoint, R.drawable.pin_2, 1.0f);
    }

    /**
     * Removes everything this overlay added.
     */
    public void removeFromMap() {
        // Only what this overlay added is removed, even when the map is null. A second call finds
        // empty lists and does nothing.
        for (HwMarker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (HwPolyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
    }

    /**
     * Centres the camera on the route and picks the zoom at which its longer side fits.
     */
    public void zoomToSpan() {
        if (mMap == null) {
            return;
        }
        // Points are rebuilt from the path on every call.
        List<HwLatLng> points = getRoutePoints();
        if (points.isEmpty()) {
            return;
        }
        // Start values are the opposite extremes, so the first point sets all four.
        double north = -90;
        double south = 90;
        double east = -180;
        double west = 180;
        for (HwLatLng point : points) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
        }
        // The longer of the latitude span and the longitude span decides the zoom.
        double span = Math.max(north - south, east - west);
        float zoom = MAX_ZOOM;
        // Example: a span of 0.1 degrees gives log2(360 / 0.125) = log2(2880), about 11.5. A
        // single point has span 0 and keeps MAX_ZOOM.
        if (span > 0) {
            // One map tile covers 360 degrees at zoom 0; the span gets a margin of a quarter.
            zoom = (float) (Math.log(360.0 / (span * 1.25)) / Math.log(2));
            // Spans above 36 degrees give less than 3 and are raised to MIN_ZOOM. Very small spans
            // are capped at 19.
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        // The camera centres on the middle of the bounding box.
        mMap.animateCamera(new HwLatLng((north + south) / 2, (east + west) / 2), zoom);
    }

    private void addMarker(HwLatLonPoint point, int iconId, float anchorY) {
        if (point == null) {
            return;
        }
        HwMarkerOptions options = new HwMarkerOptions();
        options.position(new HwLatLng(point.getLatitude(), point.getLongitude()));
        Bitmap icon = NotepadUtils.toBitmap(mContext.getDrawable(iconId));
        if (icon != null) {
            options.icon(icon);
        }
        options.anchor(0.5f, anchorY);
        HwMarker marker = mMap.addMarker(options);
        if (marker != null) {
            mMarkers.add(marker);
        }
    }

    /**
     * The start point, the points of each step in order (through points when the path has no
     * steps), then the target point.
     */
    private List<HwLatLng> getRoutePoints() {
        List<HwLatLng> points = new ArrayList<HwLatLng>();
        addPoint(points, mStartPoint);
        // Steps win whenever getSteps returns a list, even an empty one; through points are used
        // only when it returns null.
        List<HwDriveStep> steps = mDrivePath == null ? null : mDrivePath.getSteps();
        if (steps != null) {
            for (HwDriveStep step : steps) {
                // Null steps and null step polylines are skipped.
                List<HwLatLonPoint> polyline = step == null ? null : step.getPolyline();
                if (polyline != null) {
                    for (HwLatLonPoint point : polyline) {
                        addPoint(points, point);
                    }
                }
            }
        } else if (mThroughPoints != null) {
            for (HwLatLonPoint point : mThroughPoints) {
                addPoint(points, point);
            }
        }
        addPoint(points, mEndPoint);
        return points;
    }

    /**
     * Null points are skipped, so a missing start or target just shortens the list.
     */
    private static void addPoint(List<HwLatLng> points, HwLatLonPoint point) {
        if (point != null) {
            points.add(new HwLatLng(point.getLatitude(), point.getLongitude()));
        }
    }
}
