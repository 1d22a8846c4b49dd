/*
 * Covers the two screens that use the map feature. The route screen takes a destination through
 * intent extras. The place picker searches an address, takes the clicked result and returns a
 * Reminder as its activity result. @Before installs the location service and the map feature's
 * package and resets its places. @After resets the mainland check and clears the current location
 * set by a test. The route test polls until its list shows. The picker test settles, finds a
 * result row by its exact text and clicks the row's item view.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.example.android.notepad.reminder.LocationSetupActivity;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.RouteRecommendedActivity;
import com.huawei.featurelayer.sharedfeature.map.standin.MapFeature;

import huawei.android.widget.HwToolbar;
import huawei.android.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Location reminders over the map feature stand-in, on a mainland phone with the location
 * (context-aware) service installed.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mainlandPhoneWithMapFeature() throws Exception {
        // The location service must be installed before the map package so the mainland check
        // passes.
        GeoService.install(app);
        shadowOf(app.getPackageManager()).installPackage(MapFeature.packageInfo());
        MapFeature.resetPlaces();
    }

    @After
    public void forgetMainlandCheck() throws Exception {
        GeoService.forgetMainlandCheck();
        // The current location is static state, so it is cleared for the next test.
        MapFeature.clearLocation();
    }

    @Test
    public void routeScreenShowsRouteFromCurrentPlaceToReminder() throws Exception {
        // The route's start point is the current location set here.
        MapFeature.setLocation(39.9055, 116.3976);
        // As the note's route entry (RouteClickListener) starts it, towards the reminder's place.
        Intent intent = new Intent(app, RouteRecommendedActivity.class)
                .putExtra("route_type", 2).putExtra("route_mode", 0)
                .putExtra("lat", 39.9029).putExtra("lon", 116.4271);
        RouteRecommendedActivity activity =
                Robolectric.buildActivity(RouteRecommendedActivity.class, intent).setup().get();
        ListView routes = activity.findViewById(R.id.rout_path_list);
        // Polls up to 100 rounds, about 3 s of 30 ms sleeps plus looper idling, until the route
        // list becomes visible.
        for (int i = 0; i < 100 && routes.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(View.VISIBLE, routes.getVisibility());
        // A visible list must also hold at least one route.
        assertTrue(routes.getAdapter().getCount() > 0);
    }

    @Test
    public void searchedAddressIsPickedAndReturnedAsLocationReminder() throws Exception {
        MapFeature.setLocation(39.9055, 116.3976);
        // As the to-do screen's place reminder (TodoPresenter, type 2) starts it.
        Intent intent = new Intent(app, LocationSetupActivity.class).putExtra("mode", 0);
        LocationSetupActivity activity =
                Robolectric.buildActivity(LocationSetupActivity.class, intent).setup().get();
        settle();
        SearchView search = activity.findViewById(R.id.real_search_view);
        // false only changes the query text without submitting it. Results must therefore appear
        // from typing alone.
        search.setQuery("Railway", false);
        settle();
        // Another station in the results shows that the search returns several matches, not only
        // the one picked.
        assertTrue(ScreenText.texts(activity).contains("Hongqiao Railway Station"));
        TextView row = findText(activity.getWindow().getDecorView(), "Beijing Railway Station");
        View item = row;
        // Climbs to the direct child of the RecyclerView, the item view that takes the click,
        // since the label itself may not.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle();
        HwToolbar toolbar = activity.findViewById(R.id.hwtoolbar_reminder_location_setup);
        // The toolbar's end icon confirms the pick and sets the result.
        toolbar.getEndIconView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Reminder picked = shadowOf(activity).getResultIntent().getParcelableExtra("current_reminder");
        assertEquals(2, picked.type);
        // Coordinates are compared within 1e-4 degrees.
        assertEquals(39.9029, picked.latitude, 1e-4);
        assertEquals(116.4271, picked.longitude, 1e-4);
        assertTrue(picked.formattedAddress, picked.formattedAddress.contains("Maojiawan Hutong"));
        assertEquals(500f, picked.radius, 0f);
    }

    /**
     * Thirty rounds, about 0.9 s, longer than the other test classes wait, to leave time for
     * search results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * Depth-first and in child order. Returns the first TextView whose text matches exactly, or
     * null when none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
