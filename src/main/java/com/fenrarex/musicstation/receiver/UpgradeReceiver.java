/*
 * Reacts to DownloadManager broadcasts. When a download completes, it looks up the downloaded APK
 * and starts the system installer on it. When the download notification is clicked, it opens the
 * system downloads list. installApk first asks DownloadManager for the file URI. On Android N and
 * above it also calls getDownloadFile to get the local path, then wraps that path in a
 * FileProvider content URI, because file URIs cannot be handed to other apps there.
 */
package com.fenrarex.musicstation.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.fenrarex.musicstation.network.util.ToastUtil;

import java.io.File;

public class UpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = UpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing or empty action ends handling here, which also keeps the equals calls below
        // from running on null.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            // -1 is the fallback when the broadcast carries no download id, and it is passed on
            // unchanged.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, downloadApkId);

        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

            //点击通知栏打开下载列表
            Intent viewDownloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // The receiver's context is not an Activity, so the new-task flag is required to start
            // an activity from it.
            viewDownloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadsIntent);
        }
    }

    /**
     * Returns the COLUMN_LOCAL_URI string of the download's row, or null when the service is
     * unavailable, the query gives no cursor, or no row matches; getColumnIndexOrThrow throws if
     * that column is absent.
     */
    public String getDownloadFile(Context context, long downloadApkId) {

        String downloadFilePath = null;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return null;
        }

        // Filtering by id limits the result to the single download being installed.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                downloadFilePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
            // The cursor is closed whether or not a row was found, so only the extracted string
            // leaves this method.
            cursor.close();
        }

        return downloadFilePath;
    }

    /**
     * Builds a VIEW intent for the APK, attaches a URI in the form the running Android version
     * accepts, and launches it only if some activity can handle it; otherwise a toast tells the
     * user to install from the notification.
     */
    private void installApk(Context context, long downloadApkId) {

        //获取下载管理服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        //自动安装apk
        Intent installAPKIntent = new Intent();
        installAPKIntent.setAction(Intent.ACTION_VIEW);
        installAPKIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Needed for the same reason as in onReceive: the launch comes from a receiver context.
        installAPKIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // DownloadManager gives null here when the id does not match a successfully completed
        // download, which leads to the error log at the end.
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);
        if (downloadFileUri != null) {

            Log.i(TAG, downloadFileUri.toString());
            // From N on, the local file path is turned into a content URI through FileProvider
            // instead of passing the DownloadManager URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                downloadFileUri = Uri.parse(getDownloadFile(context, downloadApkId));
                if (downloadFileUri != null
                        && !TextUtils.isEmpty(downloadFileUri.getPath())) {

                    // The path of the local URI string becomes the File that FileProvider maps to
                    // a content URI.
                    File file = new File(downloadFileUri.getPath());

                    // Lets the installer read the content URI, which it could not open otherwise.
                    installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The authority must match a FileProvider declared by the app, and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.fenrarex.musicstation.UpgradeFileProvider", file);
                    installAPKIntent.setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
                } else {
                    // With no usable local path, nothing is launched and no message is shown.
                    return;
                }
            } else {
                // Below N the DownloadManager URI is passed directly.
                installAPKIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            }

            // resolveActivity guards startActivity, which would throw if no app could handle the
            // intent.
            if (installAPKIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(installAPKIntent);
            } else {
                ToastUtil.show("下载完成，请下拉通知栏点击下载通知手动安装");
            }

        } else {
            Log.e(TAG, "download error");
        }
    }

}
