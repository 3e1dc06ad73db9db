/*
 * Robolectric tests for the home screen and the screens it opens, run against the stub server that
 * ServerTest provides. The screen field holds the activity under test. The home and list helpers
 * set it, and every other helper reads views and started intents from it. Clicks are checked by
 * consuming recorded activity starts in order, through started and opens. The shop map is fed a
 * fake GPS fix and a geocoder that locate installs into LocationClient's static hook, and the
 * After method clears that hook again. Most steps poll with waitFor because server answers arrive
 * asynchronously.
 */
package com.fenrarex.musicstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.fenrarex.musicstation.MainActivity;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.ServerTest;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.News;
import com.fenrarex.musicstation.model.Selling;
import com.fenrarex.musicstation.network.KalleHomeRequest;
import com.fenrarex.musicstation.util.DateUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

public class HomeTest extends ServerTest {

    /**
     * Replaced by home and by list. Each find, opens and tap call works on whichever activity it
     * holds at that moment.
     */
    private Activity screen;

    @After
    public void dropGeocoder() {
        // The test geocoder is static, so without this reset a later test's LocationClient would
        // keep answering this test's address.
        LocationClient.setTestGeocoder(null);
    }

    /**
     * Logs the user in and sets up MainActivity. It returns only once the live section holds four
     * entries, which the tests treat as the home data having arrived.
     */
    private void home(String user) {
        logIn(user);
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(screen).getNextStartedActivity(); // the permission request
        waitFor(() -> this.<ViewGroup>find(R.id.recent_live_layout).getChildCount() == 4);
    }

    private <T extends View> T find(int id) {
        return screen.findViewById(id);
    }

    /**
     * Compares both counts as one string such as "4x2", so a failure shows children and columns
     * together.
     */
    private void grid(int id, int children, int columns) {
        GridLayout grid = find(id);
        assertEquals(children + "x" + columns, grid.getChildCount() + "x" + grid.getColumnCount());
    }

    private static int shown(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a start is recorded, then consumes it, so successive calls return successive
     * starts.
     */
    private Intent started() {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Clicks the view and requires the next started activity to be of the target class. The intent
     * is returned so its extras can be checked.
     */
    private Intent opens(Class<?> target, View view) {
        view.performClick();
        Intent intent = started();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets a last known GPS fix of 30.25,120.17 and a geocoder that answers that province and
     * city, then runs the main looper for 500 ms of virtual time so the posted location request is
     * served. It waits until the map shows shop markers.
     */
    private BaiduMap locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf(screen.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        Geocoder geocoder = new Geocoder(screen);
        // Robolectric keeps geocoder results per instance, so this very instance must be the one
        // handed to LocationClient.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.setTestGeocoder(geocoder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BaiduMap map = ((MapView) find(R.id.location_map_view)).getMap();
        waitFor(() -> !map.getMarkers().isEmpty());
        return map;
    }

    /**
     * The marker's icon view carries the map stub's click handler, so this click reaches the
     * activity's marker listener. In the dialog that opens, the wheel tagged wheel1 is set to 1
     * before confirm is pressed.
     */
    private void pickApp(BaiduMap map, int marker) {
        map.getMarkers().get(marker).getIcon().getView().performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(picker.isShown());
        ((NumberPicker) picker.findViewWithTag("wheel1")).setValue(1);
        picker.findViewWithTag("confirm").performClick();
    }

    /**
     * Sets up a fresh activity of the given type as screen. It waits until the adapter holds
     * exactly that many rows and at least one row view has been laid out.
     */
    private RecyclerView list(Class<? extends Activity> type, int rows) {
        screen = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = find(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * Idling after the scroll lets the list lay out and bind the row. Without it, a row that was
     * off screen has no view holder and the lookup returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a down and an up event to the list itself, rather than clicking the child, so the
     * list's own touch handling finds the hit view. Returns the activity this starts.
     */
    private Intent tap(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Event coordinates are relative to the list, 2 px inside the target's corner. For
            // example, a target at window (40,300) in a list at (0,100) gets touched at (42,202).
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - origin[0] + 2, at[1] - origin[1] + 2, 0));
        }
        return started();
    }

    @Test
    public void homeSectionsFromServerAndRefresh() throws Exception {
        home("demo");
        ViewGroup news = find(R.id.recent_news_layout);
        assertEquals("暑期二胡体验课开放报名", text(news, R.id.news_title_text));
        grid(R.id.rent_hot_layout, 4, 4);
        grid(R.id.recent_live_layout, 4, 2);
        grid(R.id.cabinet_layout, 8, 4);
        assertEquals(3, this.<ViewGroup>find(R.id.sale_hot_layout).getChildCount());
        ViewPager banner = (ViewPager) ((ViewGroup) find(R.id.summary_banner)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals("点击了第1图片", ShadowToast.getTextOfLatestToast());
        ViewGroup ticker = find(R.id.infinite_scroll_view);
        assertEquals("中乐大师班开课啦，名额有限，先到先得", text(ticker, R.id.notify_text));
        // After 3.5 s of virtual looper time the notice has moved on to the next text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("中乐骏岸全线产品线下体验日，线上预约有惊喜", text(ticker, R.id.notify_text));

        // The news rows are cleared first, so reaching three rows again can only come from the
        // refresh.
        news.removeAllViews();
        SwipeRefreshLayout refresh = find(R.id.refresh_layout);
        // The private mListener field is read by reflection so the app's own refresh listener can
        // be called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> news.getChildCount() == 3);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void failedHomeLoadStopsSpinnerAndRetriesOnResume() throws Exception {
        logIn("demo");
        JSONObject data = ReflectionHelpers.getStaticField(StubServer.class, "data");
        Object lives;
        // The stub server's static data is changed under the StubServer class lock, the same lock
        // held when it is restored.
        synchronized (StubServer.class) {
            lives = data.remove("lives"); // the server then fails home/load
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screen = main.get();
        SwipeRefreshLayout refresh = find(R.id.refresh_layout);
        waitFor(() -> !refresh.isRefreshing());
        synchronized (StubServer.class) {
            data.put("lives", lives);
        }
        // The server data is whole again, so the four live entries can only appear through a
        // reload triggered by pause and resume.
        main.pause().resume();
        waitFor(() -> this.<ViewGroup>find(R.id.recent_live_layout).getChildCount() == 4);
    }

    @Test
    public void navigationTargetsWithExtras() {
        home("demo");
        opens(SearchActivity.class, find(R.id.toolbar_search_layout));
        opens(RentListActivity.class, find(R.id.layout_shortcut_main).findViewById(R.id.launch_rent_layout));
        opens(ProductExperienceActivity.class, find(R.id.layout_shortcut_fixed).findViewById(R.id.launch_experience_layout));
        opens(NewsListActivity.class, find(R.id.news_more_text));
        Intent news = opens(NewsActivity.class, find(R.id.recent_news_layout).findViewWithTag("n1"));
        assertEquals("n1", ((News) news.getSerializableExtra("news")).getNewsId());
        Intent sale = opens(SellingViewActivity.class, find(R.id.sale_hot_layout).findViewWithTag("sell-s2"));
        assertEquals("s2", ((Selling) sale.getParcelableExtra("selling")).getSellingId());
        Intent rent = opens(RentViewActivity.class, find(R.id.rent_hot_layout).findViewWithTag("rent-r4"));
        assertEquals("r4", ((Selling) rent.getParcelableExtra("selling")).getSellingId());
        locate();
        // The shop list receives the located province, city and coordinates. Here the string is
        // "浙江省" + "杭州市" + "120.17" + "," + "30.25", which is locate's fix passed through
        // unchanged.
        Intent shops = opens(ShopListActivity.class, find(R.id.map_head_layout));
        assertEquals("浙江省杭州市120.17,30.25", shops.getStringExtra("province") + shops.getStringExtra("city")
                + shops.getDoubleExtra("longitude", 0) + "," + shops.getDoubleExtra("latitude", 0));
    }

    @Test
    public void shopMapAfterLocationAndNavigationApp() {
        home("demo");
        BaiduMap map = locate();
        assertEquals(2, map.getMarkers().size());
        assertEquals(30.21, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(120.21, map.getMapStatus().target.longitude, 1e-9);
        pickApp(map, 0);
        toast("您的设备尚未安装高德地图");
        // Registers the navigation app's package with the shadow package manager, so the second
        // pick finds it installed.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(gaode);
        pickApp(map, 1);
        // the tapped shop's BD-09 point 30.21,120.21 converted to GCJ-02
        assertTrue(started().getDataString().matches("amapuri://route/plan/\\?dlat=30\\.204125.*&dlon=120\\.203488.*&dname=滨江乐器&.*"));
    }

    @Test
    public void hostStreamsAndClosesLive() {
        home("demo");
        find(R.id.recent_live_layout).findViewWithTag("l1").performClick();
        Intent stream = started();
        assertEquals(CONST.RtmpServer + "market-event-l1-201", stream.getStringExtra("rtmpUrl"));
        shadowOf(screen).receiveResult(stream, Activity.RESULT_OK, null);
        // A separate request object reads the server state, independent of the activity's own
        // views.
        KalleHomeRequest check = new KalleHomeRequest(screen);
        waitFor(() -> {
            // The list is checked for being non-empty before get(0). Each poll that does not yet
            // see the ended state issues another loadHomeData, so the next poll reads fresh data.
            boolean ended = !check.getLiveList().isEmpty() && "结束".equals(check.getLiveList().get(0).getState());
            if (!ended) check.loadHomeData();
            return ended;
        });
    }

    @Test
    public void viewerPlaysAndPlaysBackByState() {
        home("lily");
        View started = find(R.id.recent_live_layout).findViewWithTag("l2");
        View ended = find(R.id.recent_live_layout).findViewWithTag("l3");
        Intent play = opens(StreamPlayActivity.class, started.findViewById(R.id.live_play_text));
        assertEquals(CONST.RtmpServer + "market-event-l2-101", play.getStringExtra("videoUrl"));
        play = opens(StreamPlayActivity.class, ended.findViewById(R.id.live_play_text));
        assertEquals(CONST.HlsServer + "market-event-l3-102.m3u8", play.getStringExtra("videoUrl"));
        play = opens(StreamPlayActivity.class, ended.findViewById(R.id.live_playback_text));
        assertEquals(CONST.HlsServer + "market-event-l3-102.mpd", play.getStringExtra("videoUrl"));
        find(R.id.recent_live_layout).findViewWithTag("l4").findViewById(R.id.live_play_text).performClick();
        toast("直播尚未开始，没有资源");
        started.findViewById(R.id.live_playback_text).performClick();
        toast("直播尚未开始，不能回放");
    }

    @Test
    public void pinnedShortcutsFollowScroll() {
        home("demo");
        View fixed = find(R.id.layout_shortcut_fixed);
        int[] at = new int[2];
        find(R.id.layout_shortcut_main).getLocationOnScreen(at);
        // The threshold is the top of the main shortcut bar minus 80 dp in pixels. For example, a
        // top at 600 px with density 2 gives 600 - 160 = 440.
        int edge = at[1] - (int) (80 * screen.getResources().getDisplayMetrics().density);
        // Scrolling to edge-1, then edge, then edge-1 again expects the pinned bar gone, then
        // shown, then gone. It is visible only at exactly the threshold scroll.
        for (int y : new int[] {edge - 1, edge, edge - 1}) {
            find(R.id.scroll_view).scrollTo(0, y);
            assertEquals(y == edge ? View.VISIBLE : View.GONE, fixed.getVisibility());
        }
    }

    @Test
    public void liveListStatesControlsAndTaps() {
        logIn("demo");
        RecyclerView list = list(EventLiveActivity.class, 4);
        String[] states = {"直播尚未开始，欢迎报名 push", "直播已经开始，欢迎参加 apply", "直播已经结束，欢迎回放 apply"};
        for (int i = 0; i < states.length; i++) {
            View row = row(list, i);
            boolean push = shown(row, R.id.stream_control_layout) == View.VISIBLE;
            // Equality here means the apply controls are gone exactly when the push controls show.
            assertEquals(push, shown(row, R.id.apply_control_layout) == View.GONE);
            assertEquals(states[i], text(row, R.id.description_text) + (push ? " push" : " apply"));
        }
        Intent play = tap(list, row(list, 2).findViewById(R.id.live_play_text)); // through getHitView
        assertEquals(CONST.HlsServer + "market-event-l3-102.m3u8", play.getStringExtra("videoUrl"));
        // A tap on the push text of the first row starts streaming with the same RTMP address the
        // home screen uses.
        Intent stream = tap(list, row(list, 0).findViewById(R.id.live_push_text));
        assertEquals(CONST.RtmpServer + "market-event-l1-201", stream.getStringExtra("rtmpUrl"));
    }

    @Test
    public void experienceListAccessoryAndPriceRules() {
        RecyclerView list = list(ProductExperienceActivity.class, 7);
        View rent = row(list, 0);
        assertEquals("琴弓，松香", text(rent, R.id.accessory_text));
        assertEquals(View.GONE, shown(rent, R.id.normal_price_layout));
        assertEquals("2200", text(rent, R.id.special_price_text));
        View special = row(list, 4);
        assertEquals(View.VISIBLE, shown(special, R.id.normal_price_layout));
        assertEquals("1580/1280", text(special, R.id.normal_price_text) + "/" + text(special, R.id.special_price_text));
        View child = row(list, 6);
        assertEquals("专业红木二胡/二胡琴弦", text(child, R.id.product_name_text));
        assertEquals(View.GONE, shown(child, R.id.accessory_layout));
    }

    @Test
    public void timelineSemanticByAge() {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Worked ages in ms: 10,000 is 10 s; 310,000 is 5 min 10 s; 10,810,000 is 3 h 10 s;
        // 172,810,000 is 2 days 10 s; 3,456,000,000 is 40 days.
        long[] ago = {10_000, 310_000, 10_810_000, 172_810_000, 3_456_000_000L};
        // For the 40-day age the expected text is just the date, the first ten characters
        // "yyyy-MM-dd" of the formatted timestamp.
        String[] words = {"刚刚", "5分钟前", "3小时前", "2天前", format.format(new Date(now - ago[4])).substring(0, 10)};
        for (int i = 0; i < ago.length; i++) {
            assertEquals(words[i], DateUtil.timelineSemantic(format.format(new Date(now - ago[i]))));
        }
    }
}
