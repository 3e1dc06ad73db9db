package com.fenrarex.musicstation.network;

import static com.fenrarex.musicstation.model.CONST.HttpRequestType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenrarex.musicstation.ServerTest;
import com.fenrarex.musicstation.model.*;

import java.math.BigDecimal;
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
    public void failedRepliesReachOnHttpFailedAndToastTheMessage() {
        KalleUserRequest u = listen(new KalleUserRequest(ctx));
        assertEquals("fail" + login.ordinal(), call(() -> u.login("demo", "bad")));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        KalleAgreementRequest a = listen(new KalleAgreementRequest(ctx));
        assertEquals("fail" + agreement_open.ordinal(), call(() -> a.open(99)));
    }

    @Test
    public void withoutTokenNothingIsSent() throws InterruptedException {
        listen(new KalleAddressRequest(ctx)).load();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.events.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPreferenceUntilTheFirstAddressIsAdded() {
        logIn("lily");
        KalleAddressRequest r = listen(new KalleAddressRequest(ctx));
        assertEquals("ok" + address_preference.ordinal(), call(r::loadPreference));
        assertNull(r.getPreference());
        assertEquals("ok" + address_add.ordinal(), call(() -> r.add(address())));
        String id = r.getPreference().getAddressId();
        call(r::loadPreference);
        assertEquals(id, r.getPreference().getAddressId());
        assertTrue(r.getPreference().isPreference());
    }

    @Test
    public void orderAmountsPerShopAndMaster() {
        logIn("demo");
        KalleAddressRequest a = listen(new KalleAddressRequest(ctx));
        call(() -> a.add(address()));
        KalleCartRequest c = listen(new KalleCartRequest(ctx));
        call(c::load);
        OrderHolder h = new OrderHolder();
        h.setAddressId(a.getPreference().getAddressId());
        h.setPaymentType(CONST.PaymentType.在线支付.toString());
        Map<String, OrderItem> items = new HashMap<>();
        for (Cart cart : c.getCartList()) items.computeIfAbsent(cart.getCompanyId(), id -> {
            OrderItem i = new OrderItem();
            i.setCompanyId(id);
            h.getOrderItems().add(i);
            return i;
        }).getCartIdList().add(cart.getCartId());
        KalleOrderRequest o = listen(new KalleOrderRequest(ctx));
        assertEquals("ok" + order_create.ordinal(), call(() -> o.createOrder(h)));
        OrderMaster m = KalleOrderRequest.parseOrder(rec.json);
        assertEquals("3419.7", plain(m.getAmount()));
        assertEquals("在线支付", m.getPaymentType());
        Set<String> orders = new HashSet<>();
        for (Order order : m.getOrderList()) orders.add(order.getCompanyId() + "=" + plain(order.getAmount()));
        assertEquals(Set.of("shop1=3360", "shop2=59.7"), orders);
    }

    private <T extends KalleBase> T listen(T request) {
        request.setResponseListener(rec);
        return request;
    }

    private String call(Runnable request) {
        rec.events.clear();
        request.run();
        waitFor(() -> !rec.events.isEmpty());
        return rec.events.get(0);
    }

    private static Address address() {
        Address a = new Address();
        a.setReceiver("张三");
        a.setTelephone("13800000000");
        return a;
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    static class Rec implements KalleBase.OnHttpResponseListener {
        final List<String> events = new ArrayList<>();
        JSONObject json;

        public void onHttpSucceed(int t, JSONObject j) { json = j; onHttpSucceed(t); }
        public void onHttpSucceed(int t, JSONArray j) { onHttpSucceed(t); }
        public void onHttpSucceed(int t) { events.add("ok" + t); }
        public void onHttpSucceed(int t, String v) { onHttpSucceed(t); }
        public void onHttpSucceed(int t, int v) { onHttpSucceed(t); }
        public void onHttpFailed(int t) { events.add("fail" + t); }
        public void onHttpFailed(int t, long v) { onHttpFailed(t); }
    }
}
