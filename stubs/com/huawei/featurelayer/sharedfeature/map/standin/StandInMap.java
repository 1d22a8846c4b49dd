// Stand-in for the map feature's map renderer (outside code not served by any registry): the map
// view, the map object behind HwMap and the map fragment of com.huawei.featurelayer.sharedfeature.map.
// The view draws the circles, lines and markers added to the map around the camera target, with
// no map tiles; taps, long presses and the map-loaded call reach the map's listeners.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.sharedfeature.map.HwCancelableCallback;
import com.huawei.featurelayer.sharedfeature.map.HwLocationSource;
import com.huawei.featurelayer.sharedfeature.map.HwLocationSource2;
import com.huawei.featurelayer.sharedfeature.map.HwMap;
import com.huawei.featurelayer.sharedfeature.map.HwOnCameraChangeListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapClickListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapLoadedListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapLongClickListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMapScreenShotListener;
import com.huawei.featurelayer.sharedfeature.map.HwOnMarkerClickListener;
import com.huawei.featurelayer.sharedfeature.map.IMap;
import com.huawei.featurelayer.sharedfeature.map.IMapFragment;
import com.huawei.featurelayer.sharedfeature.map.IMapsInitializer;
import com.huawei.featurelayer.sharedfeature.map.ITextureMapView;
import com.huawei.featurelayer.sharedfeature.map.model.HwCameraPosition;
import com.huawei.featurelayer.sharedfeature.map.model.HwCircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolyline;
import com.huawei.featurelayer.sharedfeature.map.model.HwPolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class StandInMap {
    private StandInMap() {
    }

    /** Nothing to prepare in the stand-in. */
    public static class MapsInitializerImpl implements IMapsInitializer {
        @Override
        public void initialize() {
        }
    }

    /** A circle as added to the map. */
    static final class Circle {
        final HwLatLng center;
        final double radius;
        final int strokeColor;
        final float strokeWidth;
        final int fillColor;

        Circle(StandInModel.CircleOptionsImpl.Values values) {
            center = values.center;
            radius = values.radius;
            strokeColor = values.strokeColor;
            strokeWidth = values.strokeWidth;
            fillColor = values.fillColor;
        }
    }

    /** The map: overlays, camera and listeners. */
    public static class MapImpl implements IMap {
        static final float DEFAULT_ZOOM = 10.0f;
        static final float MIN_ZOOM = 3.0f;
        static final float MAX_ZOOM = 19.0f;

        final List<Object> overlays = new ArrayList<>();
        HwLatLng target = new HwLatLng(0, 0);
        float zoom = DEFAULT_ZOOM;
        MapView view;
        HwOnMapClickListener mapClickListener;
        HwOnMapLongClickListener mapLongClickListener;
        HwOnMarkerClickListener markerClickListener;
        HwOnMapLoadedListener mapLoadedListener;
        HwOnCameraChangeListener cameraChangeListener;
        /**
         * These settings are stored only. In this stub, myLocationEnabled, the button flag and
         * both location sources change nothing. No my-location dot is drawn and no location source
         * is ever activated, while a real map with my location enabled shows the device position.
         */
        HwLocationSource locationSource;
        HwLocationSource2 locationSource2;
        boolean myLocationEnabled;
        boolean myLocationButtonEnabled;
        /**
         * The gesture flags are stored only. MapView handles taps and long presses but never pans,
         * pinch-zooms or rotates, whatever these flags say. A real map view moves its camera on
         * drag and pinch.
         */
        boolean scrollGesturesEnabled = true;
        boolean zoomGesturesEnabled = true;
        boolean rotateGesturesEnabled = true;
        boolean zoomControlsEnabled = true;
        boolean scaleControlsEnabled;
        int logoBottomMargin;
        boolean loaded;

        @Override
        public void setMyLocationEnabled(boolean isEnabled) {
            myLocationEnabled = isEnabled;
        }

        @Override
        public void setMyLocationButtonEnabled(boolean isEnabled) {
            myLocationButtonEnabled = isEnabled;
        }

        @Override
        public void setLocationSource(HwLocationSource source) {
            locationSource = source;
        }

        @Override
        public void setLocationSource2(HwLocationSource2 source) {
            locationSource2 = source;
        }

        @Override
        public void setAllGesturesEnabled(boolean isEnabled) {
            scrollGesturesEnabled = isEnabled;
            zoomGesturesEnabled = isEnabled;
            rotateGesturesEnabled = isEnabled;
        }

        @Override
        public void setRotateGesturesEnabled(boolean isEnabled) {
            rotateGesturesEnabled = isEnabled;
        }

        @Override
        public void setScrollGesturesEnabled(boolean isEnabled) {
            scrollGesturesEnabled = isEnabled;
        }

        @Override
        public void setZoomControlsEnabled(boolean isEnabled) {
            zoomControlsEnabled = isEnabled;
        }

        @Override
        public void setZoomGesturesEnabled(boolean isEnabled) {
            zoomGesturesEnabled = isEnabled;
        }

        @Override
        public void setScaleControlsEnabled(boolean isEnabled) {
            scaleControlsEnabled = isEnabled;
        }

        @Override
        public void setLogoBottomMargin(int margin) {
            logoBottomMargin = margin;
        }

        @Override
        public void moveCamera(HwLatLng latlng) {
            moveTo(latlng, zoom);
        }

        @Override
        public void moveCamera(float newZoom) {
            moveTo(target, newZoom);
        }

        @Override
        public void moveCamera(HwLatLng latlng, float newZoom) {
            moveTo(latlng, newZoom);
        }

        @Override
        public void animateCamera(HwLatLng latlng, float newZoom) {
            moveTo(latlng, newZoom);
        }

        /**
         * Speed is ignored here. The camera jumps at once and onFinish is posted right after,
         * while a real map moves the camera over time before finishing.
         */
        @Override
        public void animateCamera(HwLatLng latlng, float newZoom, long speed,
                final HwCancelableCallback callback) {
            moveTo(latlng, newZoom);
            if (callback != null) {
                MapFeature.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }

        /**
         * Jumps straight to endPoint at the current zoom. startPoint and time are ignored, so
         * nothing is animated, unlike a real map.
         */
        @Override
        public void animateCamera(HwLatLng startPoint, HwLatLng endPoint, int time) {
            moveTo(endPoint, zoom);
        }

        private void moveTo(HwLatLng latlng, float newZoom) {
            if (latlng != null) {
                target = latlng;
            }
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
            // The listener hears exactly one onCameraChange and one onCameraChangeFinish per move,
            // synchronously. A real map calls onCameraChange repeatedly while the camera is
            // moving.
            if (cameraChangeListener != null) {
                HwCameraPosition position = getCameraPosition();
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
            redraw();
        }

        @Override
        public HwCameraPosition getCameraPosition() {
            return new HwCameraPosition(new StandInModel.CameraPositionImpl(target, zoom));
        }

        @Override
        public HwPolyline addPolyline(HwPolylineOptions options) {
            Object inner = options == null ? null : options.getPolylineOptions();
            if (!(inner instanceof StandInModel.PolylineOptionsImpl)) {
                return null;
            }
            StandInModel.PolylineOptionsImpl.Values values = ((StandInModel.PolylineOptionsImpl) inner).values;
            StandInModel.PolylineImpl line = new StandInModel.PolylineImpl();
            line.map = this;
            line.points = new ArrayList<>(values.points);
            line.width = values.width;
            line.color = values.color;
            line.dotted = values.dotted;
            overlays.add(line);
            redraw();
            HwPolyline polyline = new HwPolyline();
            polyline.setPolyline(line);
            return polyline;
        }

        @Override
        public HwMarker addMarker(HwMarkerOptions options) {
            Object inner = options == null ? null : options.getMarkerOptions();
            if (!(inner instanceof StandInModel.MarkerOptionsImpl)) {
                return null;
            }
            StandInModel.MarkerImpl marker = new StandInModel.MarkerImpl(this,
                    (StandInModel.MarkerOptionsImpl) inner);
            overlays.add(marker);
            redraw();
            return new HwMarker(marker);
        }

        @Override
        public void addCircle(HwCircleOptions options) {
            Object inner = options == null ? null : options.getCircleOptions();
            if (inner instanceof StandInModel.CircleOptionsImpl) {
                overlays.add(new Circle(((StandInModel.CircleOptionsImpl) inner).values));
                redraw();
            }
        }

        @Override
        public void clear() {
            overlays.clear();
            redraw();
        }

        void removeOverlay(Object overlay) {
            overlays.remove(overlay);
            redraw();
        }

        /** The overlays now on the map, in the order they were added. */
        public List<Object> getOverlays() {
            return new ArrayList<>(overlays);
        }

        @Override
        public void setOnMapClickListener(HwOnMapClickListener listener) {
            mapClickListener = listener;
        }

        @Override
        public void setOnCameraChangeListener(HwOnCameraChangeListener listener) {
            cameraChangeListener = listener;
        }

        @Override
        public void setOnMarkerClickListener(HwOnMarkerClickListener listener) {
            markerClickListener = listener;
        }

        @Override
        public void setOnMapLongClickListener(HwOnMapLongClickListener listener) {
            mapLongClickListener = listener;
        }

        @Override
        public void setOnMapLoadedListener(HwOnMapLoadedListener listener) {
            mapLoadedListener = listener;
            if (loaded) {
                notifyLoaded();
            }
        }

        void onViewAttached() {
            if (!loaded) {
                loaded = true;
                notifyLoaded();
            }
        }

        private void notifyLoaded() {
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }

        @Override
        public void getMapScreenShot(final HwOnMapScreenShotListener listener) {
            if (listener == null) {
                return;
            }
            Bitmap bitmap = null;
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            final Bitmap shot = bitmap;
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapScreenShot(shot);
                }
            });
        }

        @Override
        public void runOnDrawFrame() {
            redraw();
        }

        void redraw() {
            if (view != null) {
                view.postInvalidate();
            }
        }
    }

    /** Draws a map's overlays around its camera target and passes gestures to its listeners. */
    static class MapView extends FrameLayout {
        private static final int TILE_SIZE = 256;

        final MapImpl map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        MapView(Context context, AttributeSet attrs, MapImpl map) {
            super(context, attrs);
            this.map = map;
            map.view = this;
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE4));
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(event.getX(), event.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    if (MapView.this.map.mapLongClickListener != null) {
                        MapView.this.map.mapLongClickListener.onMapLongClick(toLatLng(event.getX(), event.getY()));
                    }
                }
            });
        }

        /** Pixels per degree at the camera's zoom. */
        private double scale() {
            // Longitude and latitude are both scaled linearly by this one factor, not by the
            // Mercator projection that real map tiles use. Away from the equator, north-south
            // placement therefore differs from a real map. At zoom 10 and density 1, this gives
            // 256 × 1024 / 360 ≈ 728 pixels per degree.
            return TILE_SIZE * Math.pow(2, map.zoom) / 360.0 * getResources().getDisplayMetrics().density;
        }

        float toX(HwLatLng point) {
            return (float) (getWidth() / 2.0 + (point.longitude - map.target.longitude) * scale());
        }

        float toY(HwLatLng point) {
            return (float) (getHeight() / 2.0 - (point.latitude - map.target.latitude) * scale());
        }

        HwLatLng toLatLng(float x, float y) {
            double latitude = map.target.latitude - (y - getHeight() / 2.0) / scale();
            double longitude = map.target.longitude + (x - getWidth() / 2.0) / scale();
            return new HwLatLng(latitude, longitude);
        }

        void onTap(float x, float y) {
            float touchSlop = 24 * getResources().getDisplayMetrics().density;
            for (int i = map.overlays.size() - 1; i >= 0; i--) {
                Object overlay = map.overlays.get(i);
                if (overlay instanceof StandInModel.MarkerImpl) {
                    StandInModel.MarkerImpl marker = (StandInModel.MarkerImpl) overlay;
                    if (marker.visible && marker.position != null
                            && Math.abs(toX(marker.position) - x) < touchSlop
                            && Math.abs(toY(marker.position) - y) < touchSlop) {
                        if (map.markerClickListener != null
                                && map.markerClickListener.onMarkerClick(new HwMarker(marker))) {
                            return;
                        }
                        break;
                    }
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(toLatLng(x, y));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            map.onViewAttached();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double metersPerDegree = 111320.0;
            for (Object overlay : map.overlays) {
                if (overlay instanceof Circle) {
                    Circle circle = (Circle) overlay;
                    if (circle.center == null) {
                        continue;
                    }
                    float radius = (float) (circle.radius / metersPerDegree * scale());
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(circle.fillColor);
                    canvas.drawCircle(toX(circle.center), toY(circle.center), radius, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(circle.strokeWidth);
                    paint.setColor(circle.strokeColor);
                    canvas.drawCircle(toX(circle.center), toY(circle.center), radius, paint);
                } else if (overlay instanceof StandInModel.PolylineImpl) {
                    StandInModel.PolylineImpl line = (StandInModel.PolylineImpl) overlay;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(line.width);
                    paint.setColor(line.color);
                    for (int i = 1; i < line.points.size(); i++) {
                        HwLatLng from = line.points.get(i - 1);
                        HwLatLng to = line.points.get(i);
                        canvas.drawLine(toX(from), toY(from), toX(to), toY(to), paint);
                    }
                } else if (overlay instanceof StandInModel.MarkerImpl) {
                    StandInModel.MarkerImpl marker = (StandInModel.MarkerImpl) overlay;
                    if (!marker.visible || marker.position == null) {
                        continue;
                    }
                    float x = toX(marker.position);
                    float y = toY(marker.position);
                    if (marker.icon != null) {
                        canvas.drawBitmap(marker.icon, x - marker.icon.getWidth() * marker.anchorX,
                                y - marker.icon.getHeight() * marker.anchorY, null);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.RED);
                        canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
                    }
                    if (marker.infoWindowShown && marker.title != null) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
                        canvas.drawText(marker.title, x, y - 24 * getResources().getDisplayMetrics().density, paint);
                    }
                }
            }
        }
    }

    /** The map view handed to HwTextureMapView. */
    public static class TextureMapViewImpl implements ITextureMapView {
        private MapView view;
        private HwMap hwMap;

        private View create(AttributeSet attrs) {
            MapImpl map = new MapImpl();
            view = new MapView(FeatureLoader.getContext(), attrs, map);
            hwMap = new HwMap(map);
            return view;
        }

        @Override
        public View init() {
            return create(null);
        }

        @Override
        public HwMap getMap() {
            return hwMap;
        }

        @Override
        public View init(AttributeSet attrs) {
            return create(attrs);
        }

        @Override
        public View init(AttributeSet attrs, int defStyleAttr) {
            return create(attrs);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (savedInstanceState != null && view != null) {
                double[] camera = savedInstanceState.getDoubleArray("standin_map_camera");
                if (camera != null && camera.length == 3) {
                    view.map.moveCamera(new HwLatLng(camera[0], camera[1]), (float) camera[2]);
                }
            }
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            if (view != null) {
                view.map.clear();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            if (outState != null && view != null) {
                outState.putDoubleArray("standin_map_camera", new double[] {
                    view.map.target.latitude, view.map.target.longitude, view.map.zoom
                });
            }
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void addView(View child, ViewGroup.LayoutParams params) {
            if (view != null) {
                view.addView(child, params);
            }
        }
    }

    /** A fragment showing a map view. */
    public static class MapFragmentImpl implements IMapFragment {
        private final MapImpl map = new MapImpl();
        private final HwMap hwMap = new HwMap(map);
        private Fragment fragment;

        /** The fragment class the feature hands out. */
        public static class MapFragment extends Fragment {
            MapImpl map;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return new MapView(inflater.getContext(), null, map == null ? new MapImpl() : map);
            }
        }

        @Override
        public Fragment getMapFragment() {
            if (fragment == null) {
                MapFragment mapFragment = new MapFragment();
                mapFragment.map = map;
                fragment = mapFragment;
            }
            return fragment;
        }

        @Override
        public HwMap getMap() {
            return hwMap;
        }
    }
}
