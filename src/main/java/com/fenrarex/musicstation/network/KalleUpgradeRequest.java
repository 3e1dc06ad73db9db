/*
 * Fetches the latest version record for an app name and pairs it with the installed versionCode.
 * The reply's version, msg and filePath go, along with the caller's toast flag, straight to the
 * OnVersionCheckListener. Comparing the two versions is left to the listener.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.json.JSONObject;

/**
 * Asks the server for the newest version of an app and hands it, with the installed versionCode,
 * to the caller's listener.
 */
public class KalleUpgradeRequest extends KalleBase {

    public KalleUpgradeRequest(Context context) {
        super(context);
    }

    public void versionCheck(String appName, final boolean toastIfAlreadyLatest, final OnVersionCheckListener listener) {
        Kalle.post(CONST.url_version_check).param("appName", appName)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        JSONObject json = response.isSucceed() ? response.succeed() : null;
                        // -1 marks an unknown installed version; the lookup below leaves it at -1
                        // only if the app's own package is not found.
                        long curVersion = -1;
                        try {
                            curVersion = PackageInfoCompat.getLongVersionCode(getContext().getPackageManager()
                                    .getPackageInfo(getContext().getPackageName(), 0));
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        // The listener is called only for a reply with a version key and a known
                        // installed version. In every other case nothing is reported, apart from
                        // the base callback's toast.
                        if (json != null && json.has("version") && curVersion >= 0 && listener != null) {
                            listener.onVersionChecked(curVersion, json.optLong("version"),
                                    json.optString("msg"), json.optString("filePath"), toastIfAlreadyLatest);
                        }
                    }
                });
    }

    public interface OnVersionCheckListener {
        void onVersionChecked(long curVersion, long newVersion, String msg, String filePath, boolean toastIfAlreadyLatest);
    }
}
