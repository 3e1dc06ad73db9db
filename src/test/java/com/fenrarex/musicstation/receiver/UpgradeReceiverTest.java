/*
 * Tests the upgrade broadcast handling. A download is enqueued through UpgradeUtil and marked
 * successful in the shadow DownloadManager, then the completion broadcast is sent twice. With no
 * installer activity present it only toasts. Once one is registered it starts an install of the
 * APK through the file provider's content URI with read permission granted. A click on the
 * download notification opens the downloads view.
 */
package com.fenrarex.musicstation.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fenrarex.musicstation.ServerTest;
import com.fenrarex.musicstation.util.UpgradeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpgradeReceiverTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers the broadcast, idles the main looper so the receiver runs, and returns the activity
     * it started, or null if none.
     */
    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void completedDownloadInstallsAndNotificationOpensDownloads() {
        long id = UpgradeUtil.download(app, "http://x/a.apk", "t", "d", "music_station");
        DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // No activity resolves the install intent yet, so nothing starts and the manual-install
        // toast appears instead.
        assertNull(broadcast(done));
        assertEquals("下载完成，请下拉通知栏点击下载通知手动安装", ShadowToast.getTextOfLatestToast());

        ComponentName installer = new ComponentName("installer", "installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        // The default category is required because intents started with startActivity are matched
        // as if they carried CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        Intent install = broadcast(done);
        assertEquals("content://com.fenrarex.musicstation.UpgradeFileProvider/download/music_station.apk",
                install.getData().toString());
        // Masking with the flag ignores any other flags on the intent and requires only the read
        // grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent downloads = broadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, downloads.getAction());
    }
}
