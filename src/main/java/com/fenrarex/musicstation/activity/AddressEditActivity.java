/*
 * Edits one delivery address and submits it to the server. The address arrives as a parcelable
 * "address" extra, or a blank Address is made when none is sent, and that one object collects
 * every change. The district picker writes province, city and county when the user confirms a
 * choice. The submit tap copies the text fields, tag boxes and switch into it and passes it to
 * KalleAddressRequest.add. When the request reports a finished address_add, the activity returns
 * RESULT_OK with an "address" extra and closes.
 */
package com.fenrarex.musicstation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.Address;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.KalleAddressRequest;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.util.CheckBoxHelper;
import com.fenrarex.musicstation.util.DistrictHelper;
import com.fenrarex.musicstation.util.InputMethodUtil;
import com.brinenia.picker.OptionsPickerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressEditActivity extends BaseActivity
        implements View.OnClickListener, KalleBase.OnHttpResponseListener {
    // View
    private TextView districtCityText;
    private LinearLayout addressTagLayout;
    /**
     * ButterKnife.bind fills this list in the order home, company, school, dormitory; the tag
     * helpers below work on this list, not on the single boxes.
     */
    @BindViews({R.id.home_checkbox, R.id.company_checkbox,
            R.id.school_checkbox, R.id.dormitory_checkbox}) List<CheckBox> addressTagList;
    private SwitchCompat preferenceSwitch;
    private EditText receiverNameEdit, addressEdit, telephoneEdit;
    private TextView submitText;
    // Model
    private Address address;
    // Data/View Related Object
    private OptionsPickerView<String> districtWheelCombination;
    // Network Request
    private KalleAddressRequest addressRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Layout
        setContentView(R.layout.activity_address_edit);
        // Must follow setContentView, since binding looks up the four check boxes in the inflated
        // layout and fails if any is missing.
        ButterKnife.bind(this);
        // Modify Status Bar Color
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // OR-ing into the current flags keeps those already set and only adds the light status
        // bar, which draws dark status icons.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        Intent initData = getIntent();
        address = initData.getParcelableExtra("address");
        // Without an extra the screen starts from an empty Address; both cases are later sent
        // through the same add request.
        if(address == null) address = new Address();

        districtCityText = findViewById(R.id.district_city_text);
        districtCityText.setOnClickListener(this);

        addressTagLayout = findViewById(R.id.address_tag_layout);

        receiverNameEdit = findViewById(R.id.receiver_name_edit);
        telephoneEdit = findViewById(R.id.telephone_edit);
        addressEdit = findViewById(R.id.address_edit);

        preferenceSwitch = findViewById(R.id.preference_switch);
        submitText = findViewById(R.id.submit_address_text);
        submitText.setOnClickListener(this);

        // The indexes select from three parallel lists. For example, options1=2, options2=0,
        // options3=1 pick provinces[2], cities[2][0] and counties[2][0][1].
        districtWheelCombination = new OptionsPickerView.Builder<>(this, (options1, options2, options3, v) -> {
            // Runs only when the user confirms a choice, so an address passed in keeps its stored
            // district until then.
            address.setProvince(DistrictHelper.provinces.get(options1));
            address.setCity(DistrictHelper.cities.get(options1).get(options2));
            address.setCounty(DistrictHelper.counties.get(options1).get(options2).get(options3));
            districtCityText.setText(
                    address.getProvince() + " / " + address.getCity() + " / " + address.getCounty());
        }).setTitleText("选择地区")
                .setOutSideCancelable(false)
                .setContentTextSize(20)
                .build();
        // The three lists given here must be the same ones the callback above indexes, or the
        // chosen indexes would point at other entries.
        districtWheelCombination.setPicker(DistrictHelper.provinces,
                DistrictHelper.cities, DistrictHelper.counties);
        // Address Request
        addressRequest = new KalleAddressRequest(this);
        addressRequest.setResponseListener(this);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged({R.id.home_checkbox, R.id.school_checkbox, R.id.company_checkbox, R.id.dormitory_checkbox})
    public void addressTagCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        // Only a pressed box counts as a user tap; check changes made from code also reach this
        // listener and return here, so they don't start another round of checkSingle.
        if(!checkbox.isPressed()) return;
        CheckBoxHelper.checkSingle(addressTagList, checkbox.getId(), isChecked);
    }

    private void submitAddress() {
        // Data Receive
        address.setReceiver(receiverNameEdit.getText().toString());
        address.setTelephone(telephoneEdit.getText().toString());
        address.setAddress(addressEdit.getText().toString());
        address.setTags(CheckBoxHelper.getValue(addressTagList));
        address.setPreference(preferenceSwitch.isChecked());
        // Send network request
        addressRequest.add(address);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.district_city_text) {
            // The keyboard is closed first so it doesn't cover the picker wheels.
            InputMethodUtil.hideInputMethod(this,
                    addressEdit);
            districtWheelCombination.show();
        } else if(v.getId() == R.id.submit_address_text) {
            submitAddress();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // requestType carries the enum ordinal, so it is compared with address_add.ordinal();
        // other request types leave the screen open.
        if(requestType == CONST.HttpRequestType.address_add.ordinal()) {
            Intent intent = new Intent();
            // The returned extra holds what addressRequest.getPreference() yields, not the address
            // object edited here.
            intent.putExtra("address", addressRequest.getPreference());
            // AddressListActivity reloads its list only on RESULT_OK, and the result must be set
            // before finish for the caller to receive it.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, int successCount) {

    }

    @Override
    public void onHttpSucceed(int requestType, String userName) {

    }

    @Override
    public void onHttpFailed(int requestType, long errorCode) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }
}
