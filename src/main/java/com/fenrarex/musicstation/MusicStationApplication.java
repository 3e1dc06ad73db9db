/*
 * Sets up AppConfig and ToastUtil with the application once per process, before any screen is
 * created.
 */
package com.fenrarex.musicstation;

import android.app.Application;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.network.util.ToastUtil;

public class MusicStationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        ToastUtil.init(this);
    }
}
