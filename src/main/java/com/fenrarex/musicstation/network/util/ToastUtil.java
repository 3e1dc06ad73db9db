/*
 * Shows short toasts through an application context kept in a static field. init must run before
 * either show method, because both do nothing while the context is null.
 */
package com.fenrarex.musicstation.network.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context set once by the Application class.
 */
public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held by
        // the static field.
        appContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        if (appContext == null) return;
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        if (appContext == null) return;
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
