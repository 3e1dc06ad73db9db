/*
 * Asks the server for one agreement by id and passes the raw JSON body to the listener, without
 * parsing or keeping it.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;

import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.json.JSONObject;

/**
 * Loads an agreement (name and HTML content) by id.
 */
public class KalleAgreementRequest extends KalleBase {

    public KalleAgreementRequest(Context context) {
        super(context);
    }

    public void open(long agreementId) {
        // Unlike the address and cart requests, this post sends no token header, so it is sent
        // whether or not a token is stored.
        Kalle.post(CONST.url_agreement_open).param("agreementId", agreementId)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.agreement_open.ordinal();
                        if (response.isSucceed() && response.succeed() != null) {
                            // Passes the whole body through the JSONObject overload, leaving the
                            // listener to pick out the name and content itself.
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type, response.succeed());
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }
}
