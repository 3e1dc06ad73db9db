/*
 * Checks that a request made with no logged-in user produces nothing. KalleAddressRequest.load is
 * given a recording listener. After a short real wait and a main-looper idle, no callback and no
 * toast may have appeared.
 */
package com.fenrarex.musicstation.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenrarex.musicstation.ServerTest;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RequestRulesTest extends ServerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Rec rec = new Rec();

    @Test
    public void withoutTokenNothingIsSent() throws InterruptedException {
        KalleAddressRequest r = new KalleAddressRequest(ctx);
        r.setResponseListener(rec);
        r.load();
        // The sleep gives any background response time to arrive, and the idle then runs whatever
        // it posted to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.events.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records each callback as "ok" or "fail" plus its request type. Every overload funnels into
     * the one-argument form, so a callback of any shape is counted.
     */
    static class Rec implements KalleBase.OnHttpResponseListener {
        final List<String> events = new ArrayList<>();

        public void onHttpSucceed(int t, JSONObject j) { onHttpSucceed(t); }
        public void onHttpSucceed(int t, JSONArray j) { onHttpSucceed(t); }
        public void onHttpSucceed(int t) { events.add("ok" + t); }
        public void onHttpSucceed(int t, String v) { onHttpSucceed(t); }
        public void onHttpSucceed(int t, int v) { onHttpSucceed(t); }
        public void onHttpFailed(int t) { events.add("fail" + t); }
        public void onHttpFailed(int t, long v) { onHttpFailed(t); }
    }
}
