/*
 * Shows recommended routes on a map from the current location to a destination given by "lat" and
 * "lon" extras. onCreate sets up the map manager and asks for the current location. The first
 * usable location becomes the start point and starts a route search; for route type 1 it is first
 * reverse-geocoded when it has no address. The search callback fills infos, shows the first route
 * and swaps the searching header for the list. Tapping a row shows that route and rebinds the rows
 * so that its radio button is checked. Lifecycle calls are forwarded to the map manager.
 */
package com.example.android.notepad.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.util.ActionBarUtils;

import huawei.android.widget.HwToolbar;

public class RouteRecommendedActivity extends Activity {
    private static final String TAG = "RouteRecommended";
    ListView mRoutepathListView;
    LinearLayout mHeaderView;
    ExtendGaodeManager mExtendGaodeManager;
    /**
     * Assigned only by the search callback and null before it; the adapter reports zero rows while
     * null.
     */
    ExtendGaodeManager.RoutePathInfo[] infos;
    RoutePathAdapter mAdapter;
    GeoAlarmContract.AddressInfo mStartPoint = new GeoAlarmContract.AddressInfo();
    GeoAlarmContract.AddressInfo mEndPoint = new GeoAlarmContract.AddressInfo();
    /**
     * Route mode of the path now drawn, -1 before any result; each row's radio button is checked
     * by comparing against it.
     */
    int mCurrentMode = -1;
    private HwToolbar mHwToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here leaves mExtendGaodeManager null, which onDestroy checks for.
        if (!RemindUtils.isGeoReminderEnable(this)) {
            finish();
            return;
        }
        setContentView(R.layout.layout_recomend_activity);
        mHwToolBar = findViewById(R.id.hwtoolbar_route_recommend);
        mHwToolBar.setTitle(R.string.title_recommend_route);
        setActionBar(mHwToolBar);
        ActionBarUtils.initActionBar(this, false);
        mExtendGaodeManager = new ExtendGaodeManager(this);
        mExtendGaodeManager.onCreate(savedInstanceState);
        mExtendGaodeManager.disableShowingExtras();
        mExtendGaodeManager.setMarkerClickEnable(true);
        mExtendGaodeManager.setNeedGiveDefaultZoom(false);
        Intent intent = getIntent();
        // Route type defaults to 2 when the caller gives none; type 1 is handled specially when
        // the start address is resolved.
        final int intExtra = intent.getIntExtra("route_type", 2);
        // Missing coordinates default to 0.0.
        mEndPoint.lat = intent.getDoubleExtra("lat", 0.0);
        mEndPoint.lon = intent.getDoubleExtra("lon", 0.0);
        mExtendGaodeManager.setRouteType(intExtra);
        mExtendGaodeManager.setOnRouteSearchedListener(new ExtendGaodeManager.OnRouteSearchedListener() {
            @Override
            public void onRouteSearched(ExtendGaodeManager.RoutePathInfo... paths) {
                // An empty or null result hides the searching spinner and shows the no-result
                // text; the list stays hidden.
                if(paths == null || paths.length == 0){
                    mHeaderView.findViewById(R.id.route_searching_container).setVisibility(View.GONE);
                    mHeaderView.findViewById(R.id.no_searching_result).setVisibility(View.VISIBLE);
                }else{
                    // A new adapter is built for each result set, and the first path is drawn and
                    // treated as selected.
                    infos = paths;
                    mAdapter = new RoutePathAdapter();
                    mCurrentMode = infos[0].routeMode;
                    mExtendGaodeManager.showRoutePathInfo(infos[0]);
                    mRoutepathListView.setVisibility(View.VISIBLE);
                    mRoutepathListView.setDivider(null);
                    mHeaderView.setVisibility(View.GONE);
                    mRoutepathListView.setAdapter(mAdapter);
                }

            }
        });
        mExtendGaodeManager.getCurrentLocation(
                new ExtendGaodeManager.onDestinationChangedListener() {
                    @Override
                    public void onDestinationChanged(GeoAlarmContract.AddressInfo dAddr) {
                        // Only a location that arrives while the start point is still empty per
                        // isEmptyAddress is used, so later location updates do not start new
                        // searches.
                        if (dAddr != null && mStartPoint.isEmptyAddress()) {
                            // For route type 1 a location without a formatted address is
                            // reverse-geocoded, and this same listener is passed along, so the
                            // geocoded address comes back through this method.
                            if (!TextUtils.isEmpty(dAddr.formatAddress) || intExtra != 1) {
                                mStartPoint.copyForm(dAddr);
                                mExtendGaodeManager.beginRouteSearch(RouteRecommendedActivity.this, mStartPoint, mEndPoint);
                            } else
                            {
                                //reverse geo coding
                                ExtendGaodeManager.getAddressAsync(RouteRecommendedActivity.this, dAddr.lat, dAddr.lon, this);
                            }
                        }
                    }
                });
        // init assigns mHeaderView and mRoutepathListView, which the callbacks above and the next
        // lines use.
        init();
        mExtendGaodeManager.beginTimeOutMonitor();
        // The header shows the searching state until the search callback replaces it.
        mHeaderView.setVisibility(View.VISIBLE);
    }

    /**
     * The label depends on the row position through the map manager, not on the path's routeMode.
     */
    final String getTextByIndex(int index) {
        return getResources().getString(mExtendGaodeManager.getTextIdByindex(index));
    }

    private void init() {
        FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
        // The map view from the manager is placed inside the layout's container.
        mapContainer.addView(mExtendGaodeManager.getContentView());
        mHeaderView = (LinearLayout)findViewById(R.id.route_searching);
        mRoutepathListView = (ListView)findViewById(R.id.rout_path_list);
        mRoutepathListView.setOnItemClickListener(mClicklistener);
        mRoutepathListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        findViewById(R.id.close_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mExtendGaodeManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mExtendGaodeManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mExtendGaodeManager.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers the early finish in onCreate, where the manager is never created.
        if (mExtendGaodeManager != null) {
            mExtendGaodeManager.onDestroy();
        }
    }

    private AdapterView.OnItemClickListener mClicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The holder is the tag set in getView, and the row position indexes infos directly,
            // since the adapter is backed by that array.
            ViewHolder holder = (ViewHolder)view.getTag();
            if(holder != null){
                if (holder.selcetedButtom != null) {
                    holder.selcetedButtom.setChecked(true);
                }
                ExtendGaodeManager.RoutePathInfo item = infos[position];
                mCurrentMode = item.routeMode;
                mExtendGaodeManager.showRoutePathInfo(item);
                // Rebinds every row, so only rows whose routeMode matches mCurrentMode stay
                // checked.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Backed by infos; a new instance is set after each successful search.
     */
    class RoutePathAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.length;
        }

        @Override
        public ExtendGaodeManager.RoutePathInfo getItem(int position) {
            // Returns null for a position at or past the row count.
            return infos != null && position < getCount() ? infos[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the tag, so the child views are looked up
            // only once per inflated row.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.layout_route_path_list_item, null);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if(holder == null){
               holder = new ViewHolder();
               holder.costTimeTextView = (TextView)convertView.findViewById(R.id.routpath_used_time);
               holder.modeTextView = (TextView)convertView.findViewById(R.id.routpath_mode);
               holder.selcetedButtom = (RadioButton)convertView.findViewById(R.id.routpath_radio_button);
               holder.mDivider = convertView.findViewById(R.id.route_path_item_list_line);
               convertView.setTag(holder);
            }
            ExtendGaodeManager.RoutePathInfo item = getItem(position);
            holder.costTimeTextView.setText(RemindUtils.formatTime(
                    RouteRecommendedActivity.this, item.duration));
            holder.modeTextView.setText(getTextByIndex(position));
            holder.selcetedButtom.setChecked(mCurrentMode == item.routeMode);
            // Hides the divider on the last row; with 3 routes, position 2 has no visible line.
            if (position == getCount() - 1) {
                holder.mDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.mDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views so recycled rows are bound without looking them up again.
     */
    static class ViewHolder{
        TextView costTimeTextView;
        TextView modeTextView;
        RadioButton selcetedButtom;
        View mDivider;
    }
}
