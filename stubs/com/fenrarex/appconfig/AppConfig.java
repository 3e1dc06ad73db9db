// Stand-in for the app settings library (com.fenrarex.appconfig.AppConfig): the app's settings kept in the
// SharedPreferences file "app_config"; init(Context) is called from the Application.
package com.fenrarex.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    private static volatile AppConfig instance;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        instance = new AppConfig(appContext != null ? appContext : context);
    }

    public static AppConfig get() {
        AppConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("AppConfig.init(Context) has not been called");
        }
        return config;
    }

    public static String get(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLongCommit(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void setStringCommit(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
