/*
 * Builds the checkout screen from the cart entries passed in the "cartList" extra. Entries are
 * grouped by company id into one shop section per company, each with its own postscript field, and
 * the amounts are summed into a total. On creation it asks for the preferred address. When that
 * request succeeds the address is shown; if there is none, a dialog sends the user to create one,
 * and cancelling closes the screen. The order holder gathers the address id, payment type and
 * per-company order items, and submit sends it as an order_create request. A successful
 * online-payment order opens OrderPaymentActivity, and its OK result finishes this screen.
 */
package com.fenrarex.musicstation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.Address;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Cart;
import com.fenrarex.musicstation.model.OrderHolder;
import com.fenrarex.musicstation.model.OrderItem;
import com.fenrarex.musicstation.model.OrderMaster;
import com.fenrarex.musicstation.network.KalleAddressRequest;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleOrderRequest;
import com.fenrarex.musicstation.tramsform.GlideRoundTransformCenterCrop;
import com.brinenia.picker.OptionsPickerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderNewActivity extends BaseActivity implements
        View.OnClickListener,
        KalleBase.OnHttpResponseListener{

    /**
     * Filled once in onCreate and only iterated there to build the shop sections and the total.
     */
    private List<Cart> cartList;
    /**
     * Keyed by company id, so all cart entries of one company share one OrderItem and one shop
     * section; values() of a HashMap come out in no defined order.
     */
    private Map<String, OrderItem> orderItemMap;

    /**
     * Request body built up over time: updateAddress sets the address id, and submit sets the
     * payment type and order items.
     */
    private OrderHolder orderHolder;

    private KalleOrderRequest orderRequest;

    private KalleAddressRequest addressRequest;

    private TextView addressTagText;
    private TextView addressDistrictText;
    private TextView addressDetailText;
    private TextView addressReceiverText;
    private TextView addressTelephoneText;

    private GridLayout orderLayout;

    private TextView paymentTypeText;
    private TextView amountTotalText;
    private TextView amountSumText;

    private OptionsPickerView<String> paymentTypePicker;

    private TextView serviceCallText;

    private TextView submitText;


    /**
     * Picker row indexes map straight into this array, so the labels and the picker rows share one
     * order.
     */
    private String[] paymentTypeArray;

    // Launchers are registered while the activity is created and only launched later.
    private final ActivityResultLauncher<Intent> addressNewResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Result of AddressEditActivity, opened from the no-address dialog; any result other than
        // RESULT_OK finishes checkout, as the dialog's cancel button does.
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == RESULT_OK) {
            Address addressNew = data.getParcelableExtra("address");

            updateAddress(addressNew);

        } else {
            finish();
        }
    });

    /**
     * Result of AddressListActivity, opened by tapping the address detail; a cancelled or empty
     * result keeps the current address and the screen stays open.
     */
    private final ActivityResultLauncher<Intent> addressResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();

        int resultCode = result.getResultCode();

        if (null != data && (resultCode == RESULT_OK)) {
            Address addressNew = data.getParcelableExtra("address");

            updateAddress(addressNew);
        }

    });

    /**
     * OrderPaymentActivity sets RESULT_OK when its pay alert is dismissed, after success and
     * failure alike, so checkout closes in both cases.
     */
    private final ActivityResultLauncher<Intent> paymentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            finish();
        }
    });

    @SuppressLint({"WrongConstant", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new);

        // 状态栏
        View decorView = getWindow().getDecorView();
        // ORs the light-status-bar flag into the current flags so the flags already set stay on.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The caller must supply this extra; without it cartList is null and the loop below throws
        // a NullPointerException.
        cartList = getIntent().getParcelableArrayListExtra("cartList");

        orderHolder = new OrderHolder();
        orderItemMap = new HashMap<>();

        addressTagText = findViewById(R.id.address_tag_text);
        addressDistrictText = findViewById(R.id.address_district_text);
        addressDetailText = findViewById(R.id.address_detail_text);
        addressDetailText.setOnClickListener(this);
        addressReceiverText = findViewById(R.id.address_receiver_text);
        addressTelephoneText = findViewById(R.id.address_telephone_text);

        orderLayout = findViewById(R.id.order_layout);

        paymentTypeText = findViewById(R.id.payment_type_text);
        paymentTypeText.setOnClickListener(this);
        amountTotalText = findViewById(R.id.amount_total_text);
        amountSumText = findViewById(R.id.amount_sum_text);

        // 支付方式
        paymentTypeArray = getResources().getStringArray(R.array.payment_type_array);
        // options1 is the selected row; its label becomes the payment text, and submit reads that
        // text back.
        paymentTypePicker = buildOptionsPicker(paymentTypeArray, (options1, options2, options3, v) -> {
            paymentTypeText.setText(paymentTypeArray[options1]);
        });

        serviceCallText = findViewById(R.id.service_call_text);
        serviceCallText.setOnClickListener(this);

        submitText = findViewById(R.id.submit_order_text);
        submitText.setOnClickListener(this);

        // 创建订单请求
        orderRequest = new KalleOrderRequest(this);
        // Both requests report to this activity's listener methods, which tell them apart by
        // requestType.
        orderRequest.setResponseListener(this);

        // 地址请求
        addressRequest = new KalleAddressRequest(this);
        addressRequest.setResponseListener(this);

        // 记载推荐地址
        addressRequest.loadPreference();

        /**
         * 购物车结算
         *
         * 1.根据Cart循环加到对应的Master
         */
        orderLayout.removeAllViews();

        // Running total: quantity times deposit for rent entries and quantity times cart price for
        // purchases, e.g. 2 × 12.50 plus 1 × 100 deposit gives 125.00.
        BigDecimal amountTotal = BigDecimal.ZERO;

        // 默认在线支付
        orderHolder.setPaymentType(CONST.PaymentType.在线支付.toString());

        // Each entry joins its company's section or creates it; e.g. carts from companies A, B, A
        // give two sections, A holding two products and B one.
        for (int i = 0; i < cartList.size(); i++) {
            Cart cart = cartList.get(i);

            String companyId = cart.getCompanyId();
            OrderItem orderItem = orderItemMap.get(companyId);

            // Shadows the orderLayout field: inside the loop this name is the shop section, and
            // the outer container is reached as this.orderLayout.
            ViewGroup orderLayout;

            // 如果orderItem存在，即布局已经定义过了
            if (null != orderItem) {

                orderLayout = orderItem.getOrderLayout();

            } else {

                // Inflated with no parent; layout params are supplied when it is added to the
                // container below.
                orderLayout = (ViewGroup) View.inflate(this, R.layout.layout_order_shop, null);

                // Stored in the map before its views are wired, so later carts of the same company
                // find it and reuse the section.
                OrderItem newOrderItem = new OrderItem();
                newOrderItem.setCompanyId(companyId);
                newOrderItem.setOrderLayout(orderLayout);

                // put to list
                orderItemMap.put(companyId, newOrderItem);

                TextView shopNameText = orderLayout.findViewById(R.id.shop_name_text);

                EditText postscriptText = orderLayout.findViewById(R.id.postscript_text);

                postscriptText.setTag(companyId);
                // The local class captures newOrderItem, so each shop's postscript is written to
                // its own OrderItem as the user types; only afterTextChanged acts.
                class MyTextWatcher implements TextWatcher {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        newOrderItem.setPostscript(s.toString());
                    }
                }
                postscriptText.addTextChangedListener(new MyTextWatcher());

                shopNameText.setText(cart.getCompanyName());

                // The first shop section is added with default params; each later one gets a
                // 30-pixel top margin to separate the shops.
                if (this.orderLayout.getChildCount() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 30;

                    this.orderLayout.addView(orderLayout, params);
                } else {
                    this.orderLayout.addView(orderLayout);
                }

                // Lets the shared code below treat new and existing sections the same way.
                orderItem = newOrderItem;
            }

            // Collects the cart ids of this company; they travel with the order item when the
            // order is submitted.
            orderItem.getCartIdList().add(cart.getCartId());

            ViewGroup productNestLayout = orderLayout.findViewById(R.id.product_nest_layout);

            LinearLayout.LayoutParams params;

            View priceLayout;

            // Rent entries show the deposit and rental price, and the deposit, not the rental
            // price, is added to the total.
            if (cart.isRentApply()) {
                priceLayout = View.inflate(this, R.layout.layout_order_rent_product, null);

                TextView rentDepositText = priceLayout.findViewById(R.id.rent_deposit_text);
                TextView rentPriceText = priceLayout.findViewById(R.id.rent_price_text);
                rentDepositText.setText(cart.getRentDeposit().toPlainString());
                rentPriceText.setText(getString(R.string.label_product_rent_price, cart.getRentPrice(), cart.getRentPriceType()));

                // BigDecimal keeps the sum exact, e.g. quantity 2 and deposit 300 add 600.
                amountTotal = amountTotal.add(cart.getCartQty().multiply(cart.getRentDeposit()));
            } else {
                priceLayout = View.inflate(this, R.layout.layout_order_buy_product, null);
                TextView specialPriceText = priceLayout.findViewById(R.id.special_price_text);
                specialPriceText.setText(cart.getCartPrice().toPlainString());

                amountTotal = amountTotal.add(cart.getCartQty().multiply(cart.getCartPrice()));
            }

            // product images
            ImageView productAvatarImage = priceLayout.findViewById(R.id.product_avatar_image);
            TextView productNameText = priceLayout.findViewById(R.id.product_name_text);
            TextView descriptionText = priceLayout.findViewById(R.id.description_text);
            TextView productQuantityText = priceLayout.findViewById(R.id.product_quantity_text);
            TextView accessoryText = priceLayout.findViewById(R.id.accessory_text);
            LinearLayout accessoryLayout = priceLayout.findViewById(R.id.accessory_layout);

            // Only the first title image is loaded; with no images the avatar keeps whatever the
            // layout gives it.
            if (!cart.getTitleImages().isEmpty()) {
                String imgUrl = CONST.url_upload + cart.getTitleImages().get(0);

                // Corner radius 10 is passed to the project's rounded center-crop transform.
                RequestOptions options = new RequestOptions().transform(new GlideRoundTransformCenterCrop(10));

                Glide.with(this)
                        .load(CONST.getMiddleMediaUrl(imgUrl))
                        .centerCrop()
                        .apply(options)
                        .into(productAvatarImage);
            }

            // Product Name
            if (TextUtils.isEmpty(cart.getParentName())) {
                productNameText.setText(cart.getProductName());
            } else {
                // 如果是附加品，显示主产品名
                productNameText.setText(getString(R.string.label_product_name, cart.getParentName(), cart.getProductName()));
            }

            // An entry with a parent name is an add-on, so the line above shows it as parent name
            // plus product name.
            descriptionText.setText(cart.getDescription());
            productQuantityText.setText(cart.getCartQty().toPlainString());


            // Accessory
            String accessoryDescription = cart.buildAccessoryDescription();

            // The accessory row is hidden when the description is empty and shown only when there
            // is text.
            if (TextUtils.isEmpty(accessoryDescription)) {
                accessoryLayout.setVisibility(View.GONE);
            } else {
                accessoryText.setText(accessoryDescription);
                accessoryLayout.setVisibility(View.VISIBLE);
            }

            // Unlike shop sections, every product row gets the 30-pixel top margin, including the
            // first in a section.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 30;

            productNestLayout.addView(priceLayout, params);

        }

        // Total and sum show the same figure; nothing such as shipping or a discount is added
        // here.
        amountTotalText.setText(amountTotal.toPlainString());

        amountSumText.setText(amountTotal.toPlainString());

    }


    /**
     * Builds a non-cyclic single-column picker over the given labels; the listener receives
     * indexes into the options array.
     */
    private OptionsPickerView<String> buildOptionsPicker(String[] options, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView<String> optionsPicker = new OptionsPickerView.Builder<>(this, listener)
                .setCyclic(false, false, false)
                .build();

        optionsPicker.setPicker(Arrays.asList(options));

        return optionsPicker;
    }

    /**
     * Shown only when the preferred-address request finds no address; Setting opens
     * AddressEditActivity through addressNewResultLauncher, and Cancel finishes checkout.
     */
    private void addressWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("新建收货地址");
        builder.setMessage("您还没有收货地址哦，赶快去设置一个吧")
                .setPositiveButton(R.string.dialog_setting, (dialog, which) -> {

                    Intent addressNewIntent = new Intent(this, AddressEditActivity.class);

                    addressNewResultLauncher.launch(addressNewIntent);

                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> finish());

        AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * A null address is ignored, keeping the previous address id and text; otherwise it sets the
     * id that createOrder sends and formats the district from province, city and county.
     */
    private void updateAddress(Address address) {
        if (null != address) {
            orderHolder.setAddressId(address.getAddressId());

            addressReceiverText.setText(address.getReceiver());
            addressTelephoneText.setText(address.getTelephone());
            addressDistrictText.setText(getString(R.string.label_district, address.getProvince(), address.getCity(), address.getCounty()));
            addressDetailText.setText(address.getAddress());
        }
    }


    /**
     * Handles the address_new request code, matched by enum ordinal, through the older result
     * callback: OK with data updates the address, and a cancel finishes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CONST.ActivityRequestCode.address_new.ordinal()) {
            if (resultCode == RESULT_OK && data != null) {
                Address addressNew = data.getParcelableExtra("address");

                updateAddress(addressNew);
            }

            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            // 支付方式
            case R.id.payment_type_text:

                // The chosen label only appears in paymentTypeText; the order holder reads it on
                // submit.
                paymentTypePicker.show();

                break;

            case R.id.service_call_text:

                // 拨打热线电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                startActivity(intent);

                break;

            case R.id.submit_order_text:

                // Replaces the default set in onCreate with whatever the text view shows, which is
                // the layout's initial text until the picker changes it.
                orderHolder.setPaymentType(paymentTypeText.getText().toString());

                // Copies the map's values into a new list at the moment of submit.
                orderHolder.setOrderItems(new ArrayList<>(orderItemMap.values()));

                // The reply arrives in onHttpSucceed(int, JSONObject) tagged order_create.
                orderRequest.createOrder(orderHolder);

                break;


            // 修改地址
            case R.id.address_detail_text:

                addressResultLauncher.launch(new Intent(this, AddressListActivity.class));

                break;

        }
    }

    @Override
    public void onHttpSucceed(int requestType) {

        // 推荐地址加载完成，没有地址时提示新建
        if (requestType == CONST.HttpRequestType.address_preference.ordinal()) {
            // A null preference means the user has no address yet, so the dialog asks them to
            // create one.
            if (null != addressRequest.getPreference()) {
                updateAddress(addressRequest.getPreference());
            } else {
                addressWarningDialog();
            }
        }

    }

    @Override
    public void onHttpSucceed(int requestType, int statusCode) {

    }

    @Override
    public void onHttpSucceed(int requestType, String response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject response) {

        // 获取订单成功
        if (requestType == CONST.HttpRequestType.order_create.ordinal()) {

            // Only an order whose payment type is online payment opens the payment screen; any
            // other type leaves checkout open.
            OrderMaster order = KalleOrderRequest.parseOrder(response);

            // Ali Payment
            if (CONST.PaymentType.在线支付.toString().equals(order.getPaymentType())) {

                Intent intent = new Intent(this, OrderPaymentActivity.class);

                intent.putExtra("order", order);

                paymentResultLauncher.launch(intent);

            }

        }

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long responseTime) {

    }

}
