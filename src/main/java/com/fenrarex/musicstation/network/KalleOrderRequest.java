/*
 * Sends two POST requests that need the token and maps an order master reply to a model.
 * createOrder packs each OrderItem of the holder into a JSON array and sends it as the orderItems
 * parameter, next to the address and payment type. createAliPayment asks for a payment string by
 * master or order id. Both read the token from AppConfig and return silently when it is absent.
 * Both report to the KalleBase response listener with the ordinal of their HttpRequestType, and
 * they succeed only when the reply carries the expected key.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.OrderHolder;
import com.fenrarex.musicstation.model.OrderItem;
import com.fenrarex.musicstation.model.OrderMaster;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an order (one per shop under one master) from the checked-out carts, and asks for the
 * payment string of a master or an order.
 */
public class KalleOrderRequest extends KalleBase {

    public KalleOrderRequest(Context context) {
        super(context);
    }

    public void createOrder(OrderHolder orderHolder) {
        final String token = AppConfig.get().getString("token", "");
        // Without a token no request is made and no listener callback fires, so a caller waiting
        // for success or failure hears nothing.
        if (TextUtils.isEmpty(token)) return;
        // The type is taken before the request so that the JSONException branch below can report
        // failure under the same type as the response.
        final int type = CONST.HttpRequestType.order_create.ordinal();
        JSONArray orderItems = new JSONArray();
        try {
            for (OrderItem item : orderHolder.getOrderItems()) {
                JSONObject j = new JSONObject();
                j.put("companyId", item.getCompanyId());
                // The cart id list goes in as a nested JSON array, not as a string, so two carts
                // become a two-element array inside the item.
                j.put("cartIdList", new JSONArray(item.getCartIdList()));
                // A null postscript is sent as an empty string, because JSONObject.put with a null
                // value would remove the key.
                j.put("postscript", item.getPostscript() == null ? "" : item.getPostscript());
                orderItems.put(j);
            }
        } catch (JSONException e) {
            // A failure while building the items reports order_create as failed, and nothing is
            // sent.
            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
            return;
        }
        Kalle.post(CONST.url_order_create).addHeader("token", token)
                .param("addressId", orderHolder.getAddressId())
                .param("paymentType", orderHolder.getPaymentType())
                .param("orderItems", orderItems.toString())
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        // The base callback shows any failure message as a toast before the
                        // listener is reached.
                        super.onResponse(response);
                        // Success needs a JSON body that contains masterId; a reply without it
                        // counts as failure even when the transport succeeded.
                        if (response.isSucceed() && response.succeed() != null && response.succeed().has("masterId")) {
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type, response.succeed());
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * One of masterId and orderId is empty; the reply holds the payment string under "orderData".
     */
    public void createAliPayment(String masterId, String orderId) {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_alipay_create).addHeader("token", token)
                .param("masterId", masterId)
                .param("orderId", orderId)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.alipay_create.ordinal();
                        // Success is judged by the orderData key, which the listener then reads
                        // from the JSON object passed to it.
                        if (response.isSucceed() && response.succeed() != null && response.succeed().has("orderData")) {
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type, response.succeed());
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * Static and stateless, unlike the request methods. Missing string keys become empty strings,
     * and amount goes through KalleBase.decimal.
     */
    public static OrderMaster parseOrder(JSONObject j) {
        OrderMaster master = new OrderMaster();
        master.setMasterId(j.optString("masterId"));
        master.setPaymentType(j.optString("paymentType"));
        master.setAmount(decimal(j, "amount"));
        return master;
    }
}
