/*
 * Shows the amount of an order or order master passed in the "order" extra and pays it through the
 * Alipay SDK. Tapping the submit text disables it and requests Alipay order data from the server.
 * The reply goes to PayTask on a background thread, and the result map returns to the main thread
 * through paymentHandler. The handler shows a success or failure alert whose dismissal sets
 * RESULT_OK and finishes; a failed create request enables the button again. The six radio buttons
 * bound by ButterKnife are kept mutually exclusive, and the selection does not change which
 * request is sent.
 */
package com.fenrarex.musicstation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Order;
import com.fenrarex.musicstation.model.OrderMaster;
import com.fenrarex.musicstation.model.PayResult;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleOrderRequest;
import com.fenrarex.smoothbuttons.SmoothCompoundButton;
import com.fenrarex.smoothbuttons.SmoothRadioButton;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPaymentActivity extends BaseActivity implements
        SmoothCompoundButton.OnCheckedChangeListener,
        KalleBase.OnHttpResponseListener{

    /**
     * Tags messages from the pay thread; the handler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressWarnings("unused")
    private static final int SDK_AUTH_FLAG = 2;

    private KalleOrderRequest orderRequest;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindViews({R.id.wechat_payment_radio, R.id.alipay_payment_radio, R.id.union_payment_radio, R.id.icbc_payment_radio, R.id.china_tele_payment_radio, R.id.cmb_payment_radio})
    List<SmoothRadioButton> radioButtonList;

    /**
     * A Handler created without a Looper uses the constructing thread's Looper; fields are
     * initialised on the main thread, so the alerts are shown on it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler paymentHandler = new Handler(message -> {
        // A result that arrives after this screen is destroyed has no window to show on.
        if (message.what == SDK_PAY_FLAG && !isDestroyed()) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) message.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                showAlert(getString(R.string.pay_success));
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                showAlert(getString(R.string.pay_failed));
            }
        }
        // Returning true marks every message as handled, including ones that are ignored.
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);

        Order order = null;
        OrderMaster master = null;

        Intent intent = getIntent();

        // The instanceof checks decide the type; if the extra is neither type, both stay null, the
        // amount shows zero and both ids are empty strings.
        Object o = intent.getParcelableExtra("order");

        if (o instanceof Order) {
            order = (Order) o;
        } else if (o instanceof OrderMaster) {
            master = (OrderMaster) o;
        }

        // 订单请求
        orderRequest = new KalleOrderRequest(this);
        orderRequest.setResponseListener(this);

        // 状态栏
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ButterKnife.bind(this);

        TextView totalAmountText = findViewById(R.id.total_amount_text);
        TextView submitPaymentText = findViewById(R.id.submit_payment_text);

        if (null != master) {
            totalAmountText.setText(master.getAmount().toPlainString());
        } else if (null != order) {
            totalAmountText.setText(order.getAmount().toPlainString());
        }

        // At most one of orderId and masterId is non-empty, and both are passed to
        // createAliPayment.
        final String orderId = (null != order) ? order.getOrderId() : "";
        final String masterId = (null != master) ? master.getMasterId() : "";

        // A master takes precedence over an order, with zero when neither was passed.
        BigDecimal amount = (null != master) ? master.getAmount() : (null != order) ? order.getAmount() : BigDecimal.ZERO;

        submitPaymentText.setText(getString(R.string.label_amount_payment, amount));
        submitPaymentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One alipay_create request at a time; a failed one enables the button again.
                v.setEnabled(false);
                // The reply comes back through onHttpSucceed with alipay_create, or through
                // onHttpFailed, which enables the button again.
                orderRequest.createAliPayment(masterId, orderId);
            }
        });

        // 单选设置
        for (SmoothRadioButton radioButton : radioButtonList) {
            radioButton.setOnCheckedChangeListener(this);
        }

    }

    @Override
    public void onCheckedChanged(SmoothCompoundButton compoundButton, boolean isChecked) {
        // 对用户操作做出的改变的响应，对编程操作不做处理
        if (!compoundButton.isPressed()) {
            return;
        }

        // Choose one Method
        if (isChecked) {
            // Unchecks every other button, so a press that checks one leaves only that one
            // checked; a press that unchecks leaves none checked.
            for (SmoothRadioButton radioButton : radioButtonList) {
                // When Options Changed
                if (radioButton != compoundButton) {
                    radioButton.setChecked(false);
                }
            }
        }

    }

    private void showAlert(String info) {
        // Success and failure alerts both end with RESULT_OK, so the caller closes either way.
        showAlert(info, dialog -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private void showAlert(String info, DialogInterface.OnDismissListener onDismiss) {
        // The positive button has no listener and only dismisses; dismissing by any means runs
        // onDismiss.
        new AlertDialog.Builder(this)
                .setMessage(info)
                .setPositiveButton(R.string.dialog_confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject response) {
        if (requestType == CONST.HttpRequestType.alipay_create.ordinal()) {

            // optString gives an empty string when "orderData" is missing.
            final String orderInfo = response.optString("orderData");

            Runnable payRunnable = () -> {
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread and reports through the handler.
                PayTask alipay = new PayTask(OrderPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Logs the raw result map under the tag "msp".
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The result map travels in obj and is cast back to Map<String, String> in the
                // handler.
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();


        }
    }

    @Override
    public void onHttpSucceed(int requestType) {

    }

    @Override
    public void onHttpSucceed(int requestType, int statusCode) {

    }

    @Override
    public void onHttpSucceed(int requestType, String response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        // Only the Alipay request's failure re-enables the submit text that its click disabled.
        if (requestType == CONST.HttpRequestType.alipay_create.ordinal()) {
            findViewById(R.id.submit_payment_text).setEnabled(true);
        }
    }

    @Override
    public void onHttpFailed(int requestType, long responseTime) {

    }

}
