package com.fenrarex.musicstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.activity.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends ServerTest {

    @Test
    public void loginGateOpensLoginThenBuildsTabs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent loginIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        ShadowActivity shadowLogin = shadowOf(login);
        assertEquals(Activity.RESULT_OK, shadowLogin.getResultCode());
        assertTrue(!AppConfig.get("token", "").isEmpty());

        shadowOf(main.get()).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertNotNull(main.get().findViewById(R.id.main_pager));
    }
}
