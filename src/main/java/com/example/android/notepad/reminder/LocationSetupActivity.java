/*
 * Lets the user pick the place for a location reminder on one screen that holds a search box, a
 * map, a list of known places (current position, home, office), the address history and search
 * suggestions; mArguments.mode decides which of these switchView shows. onCreate builds mArguments
 * from the saved state or the incoming Reminder, creates the map manager and the views, starts the
 * dialog chain through mHandler and loads the history in an AsyncTask. Map callbacks, list taps
 * and typed text all write into mArguments and then call switchView. The flag mIsEnableTextWatcher
 * stops text set by code from starting a search. The save icon returns the chosen place, radius
 * and validity, also as a Reminder, in the result Intent, and mArguments is parcelled so it
 * survives recreation.
 */
package com.example.android.notepad.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteManager;
import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;
import huawei.android.widget.SearchView;
import huawei.android.widget.SeekBar;
import huawei.support.v13.widget.OverScrollDecoratorHelper;
import huawei.support.v7.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnCancelListener so that cancelling a dialog closes the whole screen (see onCancel).
 */
public class LocationSetupActivity extends Activity implements android.content.DialogInterface.OnCancelListener
{

    /**
     * Name of the SharedPreferences file that caches encrypted formatted addresses for home and
     * office; the code below opens it by the same literal string.
     */
    private static final String HOME_AND_OCCICE_ADDRESS_PREFERENCE = "home_office";
    /**
     * Bundle key for the parcelled mArguments; onSaveInstanceState and buildArguments use the same
     * literal value.
     */
    private static final String EXTRA_KEY_ARGUMENTS = "location_arguments";
    private static final String TAG = "LocationSetupActivity";
    /**
     * These are the message codes for mHandler and also the values of mArguments.showingDialog.
     * Each names the next step of the dialog chain, and -1 means the chain is over.
     */
    private static final int SHOW_NETWORK_DIALOG = 1201;
    private static final int SHOW_ORIENTATE_DIALOG = 1202;
    private static final int SHOW_GPS_CONTRACT_DIALOG = 1203;
    private static final int NET_LINK = 1204;
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_TITLE_ADDS = 2;

    /**
     * Splits a formatted address into a short name and a detail part; the search box shows only
     * the part before it, and the list rows show both parts.
     */
    public static final String ADDRESS_SEPRATOR = ":";

    /**
     * Created in initGaodeManager. onCreate must call that before initViewAndAdapter, which adds
     * this manager's content view to the layout.
     */
    ExtendGaodeManager mExtendGaodeManager = null;
    /**
     * Known places. Index 0 is the current position when present, then home, then office. The icon
     * resource of each item marks its kind, which containsAddress relies on.
     */
    com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter mHOCAdapter = new com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter(
        true
    );
    /**
     * History rows, filled by AsynTask each time the history is loaded.
     */
    com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter mHistoAdapter = new com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter(
        false
    );
    /**
     * Search suggestions; the whole list is replaced by each search result that is accepted.
     */
    com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter mSuggestionList = new com.example.android.notepad.reminder.LocationSetupActivity.AddressInfoAdapter(
        false
    );
    /**
     * All screen state. buildArguments replaces it whole when restoring, so other code reads it
     * only after buildArguments has run in onCreate.
     */
    com.example.android.notepad.reminder.LocationSetupActivity.LocationArguments mArguments = new com.example.android.notepad.reminder.LocationSetupActivity.LocationArguments();
    /**
     * Validity choices in milliseconds (1, 2, 3 and 7 days), kept sorted so that
     * Arrays.binarySearch can find the reminder's value.
     */
    long mSettingsValue[];
    /**
     * Set when the user is sent to the location settings, so that onResume loads the known places
     * again on return.
     */
    boolean isReloadLoadLocation = false;
    /**
     * Radius for each seek bar step, read from a resource array; the bar's progress, 0 to 2,
     * indexes it directly.
     */
    int mScale[];
    private static final int ONE_DAY_LONG_INMILLS = 86400000;
    public static final int SCALE_0 = 0;
    public static final int SCALE_1 = 1;
    public static final int SCALE_2_MAX = 2;
    /**
     * Tint for the seek bar; onCreate replaces the constructor default with a color from the
     * theme.
     */
    int mHighlightColor;
    private HwToolbar mHwToolBar;
    private SeekBar mSquerBar;
    private ViewGroup mMapContainer;
    private ViewGroup mSuggestListContainer;
    private HwRecyclerView mSuggestListView;
    private SettingsItemView mValidatedateSettingsView;
    private LinearLayout mListAddressContainer;
    private HwRecyclerView mHOCAddressListView;
    private HwRecyclerView mHistoryListView;
    private LinearLayout mLocSearchingContainer;
    private android.view.View mSearchLayout;
    android.view.View mknownAddDivider;
    android.view.View mHistoryContainer;
    private android.view.View mSeekBarContainer;
    private android.view.View mSettingsDivder;
    private android.view.View mNoSuggestNotifyView;
    SearchView mDisplayNameTextView;
    private android.view.View mNetUnavailable;
    TextView mNetUnavailablePromp;
    private android.view.View mNetSettings;
    private android.view.View mNetSettingsArror;
    private android.widget.Toast mToastInstance;
    private android.app.AlertDialog mNetWorkConnectDialog;
    private android.app.AlertDialog mOrientateServieDialog;
    /**
     * History loader. An AsyncTask runs only once, so a new one is made for each reload.
     */
    private com.example.android.notepad.reminder.LocationSetupActivity.AsynTask mLoadTask;

    public LocationSetupActivity()
    {
        isReloadLoadLocation = false;
        mLoadTask = null;
        mHighlightColor = 0xff0000ff;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The toast is made once and reused by switchView; a duration of 1 is Toast.LENGTH_LONG.
        mToastInstance = android.widget.Toast.makeText(this, R.string.cue_selected_position, 1);
        super.onCreate(savedInstanceState);
        // With geo reminders off the screen closes at once. onDestroy still runs, which is why it
        // checks mExtendGaodeManager for null and catches the receiver error.
        if (!RemindUtils.isGeoReminderEnable(this))
        {
            finish();
            return;
        } else
        {
            getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
            mHighlightColor = getResources().getColor(R.color.attr_control_actived, getTheme());
            mScale = getResources().getIntArray(R.array.tool_bar_param_arrays);
            // Order matters here. mArguments must exist before the map manager reads its type, and
            // the map view must exist before initViewAndAdapter adds it to the layout and restores
            // the text, radius and marker.
            buildArguments(savedInstanceState);
            initGaodeManager(savedInstanceState);
            initViewAndAdapter();
            boolean initializePosition = false;
            // The selected-position toast shows only on a fresh start, not when the activity is
            // recreated.
            if (savedInstanceState == null)
            {
                initializePosition = true;
            }
            switchView(initializePosition);
            // The dialog steps go through mHandler's queue, so they run after onCreate returns;
            // the action bar and the history load are set up in the meantime.
            beginDialogChain();
            setupActionBar();
            beginLoadHistory();
            return;
        }
    }

    private void initViewAndAdapter()
    {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup fragmentView = (ViewGroup)inflater.inflate(R.layout.layout_reminder_location_setup_fragment, null);
        setContentView(fragmentView);
        mHwToolBar = (HwToolbar)findViewById(R.id.hwtoolbar_reminder_location_setup);
        mHwToolBar.setTitle(R.string.title_location_setup);
        setActionBar(mHwToolBar);
        initDisplayNameTextView(fragmentView);
        mMapContainer = (ViewGroup)fragmentView.findViewById(R.id.map_tools_container);
        FrameLayout container = (FrameLayout)mMapContainer.findViewById(R.id.map_container);
        container.addView(mExtendGaodeManager.getContentView());
        mSettingsDivder = mMapContainer.findViewById(R.id.settings_divider);
        mValidatedateSettingsView = (SettingsItemView)fragmentView.findViewById(R.id.validate_settings);
        mValidatedateSettingsView.setPopupDialogTitle(R.string.selected_validate_date);
        mSettingsValue = (new long[] {
            86400000L, 172800000L, 259200000L, 604800000L
        });
        // binarySearch returns a negative value when the stored validity is not one of the four
        // choices; then 3 days, at index 2, is written back. Example: 172800000 is found at index
        // 1, while 100000 is not, so validateDate becomes 259200000 and the setting shows index 2.
        int searchResult = Arrays.binarySearch(mSettingsValue, mArguments.validateDate);
        int index = 2;
        if (searchResult < 0)
        {
            long defaultValue = mSettingsValue[index];
            mArguments.validateDate = defaultValue;
            searchResult = index;
        } else
        {
            index = searchResult;
        }
        mValidatedateSettingsView.setValueArray(
            getResources().getStringArray(R.array.settings_item_validate_date),
            index
        );
        mValidatedateSettingsView.setValueChangeListener(
            new SettingsItemView.OnValueChangeListener()
            {

                // value is the chosen index into the string array, whose entries line up with
                // mSettingsValue.
                public void onValueChange(SettingsItemView settingsItemView, long value, CharSequence summary)
                {
                    mArguments.validateDate = mSettingsValue[(int) value];
                }

            }
        );
        mLocSearchingContainer = (LinearLayout)fragmentView.findViewById(R.id.location_searching_container);
        mSuggestListContainer = (ViewGroup)fragmentView.findViewById(R.id.suggest_address_list_container);
        mListAddressContainer = (LinearLayout)fragmentView.findViewById(R.id.list_address_container);
        mHOCAddressListView = (HwRecyclerView)mListAddressContainer.findViewById(R.id.known_addresseslist);
        mHOCAddressListView.setLayoutManager(new LinearLayoutManager(this));
        mHOCAddressListView.setAdapter(mHOCAdapter);
        mHOCAdapter.setItemClickListener(mOnItemcClickListener);
        mHOCAddressListView.setFocusableInTouchMode(false);
        mHistoryListView = (HwRecyclerView)mListAddressContainer.findViewById(R.id.history_addresseslist);
        mHistoryListView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryListView.setAdapter(mHistoAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mHistoryListView, 0);
        mHistoAdapter.setItemClickListener(mOnItemcClickListener);
        mHistoryListView.setFocusableInTouchMode(false);
        mSuggestListView = (HwRecyclerView)fragmentView.findViewById(R.id.suggest_address_list);
        mSuggestListView.setLayoutManager(new LinearLayoutManager(this));
        mSuggestListView.setAdapter(mSuggestionList);
        OverScrollDecoratorHelper.setUpOverScroll(mSuggestListView, 0);
        mSuggestionList.setItemClickListener(mOnItemcClickListener);
        mSuggestListView.setFocusableInTouchMode(false);
        mknownAddDivider = findViewById(R.id.known_address_divider);
        mHistoryContainer = findViewById(R.id.history_container);
        mHistoryContainer.setBackgroundColor(getResources().getColor(R.color.emui_transparent));
        TextView leftTitle = (TextView)findViewById(R.id.title_left);
        leftTitle.setText(R.string.histor_record);
        TextView clearTextView = (TextView)findViewById(R.id.action_right);
        boolean isThemeWhite = true;
        // The clear button's background depends on two theme colors: when they differ the dark
        // drawable is used, otherwise the light one.
        if (getColor(R.color.emui_black) == getColor(33882500))
        {
            isThemeWhite = false;
        }
        if (isThemeWhite)
        {
            clearTextView.setBackgroundResource(R.drawable.history_address_clear_dark);
        } else
        {
            clearTextView.setBackgroundResource(R.drawable.history_address_clear);
        }
        clearTextView.setText(R.string.empty_all_history);
        clearTextView.setOnClickListener(new android.view.View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Clears the stored history and empties the search box with the watcher off, so no
                // search or mode change follows. It then reloads the history with a fresh task,
                // because the earlier AsyncTask has already run.
                HistoryAddressProvider.clearHistory(LocationSetupActivity.this);
                mIsEnableTextWatcher = false;
                mDisplayNameTextView.setQuery("", false);
                mIsEnableTextWatcher = true;
                mLoadTask = new AsynTask();
                mLoadTask.execute(new Void[0]);
            }

        });
        mNoSuggestNotifyView = findViewById(R.id.no_suggest_location_container);
        mSeekBarContainer = findViewById(R.id.map_seekbar_container);
        mSquerBar = (SeekBar)findViewById(R.id.squer_seekbar);
        // Three steps, 0 to 2, matching the three entries of mScale and the three labels set
        // below.
        mSquerBar.setMax(0x2);
        mSquerBar.setTip(false, 0x2, true);
        mSquerBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener()
            {

                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Only a finished drag changes the radius, and it updates both mArguments and
                    // the map.
                    mArguments.radius = mScale[seekBar.getProgress()];
                    mExtendGaodeManager.setRadius(mScale[seekBar.getProgress()]);
                }


                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }


                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Each step has its own track drawable; progress outside 0 to 2 leaves the
                    // drawable as it is.
                    if (progress == 0)
                    {
                        mSquerBar.setSeekBarDrawable(getDrawable(R.drawable.seekbar_bg0), false, mHighlightColor);
                        return;
                    }
                    if (progress == 1)
                    {
                        mSquerBar.setSeekBarDrawable(getDrawable(R.drawable.seekbar_bg1), false, mHighlightColor);
                        return;
                    }
                    if (progress == 2)
                    {
                        mSquerBar.setSeekBarDrawable(getDrawable(R.drawable.seekbar_bg2), false, mHighlightColor);
                    }
                }

            }
        );
        // The three scale labels come from a display array that lines up with the steps of the
        // bar.
        String scales[] = getResources().getStringArray(R.array.tool_bar_display_arrays);
        ((TextView)findViewById(R.id.tool_500)).setText(scales[SCALE_0]);
        ((TextView)findViewById(R.id.tool_1000)).setText(scales[SCALE_1]);
        ((TextView)findViewById(R.id.tool_2000)).setText(scales[2]);
        // restoreData puts the saved search or address text back into the search box before the
        // radius and marker are restored.
        restoreData();
        // Only arrive reminders (type 2) carry a radius. The bar position is found by exact float
        // match: a radius equal to mScale[1] gives step 1, one equal to mScale[2] gives step 2,
        // and anything else gives step 0.
        if (mArguments.type == 2)
        {
            mExtendGaodeManager.setRadius(mArguments.radius);
            int radiusIndex = SCALE_0;
            if (Float.compare(mArguments.radius, mScale[SCALE_1]) == 0)
            {
                radiusIndex = SCALE_1;
            } else if (Float.compare(mArguments.radius, mScale[2]) == 0)
            {
                radiusIndex = 2;
            }
            mSquerBar.setProgress(radiusIndex);
        }
        // A marker is placed on the map only when a destination is already known, for example one
        // passed in with the reminder.
        if (!mArguments.currentdest.isEmptyAddress())
        {
            mExtendGaodeManager.putTipsOnMap(new HwLatLonPoint(mArguments.currentdest.lat, mArguments.currentdest.lon));
        }
        // On tablets the lists and the validity row take focus while the history header and the
        // clear button do not; on phones the lists are not focusable.
        if (HwNotePadApplication.isPad(getApplicationContext()))
        {
            mValidatedateSettingsView.setFocusable(true);
            mHOCAddressListView.setFocusable(true);
            mHistoryListView.setFocusable(true);
            mSuggestListView.setFocusable(true);
            mHistoryContainer.setFocusable(false);
            clearTextView.setFocusable(false);
        } else
        {
            mHOCAddressListView.setFocusable(false);
            mHistoryListView.setFocusable(false);
            mSuggestListView.setFocusable(false);
        }
        mNetUnavailable = findViewById(R.id.network_unavailable_prompt_container);
        mNetUnavailablePromp = (TextView)findViewById(R.id.network_unavailable_prompt);
        mNetUnavailablePromp.setOnClickListener(new android.view.View.OnClickListener()
        {

            public void onClick(View v)
            {
                mIsEnableTextWatcher = true;
            }

        });
        mNetSettings = findViewById(R.id.network_setting);
        mNetSettingsArror = findViewById(R.id.repeats_imageView);
        // Both the settings text and its arrow open the wireless settings.
        mNetSettings.setOnClickListener(mNetClickListener);
        mNetSettingsArror.setOnClickListener(mNetClickListener);
        // Connectivity changes switch between the offline prompt and the search box; onDestroy
        // unregisters the receiver.
        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetWork, filter);
    }

    private android.view.View.OnClickListener mNetClickListener = new android.view.View.OnClickListener()
    {

        public void onClick(View v)
        {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }

    };

    /**
     * Swaps the search box for the offline prompt; the values 8 and 0 are View.GONE and
     * View.VISIBLE. Returns early if the views are not built yet.
     */
    final void hideOrShowNetworkPrompt(boolean isNetAvailable)
    {
        if (mNetUnavailable == null || mSearchLayout == null)
        {
            return;
        }
        mNetUnavailable.setVisibility((isNetAvailable) ? 8 : 0);
        mSearchLayout.setVisibility((isNetAvailable) ? 0 : 8);
    }

    /**
     * Wires the search box so that every text change and every non-empty submit go to
     * beginSearchInterestedPoint; submitting also hides the keyboard.
     */
    private void initDisplayNameTextView(android.view.View fragmentView)
    {
        mSearchLayout = fragmentView.findViewById(R.id.search_view_layout);
        mDisplayNameTextView = (SearchView)fragmentView.findViewById(R.id.real_search_view);
        mDisplayNameTextView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            public boolean onQueryTextSubmit(String query)
            {
                // An empty submit only hides the keyboard, because onQueryTextChange has already
                // handled the empty text.
                if (!TextUtils.isEmpty(query))
                {
                    beginSearchInterestedPoint(query);
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mDisplayNameTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }


            public boolean onQueryTextChange(String newText)
            {
                beginSearchInterestedPoint(newText);
                return true;
            }

        });
        mDisplayNameTextView.getSearchSrcTextView().setOnTouchListener(new android.view.View.OnTouchListener()
        {

            public boolean onTouch(View v, MotionEvent event)
            {
                if (v.getId() == R.id.search_src_text)
                {
                    // While the finger is on the text field its parent may not intercept the
                    // touch. ACTION_UP (action 1 under the 255 mask) hands touch handling back,
                    // and returning false lets the field handle the event as usual.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & 255) == 1)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }

        });
    }

    private void restoreData()
    {
        // Puts text back into the search box for the current mode. In mode 1 the text is set with
        // the watcher on, so the search runs again and returns suggestions. In mode 2, or mode 0
        // for a smart trip, the destination's address is shown, and in mode 3 the old search text
        // is shown; both are set with the watcher off so the mode stays.
        if (mArguments.mode == 1)
        {
            if (!TextUtils.isEmpty(mArguments.searchText))
            {
                setTextAndMoveSelectionToEndForSearch(mDisplayNameTextView, mArguments.searchText);
            }
        } else if (mArguments.mode == 2 || mArguments.mode == 0 && mArguments.type == 3)
        {
            if (!TextUtils.isEmpty(mArguments.currentdest.formatAddress))
            {
                mIsEnableTextWatcher = false;
                setTextAndMoveSelectionToEndForSearch(mDisplayNameTextView, mArguments.currentdest.formatAddress);
                mIsEnableTextWatcher = true;
            }
        } else if (mArguments.mode == 3)
        {
            if (!TextUtils.isEmpty(mArguments.searchText))
            {
                mIsEnableTextWatcher = false;
                setTextAndMoveSelectionToEndForSearch(mDisplayNameTextView, mArguments.searchText);
                mIsEnableTextWatcher = true;
            }
        }
    }

    private void initGaodeManager(Bundle savedInstanceState)
    {
        // Creates the map manager and connects its destination and radius callbacks to mArguments.
        mExtendGaodeManager = new ExtendGaodeManager(this);
        try
        {
            // A failed native library load is logged, and setup goes on with the manager as it was
            // created.
            mExtendGaodeManager.onCreate(savedInstanceState);
        }
        catch (UnsatisfiedLinkError e)
        {
            AppLog.warn("LocationSetupActivity", (new StringBuilder()).append("initGaodeManager ").append(e.toString()).toString());
        }
        mExtendGaodeManager.setType(mArguments.type);
        mExtendGaodeManager.setOnDestinationChangedListener(new ExtendGaodeManager.onDestinationChangedListener()
        {

            public void onDestinationChanged(GeoAlarmContract.AddressInfo destination)
            {
                // A point picked on the map becomes the destination and the screen moves to mode
                // 2. Its address goes into the search box with the watcher off, so it does not
                // start a search.
                mArguments.mode = 2;
                mArguments.currentdest = destination;
                setupActionBar();
                switchView();
                mIsEnableTextWatcher = false;
                setTextAndMoveSelectionToEndForSearch(mDisplayNameTextView, destination.formatAddress);
                mIsEnableTextWatcher = true;
            }

        });
        mExtendGaodeManager.setOnCheckedRadiusChangeListener(new ExtendGaodeManager.OnCheckedRadiusChangeListener()
        {

            public void onCheckedRaiusChange(float newRadius, float oldRadius)
            {
                checkedRadiusChanged(newRadius);
            }

            // Keeps the seek bar in step with a radius chosen on the map, mapping the radius to a
            // step in the same way as initViewAndAdapter.
            public void checkedRadiusChanged(float newArgument)
            {
                mArguments.radius = newArgument;
                int radiusIndex = SCALE_0;
                if (Float.compare(mArguments.radius, mScale[SCALE_1]) == 0)
                {
                    radiusIndex = SCALE_1;
                } else if (Float.compare(mArguments.radius, mScale[2]) == 0)
                {
                    radiusIndex = 2;
                }
                mSquerBar.setProgress(radiusIndex);
            }

        });
    }

    private void buildArguments(Bundle savedInstanceState)
    {
        // A saved Bundle takes priority over the intent. Without one, values come from the
        // current_reminder extra; with no reminder the defaults are type 2, point 0,0, an empty
        // address, 3 days and 500 meters.
        if (savedInstanceState != null)
        {
            mArguments = (com.example.android.notepad.reminder.LocationSetupActivity.LocationArguments)savedInstanceState.getParcelable("location_arguments");
        } else
        {
            Reminder reminder = (Reminder)getIntent().getParcelableExtra("current_reminder");
            mArguments.type = reminder == null ? 2 : reminder.type;
            mArguments.currentdest.lat = reminder == null ? 0.0D : reminder.latitude;
            mArguments.currentdest.lon = reminder == null ? 0.0D : reminder.longitude;
            mArguments.currentdest.formatAddress = reminder == null ? "" : reminder.formattedAddress;
            mArguments.validateDate = reminder == null ? 259200000L : reminder.validateDate;
            // A known destination opens on the map in mode 2, and no destination opens mode 4, the
            // map without extras. The reminder's radius is used only when there is a known
            // destination; otherwise 500 is used.
            boolean notIsEmpty = !mArguments.currentdest.isEmptyAddress();
            mArguments.radius = notIsEmpty && reminder != null ? reminder.radius : 500F;
            if (notIsEmpty)
            {
                mArguments.mode = 2;
            } else
            {
                mArguments.mode = 4;
            }
            // A fresh start always begins the dialog chain at SHOW_GPS_CONTRACT_DIALOG.
            mArguments.showingDialog = 1203;
        }
        AppLog.info(
            "LocationSetupActivity",
            (new StringBuilder()).append("buildArguments: ").append(mArguments.type).append("|").append(mArguments.mode).append("||")
            .append(mArguments.currentdest).append("|").append(mArguments.radius).append("|").append(mArguments.validateDate).append("|")
            .append(mArguments.showingDialog).append("|").toString()
        );
    }

    private void beginDialogChain()
    {
        // Resumes the chain at the step saved in showingDialog. On a fresh start (1203) it posts
        // that message and leaves loading to showUserContractDialogOrBeginLoading. Restored at
        // 1202, it posts the location dialog and loads at once; restored at -1, it posts nothing
        // and loads at once.
        AppLog.info("LocationSetupActivity", (new StringBuilder()).append("begin dialog chain and mArguments.showingDialog: ").append(mArguments.showingDialog).toString());
        if (mArguments.showingDialog != -1)
        {
            mHandler.sendEmptyMessage(mArguments.showingDialog);
        }
        // At 1203 the handler step does the loading, so it is skipped here to avoid loading twice.
        if (mArguments.showingDialog != 1203)
        {
            beginLoadingLocationContent();
        }
    }

    /**
     * Runs the dialog chain steps on the main thread; a Handler built without a Looper argument
     * binds to the thread that creates the activity.
     */
    Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case SHOW_NETWORK_DIALOG:
                // last step of the dialog chain
                mArguments.showingDialog = -1;
                break;
            case SHOW_ORIENTATE_DIALOG:
                showOrientateServieDialog();
                break;
            case SHOW_GPS_CONTRACT_DIALOG:
                showUserContractDialogOrBeginLoading();
                break;
            default:
                break;
            }
        }

    };
    private android.content.BroadcastReceiver mNetWork = new BroadcastReceiver()
    {

        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network counts as offline.
            NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
            hideOrShowNetworkPrompt(networkInfo != null && networkInfo.isConnected());
        }

    };

    final void showOrientateServieDialog()
    {
        // Records step 1202 first, so a recreated activity shows this dialog again. The title
        // names the reminder kind: the to-place text for type 2, otherwise the smart trip text.
        // Both buttons go to mOrientateSettingListener, cancelling finishes the screen through
        // onCancel, and nothing is shown once the activity is finishing.
        mArguments.showingDialog = 1202;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        String title = mArguments.type != 2 ? getString(R.string.intelligent_out_remind) : getString(R.string.to_place_remind);
        title = getString(R.string.dialog_notepad_location, new Object[] {
            title
        });
        android.view.View contractView = getLayoutInflater().inflate(R.layout.agreement_gps, null, false);
        ((TextView)contractView.findViewById(R.id.gps_agreement_title)).setText(title);
        ((TextView)contractView.findViewById(R.id.gps_agreement)).setText(R.string.orientate_dialog_content);
        builder.setView(contractView);
        builder.setNegativeButton(R.string.button_forbid, mOrientateSettingListener);
        builder.setPositiveButton(R.string.hw_grantpermission_dlg_set, mOrientateSettingListener);
        builder.setOnCancelListener(this);
        mOrientateServieDialog = builder.create();
        if (!isFinishing())
        {
            mOrientateServieDialog.show();
        }
    }

    android.content.DialogInterface.OnClickListener mOrientateSettingListener = new android.content.DialogInterface.OnClickListener()
    {

        public void onClick(DialogInterface dialog, int which)
        {
            // Positive opens the system location settings; any other button closes the screen.
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                // location content is reloaded in onResume after returning from the settings
                isReloadLoadLocation = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else
            {
                finish();
            }
        }

    };

    @Override
    public void onResume()
    {
        // Orientation is fixed before super.onResume: landscape (0) on tablets and portrait (1) on
        // phones.
        if (HwNotePadApplication.isPad(this))
        {
            setRequestedOrientation(0);
        } else
        {
            setRequestedOrientation(1);
        }
        super.onResume();
        // The map manager gets the same resume, pause, save and destroy calls as the activity.
        mExtendGaodeManager.onResume();
        if (isReloadLoadLocation)
        {
            beginLoadingLocationContent();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mExtendGaodeManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // mArguments, which includes the current dialog step and mode, is the only screen state
        // saved here besides the map's own.
        outState.putParcelable("location_arguments", mArguments);
        mExtendGaodeManager.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mExtendGaodeManager != null)
        {
            mExtendGaodeManager.onDestroy();
        }
        // A running history load is cancelled, so its onPostExecute does not run against a
        // destroyed screen.
        if (mLoadTask != null && !mLoadTask.isCancelled())
        {
            mLoadTask.cancel(true);
        }
        dismissDialog(mNetWorkConnectDialog);
        dismissDialog(mOrientateServieDialog);
        try
        {
            unregisterReceiver(mNetWork);
        }
        catch (IllegalArgumentException e)
        {
            // the receiver is not registered when onCreate finished early
            AppLog.warn("LocationSetupActivity", "unregisterReceiver IllegalArgumentException");
        }
    }

    private void switchView(boolean toastPor)
    {
        // Shows one content area per mode: 0 known places and history, 1 suggestions, 2 the map
        // with a destination, 3 the no-suggestions notice, 4 the map without a destination, 5 the
        // searching indicator. Other mode values leave visibility unchanged but still set the
        // hint. toastPor decides whether modes 2 and 4 show the toast.
        if (mArguments.mode == 0)
        {
            mMapContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.GONE);
            mListAddressContainer.setVisibility(View.VISIBLE);
            mNoSuggestNotifyView.setVisibility(View.GONE);
            mLocSearchingContainer.setVisibility(View.GONE);
        } else if (mArguments.mode == 1)
        {
            mMapContainer.setVisibility(View.GONE);
            mListAddressContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.VISIBLE);
            mNoSuggestNotifyView.setVisibility(View.GONE);
            mLocSearchingContainer.setVisibility(View.GONE);
        } else if (mArguments.mode == 2)
        {
            mMapContainer.setVisibility(View.VISIBLE);
            // The validity row, the divider and the radius bar apply only to arrive reminders
            // (type 2).
            if (mArguments.type == 2)
            {
                mValidatedateSettingsView.setVisibility(View.VISIBLE);
                mSettingsDivder.setVisibility(View.VISIBLE);
                mSeekBarContainer.setVisibility(View.VISIBLE);
            } else
            {
                mValidatedateSettingsView.setVisibility(View.GONE);
                mSettingsDivder.setVisibility(View.GONE);
                mSeekBarContainer.setVisibility(View.GONE);
            }
            mExtendGaodeManager.enableShowingExtras();
            mListAddressContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.GONE);
            mNoSuggestNotifyView.setVisibility(View.GONE);
            mLocSearchingContainer.setVisibility(View.GONE);
            if (toastPor)
            {
                mToastInstance.show();
            }
        } else if (mArguments.mode == 3)
        {
            mMapContainer.setVisibility(View.GONE);
            mListAddressContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.GONE);
            mNoSuggestNotifyView.setVisibility(View.VISIBLE);
            mLocSearchingContainer.setVisibility(View.GONE);
        } else if (mArguments.mode == 4)
        {
            mMapContainer.setVisibility(View.VISIBLE);
            mValidatedateSettingsView.setVisibility(View.GONE);
            mSettingsDivder.setVisibility(View.GONE);
            mSeekBarContainer.setVisibility(View.GONE);
            mExtendGaodeManager.disableShowingExtrasExceptLongClick();
            mListAddressContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.GONE);
            mNoSuggestNotifyView.setVisibility(View.GONE);
            mLocSearchingContainer.setVisibility(View.GONE);
            if (toastPor)
            {
                mToastInstance.show();
            }
        } else if (mArguments.mode == 5)
        {
            mMapContainer.setVisibility(View.GONE);
            mSuggestListContainer.setVisibility(View.GONE);
            mListAddressContainer.setVisibility(View.GONE);
            mNoSuggestNotifyView.setVisibility(View.GONE);
            mLocSearchingContainer.setVisibility(View.VISIBLE);
        }
        // Mode 4 has its own hint text; every other mode gets the usual search hint.
        String queryQuery = getString(mArguments.mode != 4 ? R.string.hint_search_position : R.string.hint_search_position_nerver_touched);
        mDisplayNameTextView.setQueryHint(queryQuery);
    }

    /**
     * Form used by the callbacks; it always allows the toast.
     */
    public void switchView()
    {
        switchView(true);
    }

    final void beginSearchInterestedPoint(CharSequence searchText)
    {
        // searchText is stored even with the watcher off, so text set by code is saved too; only
        // the search and the mode change are skipped. Non-empty text shows mode 5 and starts a
        // search whose result picks mode 1, or mode 3 for a null or empty result. Empty text
        // returns to mode 0.
        mArguments.searchText = TextUtils.isEmpty(searchText) ? "" : searchText.toString();
        if (!mIsEnableTextWatcher)
        {
            return;
        }
        if (!TextUtils.isEmpty(searchText))
        {
            mArguments.mode = 5;
            switchView();
            mExtendGaodeManager.searchInterestingPoint(searchText.toString(), "", new ExtendGaodeManager.InterestingPointRetriever()
            {

                public void handleInterestingPoints(ArrayList<GeoAlarmContract.AddressInfo> lists)
                {
                    // The check runs again when the result arrives. Results that come back after
                    // a destination was chosen (mode 2), for example after a list item was picked,
                    // are dropped without changing mode.
                    if (mIsEnableTextWatcher && mArguments.mode != 2)
                    {
                        mSuggestionList.mAddressList = lists;
                        mSuggestionList.notifyDataSetChanged();
                        mArguments.mode = 1;
                        if (lists == null || lists.size() == 0)
                        {
                            mArguments.mode = 3;
                        }
                        switchView();
                    }
                }

            });
        } else
        {
            mArguments.mode = 0;
            switchView();
        }
    }

    final void setupActionBar()
    {
        // Sets the back icon, which finishes without setting a result, the save icon, which is
        // enabled by canSave, and the title by reminder type. Called again whenever the
        // destination changes.
        ActionBarEx.setStartIcon(getActionBar(), mHwToolBar, true, getResources().getDrawable(R.drawable.ic_public_back), new android.view.View.OnClickListener()
        {

            public void onClick(View view)
            {
                finish();
            }

        });
        ActionBarEx.setEndIcon(getActionBar(), mHwToolBar, mArguments.canSave, null, new android.view.View.OnClickListener()
        {

            public void onClick(View view)
            {
                if (mArguments == null)
                {
                    finish();
                    return;
                }
                // A reminder of type 2 or 3 with no chosen destination (mode other than 2) returns
                // RESULT_CANCELED (0).
                if ((mArguments.type == 3 || mArguments.type == 2) && mArguments.mode != 2)
                {
                    setResult(0);
                } else
                {
                    // The intent carries the destination, and for type 2 also the radius and the
                    // validity.
                    Intent intent = new Intent();
                    intent.putExtra("location_address_extra", mArguments.currentdest);
                    if (mArguments.type == 2)
                    {
                        intent.putExtra("location_radius_extra", mArguments.radius);
                        intent.putExtra("location_validate_date_extra", mArguments.validateDate);
                    }
                    // The editor and the to-do screen read the picked place as a Reminder under
                    // "current_reminder", as IntelligentSetupFragment returns it.
                    Reminder picked = new Reminder();
                    Reminder current = getIntent().getParcelableExtra("current_reminder");
                    picked.uuid = current == null ? "" : current.uuid;
                    picked.isUpdated = true;
                    picked.type = mArguments.type;
                    picked.latitude = mArguments.currentdest.lat;
                    picked.longitude = mArguments.currentdest.lon;
                    picked.formattedAddress = mArguments.currentdest.formatAddress;
                    picked.radius = mArguments.radius;
                    picked.validateDate = mArguments.validateDate;
                    intent.putExtra("current_reminder", picked);
                    // As in IntelligentSetupFragment: for a note shown in detail mode (2) the editor
                    // takes the result as already saved, so it is written to the alarm service here.
                    if (getIntent().getIntExtra("mode", 0) == 2)
                    {
                        Reminder lastSaved = getIntent().getParcelableExtra("last_saved_reminder");
                        // A nonzero result from validateGpsReminder keeps the screen open and sets
                        // no result.
                        if (NoteManager.validateGpsReminder(LocationSetupActivity.this, null, lastSaved, picked, true) != 0)
                        {
                            return;
                        }
                        intent.putExtra("last_saved_reminder", picked);
                    }
                    // -1 is RESULT_OK.
                    setResult(-1, intent);
                }
                finish();
            }

        });
        Intent intent = getIntent();
        Parcelable parcelable = intent.getParcelableExtra("current_reminder");
        Reminder reminder = (Reminder)parcelable;
        // The title follows the incoming reminder's type, and no reminder counts as type 2; other
        // types keep the title set in initViewAndAdapter.
        int type = reminder == null ? 2 : reminder.type;
        switch (type)
        {
        case 2:
            mHwToolBar.setTitle(R.string.title_location_setup);
            break;
        case 3:
            mHwToolBar.setTitle(R.string.title_smart_location_setup);
            break;
        default:
            break;
        }
    }

    private void beginLoadHistory()
    {
        // Makes a task only when none exists. In onCreate mLoadTask is still null here, so execute
        // always runs on a new task.
        if (mLoadTask == null)
        {
            mLoadTask = new LocationSetupActivity.AsynTask();
        }
        mLoadTask.execute(new Void[0]);
    }

    public void onBackPressed()
    {
        // Back returns RESULT_CANCELED (0).
        setResult(0);
        super.onBackPressed();
    }

    final void setTextAndMoveSelectionToEndForSearch(SearchView searchView, String text)
    {
        if (searchView != null)
        {
            // Shows only the name part before the first colon. Example: Park:North gate shows
            // Park, and text without a colon is shown whole.
            searchView.setQuery(text.split(":")[SCALE_0], false);
        }
    }

    final void showUserContractDialogOrBeginLoading()
    {
        AppLog.info("LocationSetupActivity", (new StringBuilder()).append("showUserContractDialogOrBeginLoading at time:").append(System.currentTimeMillis()).toString());
        // Ends the dialog chain by posting SHOW_NETWORK_DIALOG, whose handler sets showingDialog
        // to -1, and then loads the known places.
        mHandler.sendEmptyMessage(1201);
        beginLoadingLocationContent();
    }

    final boolean containsAddress(int imageReource)
    {
        // Tells whether a known place of one kind is listed, matching on its icon resource.
        int length = mHOCAdapter.getAddressesList().size();
        for (int i = SCALE_0; i < length; i++)
        {
            if (mHOCAdapter.getAddressesList().get(i).imageResource == imageReource)
            {
                return true;
            }
        }

        return false;
    }

    private void beginLoadingLocationContent()
    {
        // Fills the known-places list in three steps (current position, home, office), skipping
        // any kind already listed. Home and office coordinates come from GeoAlarmContract. Their
        // formatted address is read from the home_office preferences under an encrypted lat|lon
        // key and decrypted, or fetched by reverse lookup when not cached. The time of each step
        // goes to the log.
        long tag = System.currentTimeMillis();
        long usageCurrent = 0L;
        long usageHome = 0L;
        long usageOffice = 0L;
        if (!containsAddress(R.drawable.ic_public_gps_reminder))
        {
            doNotContainCurrentPosition();
        }
        usageCurrent = System.currentTimeMillis() - tag;
        SharedPreferences sharedPreferences = getSharedPreferences("home_office", 0);
        com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo address;
        if (!containsAddress(R.drawable.ic_home))
        {
            double lonAndlat[] = new double[2];
            if (GeoAlarmContract.getHomeAddress(this, lonAndlat))
            {
                // Key example: the coordinates 30.5 and 114.2 give the string 30.5|114.2, and the
                // encrypted form of that string is the key.
                String key = EncryptUtil.encryptAES((new StringBuilder()).append(String.valueOf(lonAndlat[SCALE_0])).append("|").append(String.valueOf(lonAndlat[1])).toString());
                String formatAddressForHome = sharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(formatAddressForHome))
                {
                    doEmptyHome(lonAndlat, key);
                } else
                {
                    address = new com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo();
                    address.formatAddress = EncryptUtil.decryptAES(formatAddressForHome);
                    address.imageResource = R.drawable.ic_home;
                    address.lat = lonAndlat[SCALE_0];
                    address.lon = lonAndlat[SCALE_1];
                    addHomeAddressInfoNocheck(address);
                }
            }
        }
        // Each step's time is the total since tag minus the earlier steps. If 5 ms have passed
        // after the current position and 12 ms after home, usageHome is 7.
        usageHome = (System.currentTimeMillis() - tag) - usageCurrent;
        if (!containsAddress(R.drawable.ic_office))
        {
            double lonAndlat[] = new double[2];
            if (GeoAlarmContract.getOfficeAddress(this, lonAndlat))
            {
                String key = EncryptUtil.encryptAES((new StringBuilder()).append(String.valueOf(lonAndlat[SCALE_0])).append("|").append(String.valueOf(lonAndlat[1])).toString());
                String formatAddressForOffice = sharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(formatAddressForOffice))
                {
                    doEmptyOfficeAddress(lonAndlat, key);
                } else
                {
                    address = new com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo();
                    address.formatAddress = EncryptUtil.decryptAES(formatAddressForOffice);
                    address.imageResource = R.drawable.ic_office;
                    address.lat = lonAndlat[SCALE_0];
                    address.lon = lonAndlat[SCALE_1];
                    // Office is appended, so it comes after the current position and home when
                    // those are already listed.
                    mHOCAdapter.mAddressList.add(address);
                    mHOCAdapter.notifyDataSetChanged();
                }
            }
        }
        usageOffice = (System.currentTimeMillis() - tag - usageCurrent) - usageHome;
        AppLog.info(
            "LocationSetupActivity",
            (new StringBuilder()).append("loading hoc content usage : |").append(usageCurrent).append("|").append(usageHome).append("|").append(usageOffice).append("|").toString()
        );
    }

    private void doNotContainCurrentPosition()
    {
        // The lookup is asynchronous, and null or empty locations are ignored. containsAddress is
        // checked again inside the callback because another load may have added the current
        // position in the meantime.
        mExtendGaodeManager.getCurrentLocation(new ExtendGaodeManager.CurrentLocationRetriever()
        {

            public void handleLocation(com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo address)
            {
                if (address != null && !address.isEmptyAddress())
                {
                    address.imageResource = R.drawable.ic_public_gps_reminder;
                    // the current position is always the first known address
                    if (containsAddress(R.drawable.ic_public_gps_reminder))
                    {
                        mHOCAdapter.mAddressList.set(SCALE_0, address);
                    } else
                    {
                        mHOCAdapter.mAddressList.add(SCALE_0, address);
                    }
                    mHOCAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void doEmptyHome(double lonAndLat[], String key)
    {
        // Reverse looks up the home coordinates, caches the encrypted result under key, then
        // updates the matching home row or adds a new one. An empty result changes nothing.
        ExtendGaodeManager.getAddressAsync(this, lonAndLat[SCALE_0], lonAndLat[SCALE_1], new ExtendGaodeManager.AddressAsynRetriever()
        {

            public void handleAddress(String formatAddress)
            {
                if (!TextUtils.isEmpty(formatAddress))
                {
                    SharedPreferences sharedPreferences = getSharedPreferences("home_office", 0);
                    android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, EncryptUtil.encryptAES(formatAddress));
                    // apply writes to disk in the background; the list is updated at once without
                    // waiting for it.
                    editor.apply();
                    int size = mHOCAdapter.getAddressesList().size();
                    for (int i = SCALE_0; i < size; i++)
                    {
                        com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo inScopeAddress = mHOCAdapter.getAddressesList().get(i);
                        // The item is found by recomputing its key from its own coordinates. This
                        // matches only if encryptAES gives the same output for the same input. If
                        // no home item matches, a new home item is added.
                        if (inScopeAddress.imageResource == R.drawable.ic_home && TextUtils.equals(key, EncryptUtil.encryptAES((new StringBuilder()).append(String.valueOf(inScopeAddress.lat)).append("|").append(String.valueOf(inScopeAddress.lon)).toString())))
                        {
                            inScopeAddress.formatAddress = formatAddress;
                            mHOCAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                    com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo homeAddress = new com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo();
                    homeAddress.formatAddress = formatAddress;
                    homeAddress.imageResource = R.drawable.ic_home;
                    homeAddress.lat = lonAndLat[SCALE_0];
                    homeAddress.lon = lonAndLat[SCALE_1];
                    addHomeAddressInfoNocheck(homeAddress);

                }
            }

        });
    }

    private void doEmptyOfficeAddress(double lonAndLat[], String key)
    {
        // Same steps as doEmptyHome for the office, except that a new office row is appended at
        // the end of the list.
        ExtendGaodeManager.getAddressAsync(this, lonAndLat[SCALE_0], lonAndLat[SCALE_1], new ExtendGaodeManager.AddressAsynRetriever()
        {

            public void handleAddress(String formatAddress)
            {
                if (!TextUtils.isEmpty(formatAddress))
                {
                    SharedPreferences sharedPreferences = getSharedPreferences("home_office", 0);
                    android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, EncryptUtil.encryptAES(formatAddress));
                    editor.apply();
                    int size = mHOCAdapter.getAddressesList().size();
                    for (int i = SCALE_0; i < size; i++)
                    {
                        com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo inScopeAddress = mHOCAdapter.getAddressesList().get(i);
                        if (inScopeAddress.imageResource == R.drawable.ic_office && TextUtils.equals(key, EncryptUtil.encryptAES((new StringBuilder()).append(String.valueOf(inScopeAddress.lat)).append("|").append(String.valueOf(inScopeAddress.lon)).toString())))
                        {
                            inScopeAddress.formatAddress = formatAddress;
                            mHOCAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                    com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo officeAddress = new com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo();
                    officeAddress.formatAddress = formatAddress;
                    officeAddress.imageResource = R.drawable.ic_office;
                    officeAddress.lat = lonAndLat[SCALE_0];
                    officeAddress.lon = lonAndLat[SCALE_1];
                    mHOCAdapter.mAddressList.add(officeAddress);
                    mHOCAdapter.notifyDataSetChanged();

                }
            }

        });
    }

    final void addHomeAddressInfoNocheck(com.example.android.notepad.reminder.GeoAlarmContract.AddressInfo address)
    {
        // Inserts home after the current position and before office. With an empty list the index
        // is 0. With one item it is 1 if that item is the current position and 0 if it is office.
        // With two items it is 1, and with three or more it is 0. No duplicate check is made here.
        int addIndex = 0;
        int size = mHOCAdapter.mAddressList.size();
        if (size == 1)
        {
            if (mHOCAdapter.mAddressList.get(SCALE_0).imageResource == R.drawable.ic_public_gps_reminder)
            {
                addIndex = SCALE_1;
            }
        } else if (size == 2)
        {
            addIndex = SCALE_1;
        }
        mHOCAdapter.mAddressList.add(addIndex, address);
        mHOCAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // super restores the search box text, which fires onQueryTextChange. With the watcher off,
        // that only records searchText and keeps the restored mode.
        mIsEnableTextWatcher = false;
        super.onRestoreInstanceState(savedInstanceState);
        mIsEnableTextWatcher = true;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // Cancelling either dialog closes the screen.
        finish();
    }

    android.content.DialogInterface.OnClickListener mNetworkSettingListener = new android.content.DialogInterface.OnClickListener()
    {

        public void onClick(DialogInterface dialog, int which)
        {
            // Positive opens the wireless settings; other buttons do nothing.
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }

    };
    com.example.android.notepad.reminder.LocationSetupActivity.ItemClickListenerAdapter mOnItemcClickListener = new com.example.android.notepad.reminder.LocationSetupActivity.ItemClickListenerAdapter()
    {

        // Shared by all three lists. A tapped address becomes the destination and is marked on the
        // map, its name part goes into the search box with the watcher off, and the screen
        // switches to mode 2.
        public void onItemClick(GeoAlarmContract.AddressInfo address)
        {
            if (address == null)
            {
                return;
            }
            mArguments.currentdest = address;
            mArguments.mode = 2;
            mExtendGaodeManager.putTipsOnMap(new HwLatLonPoint(address.lat, address.lon));
            mIsEnableTextWatcher = false;
            setTextAndMoveSelectionToEndForSearch(mDisplayNameTextView, address.formatAddress);
            mIsEnableTextWatcher = true;
            setupActionBar();
            switchView();
        }

    };
    /**
     * While false, text changes only store searchText. Code sets it to false around its own
     * setQuery calls and back to true afterwards.
     */
    boolean mIsEnableTextWatcher = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // KEYCODE_ESCAPE (111) on a tablet acts as back, and the key is still passed to super
        // afterwards.
        if (keyCode == 111 && HwNotePadApplication.isPad(getApplicationContext()))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissDialog(AlertDialog dialog)
    {
        try
        {
            // Dismisses only a showing dialog of an activity that is not finishing; an
            // IllegalArgumentException from dismiss is logged.
            if (dialog != null && dialog.isShowing() && !isFinishing())
            {
                dialog.dismiss();
            }
        }
        catch (IllegalArgumentException e)
        {
            AppLog.warn("LocationSetupActivity", "dismissDialog IllegalArgumentException");
        }
    }

    /**
     * Told which address row was tapped.
     */
    public interface ItemClickListenerAdapter
    {
        void onItemClick(GeoAlarmContract.AddressInfo address);
    }

    /**
     * Rows of addresses: the known places (current position, home, office) when isKnownAddresses
     * is true, else history entries or search suggestions. A formatted address "name:detail" shows
     * the name on the first line and the detail below it.
     */
    public static class AddressInfoAdapter extends RecyclerView.Adapter<AddressInfoAdapter.AddressViewHolder>
    {
        /**
         * The list may be replaced whole, even by null from the history query; getItemCount and
         * getAddressesList allow for null.
         */
        ArrayList<GeoAlarmContract.AddressInfo> mAddressList = new ArrayList<GeoAlarmContract.AddressInfo>();
        final boolean mIsKnownAddresses;
        private ItemClickListenerAdapter mItemClickListener;

        public AddressInfoAdapter(boolean isKnownAddresses)
        {
            mIsKnownAddresses = isKnownAddresses;
        }

        /**
         * Swaps a null list for an empty one so that callers can index into it and add to it.
         */
        public List<GeoAlarmContract.AddressInfo> getAddressesList()
        {
            if (mAddressList == null)
            {
                mAddressList = new ArrayList<GeoAlarmContract.AddressInfo>();
            }
            return mAddressList;
        }

        public void setItemClickListener(ItemClickListenerAdapter listener)
        {
            mItemClickListener = listener;
        }

        @Override
        public int getItemCount()
        {
            return mAddressList == null ? 0 : mAddressList.size();
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            Context context = parent.getContext();
            // 16 dp in pixels; at density 3.0 this gives 48 px at the sides and 24 px at the top
            // and bottom.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            android.widget.ImageView icon = new android.widget.ImageView(context);
            row.addView(icon);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            TextView name = new TextView(context);
            name.setTextSize(16);
            TextView detail = new TextView(context);
            detail.setTextSize(13);
            texts.addView(name);
            texts.addView(detail);
            row.addView(texts);
            return new AddressViewHolder(row, icon, name, detail);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position)
        {
            // The address is final so the click listener below can capture it for this row.
            final GeoAlarmContract.AddressInfo address = mAddressList.get(position);
            holder.icon.setImageResource(address.imageResource);
            String text = address.formatAddress == null ? "" : address.formatAddress;
            // Splits at the first colon: Park:North gate:B gives the name Park and the detail
            // North gate:B. A null address shows an empty name and no detail.
            int index = text.indexOf(ADDRESS_SEPRATOR);
            if (index >= 0)
            {
                holder.name.setText(text.substring(0, index));
                holder.detail.setText(text.substring(index + 1));
                holder.detail.setVisibility(View.VISIBLE);
            } else
            {
                holder.name.setText(text);
                holder.detail.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // A tap with no listener set does nothing.
                    if (mItemClickListener != null)
                    {
                        mItemClickListener.onItemClick(address);
                    }
                }
            });
        }

        /**
         * Keeps direct references to the row's views so binding needs no view lookups.
         */
        static class AddressViewHolder extends RecyclerView.ViewHolder
        {
            final android.widget.ImageView icon;
            final TextView name;
            final TextView detail;

            AddressViewHolder(View itemView, android.widget.ImageView icon, TextView name, TextView detail)
            {
                super(itemView);
                this.icon = icon;
                this.name = name;
                this.detail = detail;
            }
        }
    }

    /**
     * The state of this screen, kept across restarts: reminder type (2 arrive, 3 smart trip),
     * view mode (see switchView), chosen destination, validity in milliseconds, radius in meters,
     * the next step of the dialog chain (-1 when done), the search text and whether the save
     * icon is enabled.
     */
    public static class LocationArguments implements Parcelable
    {
        /**
         * Lets the platform rebuild the arguments from a Bundle through the Parcel constructor.
         */
        public static final Parcelable.Creator<LocationArguments> CREATOR = new Parcelable.Creator<LocationArguments>()
        {
            public LocationArguments createFromParcel(android.os.Parcel in)
            {
                return new LocationArguments(in);
            }

            public LocationArguments[] newArray(int size)
            {
                return new LocationArguments[size];
            }
        };
        int type;
        int mode;
        GeoAlarmContract.AddressInfo currentdest = new GeoAlarmContract.AddressInfo();
        long validateDate;
        float radius;
        int showingDialog;
        String searchText = "";
        boolean canSave = true;

        public LocationArguments()
        {
        }

        LocationArguments(android.os.Parcel in)
        {
            // Reads the fields in exactly the order writeToParcel writes them; a change to one
            // must be made in the other too.
            type = in.readInt();
            mode = in.readInt();
            currentdest = new GeoAlarmContract.AddressInfo(in);
            validateDate = in.readLong();
            radius = in.readFloat();
            showingDialog = in.readInt();
            searchText = in.readString();
            canSave = in.readInt() != 0;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags)
        {
            dest.writeInt(type);
            dest.writeInt(mode);
            // The destination writes itself into the same parcel and is read back by the
            // AddressInfo Parcel constructor.
            currentdest.writeToParcel(dest, flags);
            dest.writeLong(validateDate);
            dest.writeFloat(radius);
            dest.writeInt(showingDialog);
            dest.writeString(searchText);
            // The boolean is stored as the int 1 or 0 and read back as not equal to 0.
            dest.writeInt(canSave ? 1 : 0);
        }
    }

    /**
     * Loads the address history off the main thread and shows it; the history header is hidden
     * while there is none.
     */
    class AsynTask extends android.os.AsyncTask<Void, Void, ArrayList<GeoAlarmContract.AddressInfo>>
    {
        @Override
        protected ArrayList<GeoAlarmContract.AddressInfo> doInBackground(Void... params)
        {
            // Runs on a worker thread; the query needs only the activity as its Context.
            return HistoryAddressProvider.queryHistoryList(LocationSetupActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<GeoAlarmContract.AddressInfo> result)
        {
            // Runs on the main thread once the query ends; a null result is allowed for by the
            // adapter and hides the history section.
            mHistoAdapter.mAddressList = result;
            mHistoAdapter.notifyDataSetChanged();
            if (mHistoryContainer != null)
            {
                mHistoryContainer.setVisibility(result == null || result.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

}
