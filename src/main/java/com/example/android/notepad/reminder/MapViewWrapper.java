/*
 * Shows a reminder location on a map as a pin with a filled circle around it, plus an optional
 * current-location marker, and adds zoom and return-to-current-location buttons. onFinishInflate
 * finds the child views and theme colors, and onCreate must run next to get the map and build the
 * circle and pin options. Later setters change those options and call invalidate, which clears
 * every overlay on the map and re-adds the ones selected by the bit flags in mMapFlags. The
 * listener set through setOnCheckedRadiusChangeListener hears each radius change.
 */
package com.example.android.notepad.reminder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.featurelayer.sharedfeature.map.HwMap;
import com.huawei.featurelayer.sharedfeature.map.HwTextureMapView;
import com.huawei.featurelayer.sharedfeature.map.model.HwCameraPosition;
import com.huawei.featurelayer.sharedfeature.map.model.HwCircleOptions;
import com.huawei.featurelayer.sharedfeature.map.model.HwLatLng;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarker;
import com.huawei.featurelayer.sharedfeature.map.model.HwMarkerOptions;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

public class MapViewWrapper extends RelativeLayout {
    private static final String TAG = "MapViewWrapper";

    /**
     * Each flag occupies its own hex digit; FLAG_SHOW_CURRENT_LOCATION is the same bit as
     * FLAG_SHOW_LOCATION_TOOL, so one bit both shows the location button and lets the
     * current-location marker be drawn.
     */
    public static final int FLAG_SHOW_TOOLBARS = 0x1;
    public static final int FLAG_SHOW_POSITION_TAG = 0x100;
    public static final int FLAG_SHOW_CIRCLES = 0x10;
    public static final int FLAG_SHOW_LOCATION_TOOL = 0x1000;
    public static final int FLAG_SHOW_CURRENT_LOCATION = FLAG_SHOW_LOCATION_TOOL;
    /**
     * The mask keeps only the lowest bit of each hex digit, so all four flags pass through the
     * setters below and other bits are dropped, e.g. 0x3 becomes 0x1.
     */
    public static final int FLAG_SHOW_MASK = 0x11111111;
    public static final int DEFAULT_FLAGS = FLAG_SHOW_CURRENT_LOCATION;
    private static final int MARGIN_ZERO = 0;
    /**
     * Bounds checked by the zoom button listener after its one-level step.
     */
    private static final float MAX_ZOOM = 19;// 地图最大放大级别
    private static final float MIN_ZOOM = 3;// 地图最大缩小级别

    /**
     * Null until onCreate gets it from mMapView; the methods below skip drawing or return while it
     * is null.
     */
    HwMap mMap = null;
    HwTextureMapView mMapView = null;

    /**
     * Built in onCreate and kept across redraws; invalidate re-adds these same option objects
     * after clearing the map.
     */
    HwCircleOptions mCircleOptions = null;
    HwMarkerOptions mMarkerOptions = null;
    /**
     * Created on the first non-null location passed to showingCurrentLcoation; mLocationMarker is
     * the marker last added from it.
     */
    private HwMarkerOptions mCurrentLcoationMarkerOptions = null;
    private HwMarker mLocationMarker = null;

    // 当前位置按钮
    ImageButton mLocationButton = null;
    ImageButton mLocationZoomOut = null;
    ImageButton mLocationZoomIn = null;
    /**
     * Last radius set, starting at 500; setCheckedRadius stores it truncated to int.
     */
    private int mRadius = 500;
    /**
     * Center shared by pin and circle; stays at (0, 0) until setMarkerPosition runs after
     * onCreate.
     */
    private HwLatLng mMarkerPosition = new HwLatLng(0.0d, 0.0d);

    /**
     * Fallback colors; onFinishInflate replaces them with theme colors before onCreate reads them.
     */
    private int color_edge = 0xff007dff;
    private int color_fill = 0x1a007dff;

    private int mMapFlags = DEFAULT_FLAGS;

    public MapViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Invoked when the XML file is render, to fetch all the ui component.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The map view and the three buttons must exist in the inflated layout, since the calls
        // below use them with no null checks.
        mMapView = (HwTextureMapView) this.findViewById(R.id.map);
        // 返回当前位置按钮
        mLocationButton = (ImageButton) this.findViewById(R.id.location_button);
        mLocationZoomOut = (ImageButton) this.findViewById(R.id.location_zoom_out);
        mLocationZoomIn = (ImageButton) this.findViewById(R.id.location_zoom_in);
        mLocationButton.setFocusable(false);
        mLocationButton.setOnClickListener(mOnclicklickListener);
        mLocationZoomOut.setOnClickListener(mZoomClickListener);
        mLocationZoomIn.setOnClickListener(mZoomClickListener);
        Resources resources = getContext().getResources();
        color_edge = resources.getColor(R.color.attr_control_actived, getContext().getTheme());
        color_fill = resources.getColor(R.color.attr_control_actived_alpha, getContext().getTheme());
    }

    /**
     * Must run after inflation and before the other map calls: it passes the saved state to the
     * map view, gets the map, and adds the first circle and pin at mMarkerPosition with radius
     * mRadius. If the map view or map is missing, both option fields stay null.
     */
    public void onCreate(Bundle bundle) {

        if (mMapView != null) {

            mMapView.onCreate(bundle);
            mMap = mMapView.getMap();
            if (mMap != null) {
                Bitmap bitmapMark = NotepadUtils.toBitmap(getContext().getDrawable(R.drawable.pin_2));

                // 画圈的圆形图层
                mCircleOptions = new HwCircleOptions();
                // 设置圆形覆盖物的中心位置
                mCircleOptions.center(mMarkerPosition);
                // 设置圆形覆盖物的半径
                mCircleOptions.radius(getCheckedRadius()).strokeColor(color_edge);
                // 设置圆形覆盖物轮廓的颜色填充色
                mCircleOptions.fillColor(color_fill);
                mCircleOptions.strokeWidth(NotepadUtils.dipToPx(getContext(), 1.0f));
                // 画点的图层
                mMarkerOptions = new HwMarkerOptions();
                mMarkerOptions.icon(bitmapMark);
                mMarkerOptions.position(mMarkerPosition);

                // These overlays are added with no flag check; the next invalidate redraws
                // according to mMapFlags.
                mMap.addCircle(mCircleOptions);
                mMap.addMarker(mMarkerOptions);
                mMap.setRotateGesturesEnabled(false); // 设置地图不可以进行角度的旋转的手势
                mMap.setScaleControlsEnabled(false);// 设置地图的比例尺是否可以显示
                mMap.setZoomControlsEnabled(false);// 设置地图的缩放控件是否可用

            } else {
                AppLog.warn(TAG, "mMap = null");
            }
        }
    }

    /**
     * Enabling the map to refresh when the location is updated.
     * @param latitude of the location
     * @param longitude of the location
     */
    public void setMarkerPosition(double latitude, double longitude) {

        // Before onCreate the options are null, so the new position is dropped rather than stored.
        if (mMarkerOptions != null) {
            mMarkerPosition = new HwLatLng(latitude, longitude);

            mMarkerOptions.position(mMarkerPosition);

            if (mCircleOptions != null) {

                mCircleOptions.center(mMarkerPosition);
            }
            // Redraws so the map's overlays are rebuilt from the moved options.
            invalidate();
        }

    }

    public int getCheckedRadius() {
        return mRadius;
    }

    /**
     * Sets the circle radius, turns on the toolbar, circle and pin flags and redraws. The listener
     * gets the new radius and the old one because mRadius is only updated afterwards: going from
     * 500 to 750.6 reports (750.6, 500), then stores 750.
     */
    public void setCheckedRadius(float radius) {
        if (mCircleOptions != null) {
            mCircleOptions.radius(radius);
        }
        addMapShowingFlags(FLAG_SHOW_TOOLBARS | FLAG_SHOW_CIRCLES | FLAG_SHOW_POSITION_TAG);
        invalidate();
        if (mListener != null) {
            mListener.onCheckedRaiusChange(radius, mRadius);
        }
        mRadius = (int) radius;
    }

    /**
     * All three flag setters apply FLAG_SHOW_MASK: set replaces the flags, add ORs them in, remove
     * clears them, e.g. removing FLAG_SHOW_CIRCLES from 0x1111 leaves 0x1101.
     */
    public void setMapShowingFlags(int flags) {
        mMapFlags = flags & FLAG_SHOW_MASK;
    }

    public void addMapShowingFlags(int flags) {
        mMapFlags |= (flags & FLAG_SHOW_MASK);
    }

    public void removeMapShowingFlags(int flags) {
        mMapFlags &= (~(flags & FLAG_SHOW_MASK));
    }

    /**
     * Rebuilds the map: clears all overlays, sets the location button visibility from its flag,
     * then re-adds current-location marker, circle and pin in that order as the flags allow. The
     * button visibility is updated even while the map is null.
     */
    @Override
    public void invalidate() {
        if (mMap != null) {
            mMap.clear();
        }
        if ((mMapFlags & FLAG_SHOW_LOCATION_TOOL) == FLAG_SHOW_LOCATION_TOOL) {
            mLocationButton.setVisibility(View.VISIBLE);
        } else {
            mLocationButton.setVisibility(View.GONE);
        }

        if (mMap == null) {
            super.invalidate();
            return;
        }

        if (((mMapFlags & FLAG_SHOW_CURRENT_LOCATION) == FLAG_SHOW_CURRENT_LOCATION)
                && (mCurrentLcoationMarkerOptions != null)) {
            // Kept so showingCurrentLcoation can remove this marker before the next redraw.
            mLocationMarker = mMap.addMarker(mCurrentLcoationMarkerOptions);
        }
        if ((mMapFlags & FLAG_SHOW_CIRCLES) == FLAG_SHOW_CIRCLES) {
            mMap.addCircle(mCircleOptions);
        }
        if ((mMapFlags & FLAG_SHOW_POSITION_TAG) == FLAG_SHOW_POSITION_TAG) {
            mMap.addMarker(mMarkerOptions);
        }
        super.invalidate();
    }

    private ExtendGaodeManager.OnCheckedRadiusChangeListener mListener;

    public void setOnCheckedRadiusChangeListener(ExtendGaodeManager.OnCheckedRadiusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Steps the zoom by one level around the camera's current target; location_zoom_in lowers the
     * level and location_zoom_out raises it. A level of 19 or more disables location_zoom_out and
     * 3 or less disables location_zoom_in, dimming it to 0.3 alpha, while any level in between
     * re-enables both. E.g. from 18 a location_zoom_out click gives 19, disables that button and
     * still animates to 19.
     */
    private View.OnClickListener mZoomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mMap != null) {
                HwCameraPosition hwCameraPosition = mMap.getCameraPosition();
                HwLatLng target = hwCameraPosition.getTarget();
                float zoom = hwCameraPosition.getZoom();
                switch (v.getId()) {
                    case R.id.location_zoom_in:
                        zoom -= 1;
                        break;
                    case R.id.location_zoom_out:
                        zoom += 1;
                        break;
                    default:
                        break;
                }
                if (Float.compare(zoom, MAX_ZOOM) >= 0) {
                    mLocationZoomOut.setEnabled(false);
                    mLocationZoomOut.setAlpha(0.3f);
                } else if (Float.compare(zoom, MIN_ZOOM) <= 0) {
                    mLocationZoomIn.setEnabled(false);
                    mLocationZoomIn.setAlpha(0.3f);
                } else {
                    if (!mLocationZoomOut.isEnabled()) {
                        mLocationZoomOut.setEnabled(true);
                        mLocationZoomOut.setAlpha(1.0f);
                    }

                    if (!mLocationZoomIn.isEnabled()) {
                        mLocationZoomIn.setEnabled(true);
                        mLocationZoomIn.setAlpha(1.0f);
                    }
                }
                mMap.animateCamera(target, zoom);

            }
        }
    };

    /**
     * Sends the location button to showingCurrentLcoation with a null location, which only
     * recenters on the stored current position.
     */
    View.OnClickListener mOnclicklickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mLocationButton) {
                // 返回当前位置按钮按键响应
                showingCurrentLcoation(null, true);
            }
        }
    };

    /**
     * With a null location it recenters the camera on the stored current position at the current
     * zoom, and does nothing if none is stored. With a location it creates or moves the
     * current-location marker options, removes the old marker, redraws through invalidate and, if
     * asked, animates to the point at zoom 14. Nothing happens while the map is null, so no
     * options are stored then.
     */
    public void showingCurrentLcoation(HwLatLonPoint location, boolean animateCamera) {
        if ((location == null) && (mCurrentLcoationMarkerOptions == null)) {
            return;
        }
        if (mMap == null) {
            return;
        }
        if (location == null) {
            HwLatLng latLng = mCurrentLcoationMarkerOptions.getPosition();
            if (latLng != null) {
                mMap.animateCamera(latLng, mMap.getCameraPosition().getZoom());
            }
        } else {
            if (mCurrentLcoationMarkerOptions == null) {
                Bitmap bitmapMark = NotepadUtils.toBitmap(getContext().getDrawable(R.drawable.current_location_2));
                mCurrentLcoationMarkerOptions = new HwMarkerOptions();
                mCurrentLcoationMarkerOptions.position(new HwLatLng(location.getLatitude(), location.getLongitude()));
                mCurrentLcoationMarkerOptions.icon(bitmapMark);
                // Anchors the icon at its center (0.5, 0.5) over the point.
                mCurrentLcoationMarkerOptions.anchor(0.5f, 0.5f);
            } else {
                mCurrentLcoationMarkerOptions.position(new HwLatLng(location.getLatitude(), location.getLongitude()));
            }
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            invalidate();
            if (animateCamera) {
                mMap.animateCamera(new HwLatLng(location.getLatitude(), location.getLongitude()), 14.0f);
            }
        }
    }
}
