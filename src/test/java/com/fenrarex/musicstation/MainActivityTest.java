/*
 * Tests MainActivity end to end against the stub server: the login gate, the four-tab navigator
 * and its cart badge, the permission prompts, and the upgrade check over DownloadManager. Most
 * tests reach the screen through main, which logs in first so the activity starts with a token.
 * The helpers dig into the SmartNavigator's title container, while waitFor or settle run the main
 * looper as server replies arrive.
 */
package com.fenrarex.musicstation;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.activity.ui.login.LoginActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.smartindicator.navigator.SmartNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static MainActivity main(String user) {
        // Clearing the token first means the wait inside logIn sees the new login's token, not one
        // left by an earlier call in the same test.
        AppConfig.get().setStringCommit("token", "");
        logIn(user);
        return start();
    }

    static LinearLayout titles(Activity a) {
        // The navigator is the indicator's first child; its title container holds one child per
        // tab.
        return ((SmartNavigator) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getTitleContainer();
    }

    static TextView badge(Activity a) {
        // The third title, index 2, is the cart tab in the names used below, and its second child
        // is the badge.
        return (TextView) ((ViewGroup) titles(a).getChildAt(2)).getChildAt(1);
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the caller checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle() {
        // Unlike waitFor with a real condition, this runs the looper for a fixed 500 ms, so a test
        // can show that something did not happen.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static LoginActivity login(MainActivity main, String user, String password) {
        // Takes the intent MainActivity started without a token. The click is not awaited, so
        // callers choose what to wait for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void loginGateOpensLoginThenBuildsTabs() {
        MainActivity main = start();
        LoginActivity login = login(main, "demo", "123456");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("u1", AppConfig.get("userId", ""));

        // The result is passed by hand; a visible badge shows the tabs were built and the cart
        // count fetched.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        TextView badge = badge(main);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void existingTokenSkipsLogin() {
        MainActivity a = main("demo");
        // With a token already stored, the only started activity is the permission request, so no
        // login screen opens.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(4, titles(a).getChildCount());
    }

    @Test
    public void refusedLoginStaysWithToast() {
        LoginActivity login = login(start(), "demo", "");
        // An empty password is refused locally with an immediate toast. The wrong password below
        // needs the server, hence waitFor, and leaves the token empty.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("bad");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", AppConfig.get("token", ""));
    }

    @Test
    public void tabsSwitchOnTitleTapAndColourTheSelected() {
        MainActivity a = main("demo");
        String[] names = {"首页", "租赁商城", "租物车", "我的"};
        ViewPager pager = a.findViewById(R.id.main_pager);
        pager.beginFakeDrag();
        // Dragging left by a quarter of the width moves toward page 1; the asserted scales and
        // alpha are the title animation at that offset.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        View leaving = titles(a).getChildAt(0).findViewById(R.id.title_img);
        View entering = titles(a).getChildAt(1).findViewById(R.id.title_img);
        assertEquals(1.05f, leaving.getScaleX(), 0.01f);
        assertEquals(0.95f, entering.getScaleX(), 0.01f);
        assertEquals(0.75f, entering.getAlpha(), 0.01f);
        pager.endFakeDrag();
        ((ViewGroup) titles(a).getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            TextView text = titles(a).getChildAt(i).findViewById(R.id.title_text);
            assertEquals(names[i], text.getText().toString());
            assertEquals(i == 1 ? Color.BLACK : Color.GRAY, text.getCurrentTextColor());
        }
    }

    @Test
    public void cartBadgeShowsServerCountAndHidesZero() {
        TextView demo = badge(main("demo"));
        waitFor(() -> demo.getVisibility() == View.VISIBLE);
        assertEquals("3", demo.getText().toString());
        // lily's count is zero; settle gives the reply time to arrive before the badge is checked
        // as gone.
        TextView lily = badge(main("lily"));
        settle();
        assertEquals(View.GONE, lily.getVisibility());
    }

    @Test
    public void permissionsRationaleThenSettingsDialogThenToast() {
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Asking for a rationale makes the permission flow show the dialog fragment found by tag
        // below, before any request is made.
        pm.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        MainActivity a = main("demo");
        AlertDialog rationale = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("RationaleDialogFragmentCompat")).getDialog();
        assertEquals(a.getString(R.string.rationale_request_permissions),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        confirm(rationale);
        var request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        String[] perms = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(2, perms.length);

        pm.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        // Two denials (-1) with no rationale any more open the app's settings screen, again with
        // request code 100; resolveActivity checks that something handles that intent.
        a.onRequestPermissionsResult(100, perms, new int[]{-1, -1});
        var settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, settings.requestCode);
        assertNotNull(a.getPackageManager().resolveActivity(settings.intent, 0));
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("抱歉，本应用缺少必要的权限，将无法正常运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeSkipsPendingDownloadAndReplacesFinishedOne() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        var sdm = shadowOf(dm);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://x/0.apk"))); // real download ids start at 1
        long old = dm.enqueue(new DownloadManager.Request(Uri.parse("http://x/1.apk")));
        // A pending download is left alone: no upgrade dialog is shown and the stored id is kept.
        shadowOf(sdm.getRequest(old)).setStatus(DownloadManager.STATUS_PENDING);
        AppConfig.get().setLongCommit("upgradeId", old);
        main("demo");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(old, AppConfig.get().getLong("upgradeId", 0));

        // Once the download fails, the request is removed, the id is reset to 0 and the upgrade
        // dialog is shown; confirming it enqueues the new apk and stores its id.
        shadowOf(sdm.getRequest(old)).setStatus(DownloadManager.STATUS_FAILED);
        main("demo");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(sdm.getRequest(old));
        assertEquals(0, AppConfig.get().getLong("upgradeId", 0));
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        long id = AppConfig.get().getLong("upgradeId", 0);
        assertEquals(CONST.url_upload + "app/music_station-2.apk", shadowOf(sdm.getRequest(id)).getUri().toString());
    }

    @Test
    public void alreadyLatestForgetsTheFinishedDownloadWithoutDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // An installed version code of 2 makes the app count itself current, so the finished
        // download is removed and its id cleared with no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://x/0.apk")));
        long old = dm.enqueue(new DownloadManager.Request(Uri.parse("http://x/1.apk")));
        shadowOf(shadowOf(dm).getRequest(old)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppConfig.get().setLongCommit("upgradeId", old);
        main("demo");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(dm).getRequest(old));
        assertEquals(0, AppConfig.get().getLong("upgradeId", 0));
    }
}
