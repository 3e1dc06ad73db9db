package com.fenrarex.musicstation.network.util;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * The request classes' callback: a failed response shows its message as a toast.
 */
public class SimpleCallback<T> extends com.yanzhenjie.kalle.simple.SimpleCallback<T> {

    public SimpleCallback(Context context) {
    }

    @Override
    public void onResponse(SimpleResponse<T, String> response) {
        if (!response.isSucceed() && !TextUtils.isEmpty(response.failed())) {
            ToastUtil.show(response.failed());
        }
    }
}
