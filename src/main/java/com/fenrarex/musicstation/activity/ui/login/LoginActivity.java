/*
 * Reads a username and password, asks KalleUserRequest to log in, and closes with RESULT_OK when
 * the login answer arrives. Empty fields are caught locally with a toast, and no request is sent.
 * Other answers and failures leave the screen as it is.
 */
package com.fenrarex.musicstation.activity.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleUserRequest;
import com.fenrarex.musicstation.network.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs the user in and finishes with RESULT_OK once the token is stored. A failure leaves the
 * screen open; its message is shown by the request's callback.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Sends the login request and reports back through this activity's onHttpSucceed methods.
     */
    private KalleUserRequest userRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        Button loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        // Created in onCreate so it exists before any click can reach onClick.
        userRequest = new KalleUserRequest(this);
        userRequest.setResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            // Only the username is trimmed. A password of spaces counts as entered and is sent
            // unchanged, while a username of spaces becomes empty.
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                ToastUtil.show("请输入用户名和密码");
                return;
            }
            // Nothing further happens here; the result arrives later through onHttpSucceed.
            userRequest.login(username, password);
        }
    }

    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.login.ordinal()) {
            // RESULT_OK tells the caller the login went through, and finish returns to it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType, String value) {

    }

    @Override
    public void onHttpSucceed(int requestType, int value) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long value) {

    }
}
