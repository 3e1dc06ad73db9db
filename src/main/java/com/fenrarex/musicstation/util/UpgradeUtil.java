/*
 * Queues an APK download with the system DownloadManager, then reads or removes it by the id that
 * download returns. The caller must keep that id to poll getDownloadStatus or to clear the entry.
 */
package com.fenrarex.musicstation.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the upgrade APK through DownloadManager.
 */
public class UpgradeUtil {

    public static long download(Context context, String url, String title, String description, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved as appName plus ".apk" in the app's own external Downloads directory,
        // so appName "station" gives station.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    public static int getDownloadStatus(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unknown id, or a query that returns no row, reads as STATUS_FAILED.
        int status = DownloadManager.STATUS_FAILED;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return status;
    }

    public static void clear(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // remove also deletes a downloaded file, not just the record, and it cancels a download
        // still in progress.
        downloadManager.remove(id);
    }
}
