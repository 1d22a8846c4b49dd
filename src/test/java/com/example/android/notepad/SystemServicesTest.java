/*
 * Robolectric tests that drive a power-kit manager, a usage-event count and a decision stub
 * through the same calls the app makes. PowerKitManager is a shared singleton: each test first
 * idles the main looper so the connection opened at app start completes, and an @After hook clears
 * it through reflection. The search test compares totals of id-2 events from d.getEvents() before
 * and after a touch. The decision tests wrap a local Server in DecisionStub.asInterface and check
 * that arguments, return values, callbacks and map changes pass through the returned proxy.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.huawei.android.notepad.powerkit.PowerKitManager;
import com.huawei.android.powerkit.RequestParams;
import com.huawei.b.d;
import com.huawei.decision.DecisionCallbackStub;
import com.huawei.decision.DecisionStub;
import com.huawei.decision.IDecision;
import com.huawei.decision.IDecisionCallback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Power kit, usage reports and the decision service pair, each run the way the app reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemServicesTest {
    /**
     * Used both as the package whose request must be applied and as the one name that
     * Server.batchCheck marks with 1.
     */
    private static final String PACKAGE = "com.example.android.notepad";

    @Rule
    public final FreshApp freshApp = new FreshApp();

    /** PowerKitManager is a process singleton; the next test's app start connects it anew. */
    @After
    public void forgetPowerKit() throws Exception {
        // Field.set ignores its first argument for a static field, so set(null, null) just writes
        // null into sInstance.
        Field instance = PowerKitManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void appStartConnectsPowerKitAndARequestIsTakenAndReleased() {
        // HwNotePadApplication.onCreate opened the connection; the service answers on the main looper.
        ShadowLooper.idleMainLooper();
        PowerKitManager manager = PowerKitManager.getInstance();
        manager.applyForResourceUse(RuntimeEnvironment.getApplication());
        assertTrue(RequestParams.isApplied(PACKAGE));
        manager.unapplyForResourceUse();
        assertFalse(RequestParams.isApplied(PACKAGE));
    }

    @Test
    public void aLostPowerKitConnectionHoldsNoRequestUntilItComesBack() {
        ShadowLooper.idleMainLooper();
        PowerKitManager manager = PowerKitManager.getInstance();
        // Calling the connection callbacks directly simulates loss and return of the service;
        // while disconnected, applyForResourceUse must leave nothing applied.
        manager.onServiceDisconnected();
        manager.applyForResourceUse(RuntimeEnvironment.getApplication());
        assertFalse(RequestParams.isApplied(PACKAGE));
        manager.onServiceConnected();
        manager.applyForResourceUse(RuntimeEnvironment.getApplication());
        assertTrue(RequestParams.isApplied(PACKAGE));
        // Releases the request so no applied state is left behind after the test.
        manager.unapplyForResourceUse();
    }

    @Test
    public void touchingTheSearchFieldReportsItsEventToTheStatsService() throws Exception {
        NotePadActivity activity = ScreenText.start(NotePadActivity.class, null);
        SearchView search = activity.getNotePadFragment().mSearchViewWrapper;
        // The SearchView's inner text box only has a platform id, so it is looked up by name in
        // the "android" package.
        View query = search.findViewById(search.getContext().getResources()
                .getIdentifier("search_src_text", "id", "android"));
        // Events may already exist from app and activity start, so the test compares against this
        // baseline instead of an absolute count.
        int before = count(2);
        long now = SystemClock.uptimeMillis();
        // The down event alone must add nothing; only the matching up event 50 ms later adds
        // exactly one id-2 event.
        query.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(before, count(2));
        query.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(before + 1, count(2));
    }

    /**
     * Scans every entry on each call and counts those whose id equals the argument; returns 0 when
     * there are none.
     */
    private static int count(int id) {
        int n = 0;
        for (d.Event event : d.getEvents()) {
            if (event.id == id) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aDecisionThroughTheProxyReachesTheStubAndTheAnswerAndCallbackComeBack()
            throws RemoteException {
        final List<Map> results = new ArrayList<>();
        DecisionStub server = new Server();
        // The assertion below proves asInterface returned a proxy rather than the stub itself, so
        // every call here goes through the proxy path.
        IDecision client = DecisionStub.asInterface(server);
        assertFalse(client instanceof DecisionStub);

        Map<String, Object> params = new HashMap<>();
        params.put("score", 7);
        // With score 7, Server.decide returns 2 * 7 = 14.
        assertEquals(14, client.decide(params));

        // The callback runs synchronously inside requestDecision, so results can be checked right
        // after the call returns.
        client.requestDecision(params, new DecisionCallbackStub() {
            @Override
            public void onResult(Map map) {
                results.add(map);
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        });
        assertEquals(1, results.size());
        assertEquals("7", results.get(0).get("answer"));

        Map<String, Object> candidates = new HashMap<>();
        candidates.put("a", 1);
        // Server adds "picked" to the one-entry map, so size 2 minus 1 gives 1; the next assertion
        // proves the change is visible to the caller's map.
        assertEquals(1, client.evaluate("svc", PACKAGE, candidates));
        assertEquals("svc/" + PACKAGE, candidates.get("picked"));

        List<Object> checked = new ArrayList<>();
        client.batchCheck("svc", java.util.Arrays.asList(PACKAGE, "other"), checked);
        // PACKAGE maps to 1 and "other" to 0, in input order.
        assertEquals(java.util.Arrays.asList(1, 0), checked);
    }

    @Test
    public void aDecisionWithoutACallbackStillReachesTheStub() throws RemoteException {
        Server server = new Server();
        // A null callback must still reach the server, which counts the request and stores the
        // null.
        DecisionStub.asInterface(server).requestDecision(new HashMap<>(), null);
        assertEquals(1, server.requests);
        assertNull(server.lastCallback);
    }

    /** The decision service side: answers from the request it is handed. */
    private static class Server extends DecisionStub {
        int requests;
        IDecisionCallback lastCallback;

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public void requestDecision(Map params, IDecisionCallback callback) throws RemoteException {
            requests++;
            lastCallback = callback;
            // The null check lets a request arrive without a callback, as the second decision test
            // requires.
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("answer", String.valueOf(params.get("score")));
                callback.onResult(result);
            }
        }

        @Override
        public int decide(Map params) {
            // The unboxing cast throws NullPointerException if "score" is missing and
            // ClassCastException if it is not an Integer.
            return 2 * (Integer) params.get("score");
        }

        @Override
        public int revoke(String caller, String pname) {
            return 0;
        }

        @Override
        public int check(String svc, int tid, Map data, Map extra) {
            return 0;
        }

        @Override
        public int queryStatus(String pname) {
            return 0;
        }

        @Override
        public int verify(String caller, String pname) {
            return 0;
        }

        @Override
        public int record(String svc, String pname, int ed) {
            // Echoes its last argument; the other placeholder methods return 0.
            return ed;
        }

        @Override
        public int batchCheck(String svc, List names, List results) {
            for (Object name : names) {
                results.add(PACKAGE.equals(name) ? 1 : 0);
            }
            return 0;
        }

        @Override
        public int evaluate(String svc, String pname, Map candidates) {
            candidates.put("picked", svc + "/" + pname);
            // Subtracting one leaves out the added "picked" key, so the result is the original
            // candidate count unless "picked" was already there.
            return candidates.size() - 1;
        }
    }
}
