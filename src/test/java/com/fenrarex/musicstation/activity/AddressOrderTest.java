/*
 * Tests the address, order, payment and agreement screens against the stub server, each test
 * logged in as demo. Helpers seed data through the app's own request classes and wait for their
 * replies, then open screens with Robolectric. The screens are driven by clicks, tagged picker
 * wheels, or touch events dispatched into a RecyclerView. started and submit consume the next
 * started intent and check its target class, so each started activity can be checked only once.
 */
package com.fenrarex.musicstation.activity;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.brinenia.recycler.SuperRecyclerView;
import com.fenrarex.musicstation.*;
import com.fenrarex.musicstation.model.*;
import com.fenrarex.musicstation.network.*;
import com.google.android.material.tabs.TabLayout;

import java.util.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

public class AddressOrderTest extends ServerTest {

    @Before
    public void logInDemo() {
        logIn("demo");
    }

    @After
    public void resetPayTask() {
        // PayTask's test status is static, so a value set by one test would otherwise reach the
        // next.
        PayTask.setTestResultStatus(null);
    }

    static Address save(String receiver) {
        KalleAddressRequest r = new KalleAddressRequest(getApplication());
        Address a = new Address();
        a.setReceiver(receiver);
        a.setTelephone("13800000000");
        r.add(a);
        // The preference is null until the server has answered; the returned address is the stored
        // one, with its id.
        waitFor(() -> r.getPreference() != null);
        return r.getPreference();
    }

    static String text(Object in, int id) {
        // An Activity is searched from its decor view, so either a screen or a single card can be
        // passed.
        View v = in instanceof View ? (View) in : ((Activity) in).getWindow().getDecorView();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static void pick(int... values) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Values go to the wheels tagged wheel1, wheel2 and so on in order, so pick(2, 0, 1) sets
        // three wheels and pick(1) sets only the first.
        for (int i = 0; i < values.length; i++) ((NumberPicker) picker.findViewWithTag("wheel" + (i + 1))).setValue(values[i]);
        picker.findViewWithTag("confirm").performClick();
    }

    static void press(Activity a, int id) {
        a.findViewById(id).setPressed(true);
        a.findViewById(id).performClick();
    }

    static RecyclerView loaded(AddressListActivity a, int rows) {
        SuperRecyclerView list = a.findViewById(R.id.recycler_view);
        // Both conditions are needed, because rows from an earlier load may still be shown while a
        // refresh is running.
        waitFor(() -> !list.getSwipeToRefresh().isRefreshing() && list.getRecyclerView().getChildCount() == rows);
        return list.getRecyclerView();
    }

    static int[] at(View parent, View v) {
        // Gives the offset of v within parent in window coordinates: v at (120, 300) and parent at
        // (20, 100) give (100, 200).
        int[] p = new int[2], q = new int[2];
        v.getLocationInWindow(p);
        parent.getLocationInWindow(q);
        return new int[]{p[0] - q[0], p[1] - q[1]};
    }

    static void tap(RecyclerView rv, int id) {
        // The touch goes through the RecyclerView's own event handling, at a point 2 px inside the
        // view on the first row, so item touch listeners on the RecyclerView receive it rather
        // than only the child.
        int[] p = at(rv, rv.getChildAt(0).findViewById(id));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, p[0] + 2, p[1] + 2, 0));
    }

    static AddressListActivity list() {
        return open(AddressListActivity.class, null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static OrderNewActivity newOrder(boolean withAddress) {
        // The cart is loaded through the app's request and must hold three entries before it is
        // passed as the cartList extra.
        if (withAddress) save("张三");
        KalleCartRequest carts = new KalleCartRequest(getApplication());
        carts.load();
        waitFor(() -> carts.getCartList().size() == 3);
        OrderNewActivity a = open(OrderNewActivity.class, new Intent(getApplication(),
                OrderNewActivity.class).putParcelableArrayListExtra("cartList", new ArrayList<>(carts.getCartList())));
        // With an address, the screen has loaded once the receiver is shown; without one there is
        // nothing to wait for.
        waitFor(() -> !withAddress || "张三".equals(text(a, R.id.address_receiver_text)));
        return a;
    }

    static Intent submit(OrderNewActivity a) {
        a.findViewById(R.id.submit_order_text).performClick();
        // peek waits without consuming the intent, which started then takes and checks.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a, OrderPaymentActivity.class);
    }

    static String pay(OrderPaymentActivity a) {
        a.findViewById(R.id.submit_payment_text).performClick();
        // The payment result comes back as an alert, and its message is what the tests compare.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static AgreementActivity agreement(long id) {
        return open(AgreementActivity.class, new Intent(getApplication(), AgreementActivity.class)
                .putExtra("agreementId", id).putExtra("agreementName", "用户服务协议"));
    }

    @Test
    public void listLoadsWithSpinnerAndRowReturnsAddress() {
        save("张三");
        AddressListActivity a;
        // The assertion must stay inside the block, because once the block is left the reply can
        // arrive and stop the spinner.
        synchronized (StubServer.class) { // holds the server's reply back
            a = list();
            assertTrue(((SuperRecyclerView) a.findViewById(R.id.recycler_view)).getSwipeToRefresh().isRefreshing());
        }
        // Tapping the row's district text picks the address, finishing the list with that address
        // as the result.
        tap(loaded(a, 1), R.id.district_text);
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == RESULT_OK);
        assertEquals("张三", ((Address) shadowOf(a).getResultIntent().getParcelableExtra("address")).getReceiver());
    }

    @Test
    public void modifyAndCreateOpenEditorOkReloads() {
        Address saved = save("张三");
        AddressListActivity a = list();
        tap(loaded(a, 1), R.id.address_modify_text);
        assertEquals(saved.getAddressId(), ((Address) started(a, AddressEditActivity.class)
                .getParcelableExtra("address")).getAddressId());
        a.findViewById(R.id.create_address_text).performClick();
        Intent create = started(a, AddressEditActivity.class);
        // Creating a new address passes no extras at all, which sets this intent apart from the
        // modify intent above.
        assertNull(create.getExtras());
        save("李四");
        // An OK result from the editor reloads the list, picking up the address saved meanwhile.
        shadowOf(a).receiveResult(create, RESULT_OK, null);
        loaded(a, 2);
        save("王五");
        SwipeRefreshLayout refresh = ((SuperRecyclerView) a.findViewById(R.id.recycler_view)).getSwipeToRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        loaded(a, 3);
    }

    @Test
    public void editorDistrictTagsAndSubmit() {
        AddressEditActivity a = open(AddressEditActivity.class, null);
        a.findViewById(R.id.district_city_text).performClick();
        // The three wheel values choose the province, city and county spelled in the final
        // assertion.
        pick(2, 0, 1);
        press(a, R.id.home_checkbox);
        // Pressing school after home leaves only school as the tag, as the assertion shows.
        press(a, R.id.school_checkbox);
        ((TextView) a.findViewById(R.id.receiver_name_edit)).setText("王五");
        ((TextView) a.findViewById(R.id.telephone_edit)).setText("13900000000");
        a.findViewById(R.id.submit_address_text).performClick();
        waitFor(a::isFinishing);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        Address s = shadowOf(a).getResultIntent().getParcelableExtra("address");
        // Joining five fields lets one assertion check them all.
        assertEquals("王五浙江省杭州市上城区学校", s.getReceiver() + s.getProvince() + s.getCity() + s.getCounty() + s.getTags());
    }

    @Test
    public void failedSubmitKeepsEditor() {
        AddressEditActivity a = open(AddressEditActivity.class, null);
        // With every field empty, the editor refuses with a toast and stays open.
        a.findViewById(R.id.submit_address_text).performClick();
        waitFor(() -> "请填写收货人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void newOrderShopsTotalAndNoAddressDialog() {
        OrderNewActivity a = newOrder(false);
        ViewGroup cards = a.findViewById(R.id.order_layout), shop1 = (ViewGroup) cards.getChildAt(0);
        // The three cart entries fall into two shop cards; the first card's deposit and the order
        // total are checked as shown text.
        assertEquals(2, cards.getChildCount());
        assertEquals("杭州西湖琴行", text(shop1, R.id.shop_name_text));
        assertEquals("800", text(shop1, R.id.rent_deposit_text));
        assertEquals("3419.7", text(a, R.id.amount_total_text));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
        OrderNewActivity b = newOrder(false);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        started(b, AddressEditActivity.class);
    }

    @Test
    public void newOrderWithAddressSubmitsToPayment() {
        OrderNewActivity a = newOrder(true);
        a.findViewById(R.id.address_detail_text).performClick();
        started(a, AddressListActivity.class);
        a.findViewById(R.id.service_call_text).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        ViewGroup cards = a.findViewById(R.id.order_layout);
        // Each card's postscript edit writes into the order item of its shop, read reflectively
        // from orderItemMap.
        for (int i = 0; i < 2; i++) ((TextView) cards.getChildAt(i).findViewById(R.id.postscript_text)).setText("留言" + i);
        Map<String, OrderItem> items = ReflectionHelpers.getField(a, "orderItemMap");
        assertEquals("留言0留言1", items.get("shop1").getPostscript() + items.get("shop2").getPostscript());
        Intent pay = submit(a);
        // The amount sent to payment equals the total shown on the order screen.
        assertEquals("3419.7", ((OrderMaster) pay.getParcelableExtra("order")).getAmount().toPlainString());
        a.findViewById(R.id.payment_type_text).performClick();
        // The picker's second value sets the payment type text checked below.
        pick(1);
        assertEquals("货到付款", text(a, R.id.payment_type_text));
        // An OK result from payment finishes the order screen.
        shadowOf(a).receiveResult(pay, RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void paymentSingleChoiceUnpaidClosesOk() {
        OrderPaymentActivity a = open(OrderPaymentActivity.class, submit(newOrder(true)));
        assertEquals("3419.7", text(a, R.id.total_amount_text));
        press(a, R.id.wechat_payment_radio);
        press(a, R.id.alipay_payment_radio);
        // The radio buttons act as one group: pressing alipay unchecks wechat.
        assertTrue(!((Checkable) a.findViewById(R.id.wechat_payment_radio)).isChecked()
                && ((Checkable) a.findViewById(R.id.alipay_payment_radio)).isChecked());
        // With no test status set, the alert reports failure; confirming it still closes the
        // screen with RESULT_OK.
        assertEquals("支付失败", pay(a));
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void resultAfterDestroyShowsNoAlert() throws InterruptedException {
        ActivityController<OrderPaymentActivity> c = Robolectric.buildActivity(OrderPaymentActivity.class, submit(newOrder(true))).setup();
        c.get().findViewById(R.id.submit_payment_text).performClick();
        // Destroying the screen before the pay thread answers checks that the late result shows no
        // alert.
        c.pause().stop().destroy();
        waitFor(() -> !ShadowLog.getLogsForTag("msp").isEmpty()); // the pay thread ran
        Thread.sleep(100); // its result message follows the log
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void paidStatusShowsSuccess() {
        PayTask.setTestResultStatus("9000");
        assertEquals("支付成功", pay(open(OrderPaymentActivity.class, submit(newOrder(true)))));
    }

    @Test
    public void agreementShowsNameAndHtml() {
        AgreementActivity a = agreement(1);
        assertEquals("用户服务协议", text(a, R.id.toolbar_title_text));
        WebView web = a.findViewById(R.id.agreement_webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html><header><style") && html.contains("<p>欢迎使用本应用"));
        // The shadow WebView does not render, so page finished is signalled by hand to hide the
        // spinner.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.GONE, a.findViewById(R.id.progress_image).getVisibility());
    }

    @Test
    public void failedAgreementLoadHidesSpinner() {
        // Agreement 99 fails to load, and the spinner must still hide.
        View spinner = agreement(99).findViewById(R.id.progress_image);
        waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void orderTabsTitlesAndStates() {
        OrderViewActivity a = open(OrderViewActivity.class, null);
        TabLayout tabs = a.findViewById(R.id.tabs);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter();
        // Each entry is a tab title, a colon and the order states passed to its page; the first
        // page gets an empty list.
        String[] want = {"全部:", "待付款:待付款", "待收货:已付款,待发货,已发货", "待结算:已收货", "已完成:已结算"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++)
            assertEquals(want[i], tabs.getTabAt(i).getText() + ":"
                    + String.join(",", pages.getItem(i).requireArguments().getStringArray("states")));
    }

    @Test
    public void plainScreensOpen() {
        // Each plain screen is checked only for having set some content view.
        for (Class<? extends Activity> c : List.of(OrderQueryActivity.class, MotionActivity.class, SidePanelActivity.class))
            assertNotNull(((ViewGroup) open(c, null).findViewById(android.R.id.content)).getChildAt(0));
        var c = Robolectric.buildActivity(Camera2BasicActivity.class).setup();
        assertNotNull(c.get().getSupportActionBar());
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof Camera2BasicFragment);
        c.recreate();
        // After recreate the restored fragment is the only one, so the container is not filled
        // twice.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }
}
