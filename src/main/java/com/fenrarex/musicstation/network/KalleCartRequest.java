/*
 * Loads the user's carts and saves new quantities through Kalle, with the stored token in a
 * header. Each JSON cart becomes a Cart via the shared selling parser plus the cart-only fields.
 * Replies arrive asynchronously, and each handler updates the cart data before reporting to the
 * KalleBase listener with an HttpRequestType ordinal. updateQuantity changes the given Cart in
 * place and reports its position found with indexOf, so a position is found only for a Cart that
 * is still in the current list.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Cart;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's carts and saving a cart's quantity. The getter returns one list instance, refilled
 * on every load.
 */
public class KalleCartRequest extends KalleBase {

    /**
     * Final and handed out to callers. load clears and refills this instance rather than replacing
     * it.
     */
    private final List<Cart> cartList = new ArrayList<>();

    public KalleCartRequest(Context context) {
        super(context);
    }

    public List<Cart> getCartList() {
        return cartList;
    }

    public void load() {
        final String token = AppConfig.get().getString("token", "");
        // With no stored token, nothing is sent and the listener is not called.
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_cart_load).addHeader("token", token)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.cart_load.ordinal();
                        // A failed reply, or one without a "cartList" array, leaves the current
                        // carts untouched and reports cart_load as failed.
                        JSONArray jsonArray = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONArray("cartList") : null;
                        if (jsonArray != null) {
                            // Cleared only after the new array is in hand, so the old carts
                            // survive a failed load.
                            cartList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.optJSONObject(i);
                                cartList.add(parseCart(j));
                            }
                            // Fired after the list is rebuilt, so the listener sees the new carts
                            // through getCartList().
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * Saves cartQty on the server. On success the cart takes the saved quantity and cart_update is
     * reported with the cart's position in getCartList() (-1 when it is not there).
     */
    public void updateQuantity(final Cart cart, BigDecimal cartQty) {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_cart_update).addHeader("token", token)
                .param("cartId", cart.getCartId())
                .param("cartQty", cartQty)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.cart_update.ordinal();
                        // Success needs a "cart" object in the reply. The quantity stored comes
                        // from that object, not from the cartQty argument, so a value adjusted by
                        // the server takes effect.
                        JSONObject json = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONObject("cart") : null;
                        if (json != null) {
                            // decimal() falls back to zero when "cartQty" is absent or not a
                            // number. For example, a reply of {"cart":{}} sets the cart's quantity
                            // to 0.
                            cart.setCartQty(decimal(json, "cartQty"));
                            // Because load rebuilds the list with new Cart objects, a Cart
                            // reference kept from before a later load is no longer found, and
                            // indexOf gives -1 unless Cart's equals treats the two as equal.
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type, cartList.indexOf(cart));
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * Hands the new Cart and the same JSON object to KalleSaleRequest.parseSelling first, then
     * sets the cart-specific id, shop and money fields.
     */
    private static Cart parseCart(JSONObject j) {
        Cart cart = new Cart();
        KalleSaleRequest.parseSelling(cart, j);
        cart.setCartId(j.optString("cartId"));
        cart.setCompanyId(j.optString("companyId"));
        cart.setCompanyName(j.optString("companyName"));
        // Money and quantity fields go through decimal(), so a missing or malformed value becomes
        // zero instead of failing the whole load. For example, "cartPrice":"abc" gives 0.
        cart.setCartPrice(decimal(j, "cartPrice"));
        cart.setCartQty(decimal(j, "cartQty"));
        // optBoolean gives false when "rentApply" is absent.
        cart.setRentApply(j.optBoolean("rentApply"));
        cart.setRentDeposit(decimal(j, "rentDeposit"));
        return cart;
    }
}
