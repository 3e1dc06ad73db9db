// Stand-in for the Kalle HTTP client's POST request builder (the body request Kalle.post returns): posts the
// params as an url-encoded form with the added headers through java.net.HttpURLConnection on a background
// thread and hands the result to the callback on the main thread.
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BodyRequest {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "kalle-request");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();

    BodyRequest(String url) {
        this.url = url;
    }

    public BodyRequest addHeader(String key, String value) {
        headers.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public BodyRequest param(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public BodyRequest param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public BodyRequest param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public BodyRequest param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public BodyRequest param(String key, BigDecimal value) {
        return param(key, value == null ? "" : value.toPlainString());
    }

    public <S> void perform(final SimpleCallback<S> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final SimpleResponse<S, String> response = execute();
            // The callback gets only onResponse, on the main thread; Kalle's callbacks are also
            // told onStart before the request and onEnd after it.
            mainHandler.post(() -> callback.onResponse(response));
        });
    }

    @SuppressWarnings("unchecked")
    private <S> SimpleResponse<S, String> execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (String[] header : headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            // No streaming mode: with it a 401 reply's body cannot be read.
            byte[] body = encodeParams().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            JSONObject json = null;
            try {
                Object value = new JSONTokener(text).nextValue();
                if (value instanceof JSONObject) json = (JSONObject) value;
            } catch (JSONException ignored) {
                // not JSON: reported as a failure below
            }
            // Here success needs a 2xx code and a body that parses to a JSON object, and that
            // object becomes the succeeded body; Kalle leaves this step to the Converter set in
            // its configuration.
            if (code >= 200 && code < 300 && json != null) {
                return SimpleResponse.newSucceed((S) json);
            }
            String message;
            if (json != null && json.has("message")) {
                message = json.optString("message");
            } else if (!text.trim().isEmpty()) {
                message = text;
            } else {
                message = code + " " + connection.getResponseMessage();
            }
            return SimpleResponse.newFailed(message);
        } catch (IOException | RuntimeException e) {
            // An I/O or runtime error becomes a failed response that carries its message, whereas
            // Kalle hands such an exception to the callback's onException.
            return SimpleResponse.newFailed(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private String encodeParams() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String[] param : params) {
            if (builder.length() > 0) builder.append('&');
            builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return builder.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
