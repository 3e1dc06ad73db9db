/*
 * Drives startup by hand under Robolectric. MainActivity is built, and the login intent it starts
 * is taken from its shadow and used to build LoginActivity. After the typed login finishes, the
 * login's result code is handed back to MainActivity. Replies come from the stub server on another
 * thread, so each stage is awaited with waitFor. The screen is then dumped as text through a
 * depth-first walk and rendered into a bitmap the size of the decor view.
 */
package com.fenrarex.musicstation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarex.musicstation.activity.ui.login.LoginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app against the stub server, logs in on the login screen,
 * prints what the main screen shows and draws it to target/main-screen.png.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent loginIntent = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        System.out.println("== 登录界面");
        print(login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // Robolectric does not route results between activities, so the result is delivered to
        // MainActivity here.
        shadowOf(main.get()).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        ViewGroup news = main.get().findViewById(R.id.recent_news_layout);
        // The news list fills only after the server's reply, which makes it the sign that the main
        // screen has loaded.
        waitFor(() -> news.getChildCount() > 0);

        View screen = main.get().getWindow().getDecorView();
        System.out.println("== 主界面");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/main-screen.png");
    }

    private static void print(View view) {
        // An invisible or gone view skips its whole subtree; empty TextViews print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
