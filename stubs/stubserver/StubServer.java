// Stands in for the app's backend (the server CONST.SERVER points at, which can't be had): a small HTTP server
// on 127.0.0.1 answering every endpoint the request classes call, with its data held in memory and seeded from
// seed.json beside it. The tests' harness and the README's start command start it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {

    private static HttpServer server;
    private static JSONObject data;
    private static Map<String, String> tokens;
    private static List<JSONObject> addresses;
    private static Map<String, JSONObject> payables;
    private static Map<String, Integer> counters;

    private StubServer() {
    }

    /**
     * Starts the server once; later calls while it runs do nothing.
     */
    public static synchronized void start(int port) {
        if (server != null) return;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /**
     * Puts every piece of data back as seed.json has it: issued tokens, addresses, orders and
     * changed carts and lives are forgotten.
     */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        tokens = new HashMap<>();
        addresses = new ArrayList<>();
        payables = new HashMap<>();
        counters = new HashMap<>();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> form = form(exchange);
            synchronized (StubServer.class) {
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) throw new Fault(405, "只接受POST请求");
                String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
                reply = route(path, form, exchange.getRequestHeaders().getFirst("token"));
            }
        } catch (Fault f) {
            status = f.status;
            reply = obj("message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = obj("message", "服务器错误: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject route(String path, Map<String, String> form, String token) throws Exception {
        switch (path) {
            case "user/login": return login(form);
            case "user/info": return userInfo(user(token));
            case "app/version": return version(form);
            case "home/load":
                JSONArray lives = new JSONArray();
                for (JSONObject live : each(list("lives"))) lives.put(liveView(live));
                return obj("newsList", list("newsList"), "saleList", list("saleList"),
                        "rentList", list("rentList"), "liveList", lives);
            case "live/start":
            case "live/close":
            case "live/play":
            case "live/playback": return live(path.substring(5), user(token), form);
            case "shop/local": return localShops(form);
            case "address/add": return addAddress(user(token), form);
            case "address/list": {
                JSONArray array = new JSONArray();
                for (JSONObject a : addressesOf(user(token))) array.put(addressView(a));
                return obj("addressList", array);
            }
            case "address/preference": {
                for (JSONObject a : addressesOf(user(token))) {
                    if (a.optBoolean("preference")) return obj("address", addressView(a));
                }
                return new JSONObject();
            }
            case "agreement/open": return agreement(form);
            case "cart/list": {
                JSONArray array = new JSONArray();
                for (JSONObject c : cartsOf(user(token))) array.put(cartView(c));
                return obj("cartList", array);
            }
            case "cart/update": return updateCart(user(token), form);
            case "order/create": return createOrder(user(token), form);
            case "order/alipay": return alipay(user(token), form);
            default: throw new Fault(404, "未知接口: " + path);
        }
    }

    private static JSONObject login(Map<String, String> form) throws Exception {
        String username = param(form, "username");
        String password = param(form, "password");
        if (username.isEmpty() || password.isEmpty()) throw new Fault(400, "用户名和密码不能为空");
        JSONObject user = find(list("users"), "username", username);
        if (user == null || !password.equals(user.optString("password"))) throw new Fault(400, "用户名或密码错误");
        String token = "token-" + user.getString("userId") + "-" + next("token");
        tokens.put(token, user.getString("userId"));
        return obj("token", token, "userId", user.getString("userId"), "username", username);
    }

    private static JSONObject user(String token) throws Fault {
        if (token == null || token.isEmpty()) throw new Fault(401, "请先登录");
        String userId = tokens.get(token);
        if (userId == null) throw new Fault(401, "登录已失效，请重新登录");
        return find(list("users"), "userId", userId);
    }

    private static JSONObject userInfo(JSONObject user) {
        JSONObject cartCount = obj("countType", "购物车", "countValue", cartsOf(user).size());
        return obj("userId", user.optString("userId"), "username", user.optString("username"),
                "countList", new JSONArray().put(cartCount));
    }

    private static JSONObject version(Map<String, String> form) throws Exception {
        String appName = required(form, "appName", "缺少应用名称");
        JSONObject app = data.getJSONObject("apps").optJSONObject(appName);
        if (app == null) throw new Fault(404, "未知应用: " + appName);
        return copy(app);
    }

    private static JSONObject live(String action, JSONObject user, Map<String, String> form) throws Exception {
        String liveId = required(form, "liveId", "缺少直播编号");
        JSONObject live = find(list("lives"), "liveId", liveId);
        if (live == null) throw new Fault(404, "直播不存在");
        if (action.equals("start")) {
            live.put("state", "开始");
            live.put("lastLogId", String.valueOf(200 + next("log")));
        } else if (action.equals("close")) {
            live.put("state", "结束");
        }
        return obj("eventLive", liveView(live));
    }

    private static JSONObject liveView(JSONObject live) throws Exception {
        JSONObject view = copy(live);
        view.remove("hostId");
        JSONObject host = find(list("users"), "userId", live.optString("hostId"));
        if (host != null) view.put("host", obj("userId", host.optString("userId"), "username", host.optString("username")));
        return view;
    }

    private static JSONObject localShops(Map<String, String> form) throws Exception {
        String city = required(form, "city", "缺少所在城市");
        JSONArray shops = new JSONArray();
        for (JSONObject shop : each(list("shops"))) {
            if (city.equals(shop.optString("city"))) shops.put(shop);
        }
        return obj("shopList", shops);
    }

    private static JSONObject addAddress(JSONObject user, Map<String, String> form) throws Exception {
        required(form, "receiver", "请填写收货人");
        required(form, "telephone", "请填写联系电话");
        String addressId = param(form, "addressId");
        JSONObject address;
        if (addressId.isEmpty()) {
            address = obj("addressId", "a" + next("address"), "userId", user.getString("userId"));
            addresses.add(address);
        } else {
            address = find(addressesOf(user), "addressId", addressId);
            if (address == null) throw new Fault(404, "地址不存在");
        }
        for (String key : new String[]{"receiver", "telephone", "province", "city", "county", "address", "tags"}) {
            address.put(key, param(form, key));
        }
        List<JSONObject> mine = addressesOf(user);
        if (mine.size() == 1 || "true".equalsIgnoreCase(param(form, "preference"))) {
            for (JSONObject a : mine) a.put("preference", a == address);
        } else {
            address.put("preference", false);
        }
        return obj("address", addressView(address));
    }

    private static List<JSONObject> addressesOf(JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : addresses) {
            if (a.optString("userId").equals(user.optString("userId"))) mine.add(a);
        }
        return mine;
    }

    private static JSONObject addressView(JSONObject address) throws Exception {
        JSONObject view = copy(address);
        view.remove("userId");
        return view;
    }

    private static JSONObject agreement(Map<String, String> form) throws Exception {
        long agreementId;
        try {
            agreementId = Long.parseLong(required(form, "agreementId", "缺少协议编号"));
        } catch (NumberFormatException e) {
            throw new Fault(400, "协议编号无效");
        }
        for (JSONObject agreement : each(list("agreements"))) {
            if (agreement.optLong("agreementId") == agreementId) return copy(agreement);
        }
        throw new Fault(404, "协议不存在");
    }

    private static List<JSONObject> cartsOf(JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject cart : each(list("carts"))) {
            if (cart.optString("userId").equals(user.optString("userId"))) mine.add(cart);
        }
        return mine;
    }

    /**
     * The cart's row joined with its selling's product keys and its shop's name.
     */
    private static JSONObject cartView(JSONObject cart) throws Exception {
        JSONObject selling = find(list("saleList"), "sellingId", cart.optString("sellingId"));
        if (selling == null) selling = find(list("rentList"), "sellingId", cart.optString("sellingId"));
        JSONObject view = selling == null ? new JSONObject() : copy(selling);
        for (Iterator<String> keys = cart.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("userId")) view.put(key, cart.get(key));
        }
        JSONObject shop = find(list("shops"), "companyId", cart.optString("companyId"));
        view.put("companyName", shop == null ? "" : shop.optString("companyName"));
        return view;
    }

    private static JSONObject updateCart(JSONObject user, Map<String, String> form) throws Exception {
        JSONObject cart = find(cartsOf(user), "cartId", required(form, "cartId", "缺少购物车编号"));
        if (cart == null) throw new Fault(404, "购物车商品不存在");
        BigDecimal qty;
        try {
            qty = new BigDecimal(required(form, "cartQty", "缺少数量"));
        } catch (NumberFormatException e) {
            throw new Fault(400, "数量无效");
        }
        if (qty.compareTo(BigDecimal.ONE) < 0) throw new Fault(400, "数量不能小于1");
        cart.put("cartQty", qty);
        return obj("cart", cartView(cart));
    }

    /**
     * One order per item (shop); a rent row counts rentDeposit x cartQty, any other cartPrice x
     * cartQty; the master is their sum. The ordered carts leave the cart.
     */
    private static JSONObject createOrder(JSONObject user, Map<String, String> form) throws Exception {
        String addressId = param(form, "addressId");
        if (find(addressesOf(user), "addressId", addressId) == null) throw new Fault(400, "请选择收货地址");
        String paymentType = required(form, "paymentType", "请选择支付方式");
        JSONArray items;
        try {
            items = new JSONArray(param(form, "orderItems"));
        } catch (Exception e) {
            throw new Fault(400, "订单内容无效");
        }
        if (items.length() == 0) throw new Fault(400, "订单中没有商品");
        List<JSONObject> mine = cartsOf(user);
        List<JSONObject> ordered = new ArrayList<>();
        JSONArray orderList = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject item : each(items)) {
            String companyId = item.optString("companyId");
            JSONArray cartIds = item.optJSONArray("cartIdList");
            if (cartIds == null || cartIds.length() == 0) throw new Fault(400, "订单中没有商品");
            BigDecimal amount = BigDecimal.ZERO;
            for (int i = 0; i < cartIds.length(); i++) {
                JSONObject cart = find(mine, "cartId", cartIds.optString(i));
                if (cart == null || ordered.contains(cart)) throw new Fault(404, "购物车商品不存在: " + cartIds.optString(i));
                if (!companyId.equals(cart.optString("companyId"))) throw new Fault(400, "商品不属于该店铺");
                BigDecimal price = number(cart, cart.optBoolean("rentApply") ? "rentDeposit" : "cartPrice");
                amount = amount.add(price.multiply(number(cart, "cartQty")));
                ordered.add(cart);
            }
            String orderId = "o" + next("order");
            JSONObject order = obj("orderId", orderId, "companyId", companyId, "amount", amount,
                    "paymentType", paymentType, "state", "待付款", "postscript", item.optString("postscript"));
            orderList.put(order);
            payables.put(orderId, obj("userId", user.getString("userId"), "amount", amount));
            total = total.add(amount);
        }
        String masterId = "m" + next("master");
        payables.put(masterId, obj("userId", user.getString("userId"), "amount", total));
        JSONArray carts = new JSONArray();
        for (JSONObject cart : each(list("carts"))) {
            if (!ordered.contains(cart)) carts.put(cart);
        }
        data.put("carts", carts);
        return obj("masterId", masterId, "amount", total, "paymentType", paymentType, "addressId", addressId,
                "orderList", orderList);
    }

    private static JSONObject alipay(JSONObject user, Map<String, String> form) throws Exception {
        String id = param(form, "masterId").isEmpty() ? param(form, "orderId") : param(form, "masterId");
        if (id.isEmpty()) throw new Fault(400, "缺少订单编号");
        JSONObject payable = payables.get(id);
        if (payable == null || !payable.optString("userId").equals(user.optString("userId"))) throw new Fault(404, "订单不存在");
        String amount = number(payable, "amount").setScale(2, RoundingMode.HALF_UP).toPlainString();
        return obj("orderData", "out_trade_no=" + id + "&total_amount=" + amount + "&subject=音乐站订单" + id);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String param(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static String required(Map<String, String> form, String key, String message) throws Fault {
        String value = param(form, key);
        if (value.isEmpty()) throw new Fault(400, message);
        return value;
    }

    private static int next(String counter) {
        return counters.merge(counter, 1, Integer::sum);
    }

    private static BigDecimal number(JSONObject j, String key) {
        return new BigDecimal(j.optString(key, "0"));
    }

    private static JSONArray list(String name) {
        return data.optJSONArray(name);
    }

    private static List<JSONObject> each(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) objects.add(array.optJSONObject(i));
        }
        return objects;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        return find(each(array), key, value);
    }

    private static JSONObject find(List<JSONObject> objects, String key, String value) {
        for (JSONObject j : objects) {
            if (j.optString(key).equals(value)) return j;
        }
        return null;
    }

    private static JSONObject copy(JSONObject j) throws Exception {
        return new JSONObject(j.toString());
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) j.put((String) keyValues[i], keyValues[i + 1]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    private static final class Fault extends Exception {
        final int status;

        Fault(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
