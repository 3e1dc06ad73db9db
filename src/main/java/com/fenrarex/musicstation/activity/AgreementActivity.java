/*
 * Shows one agreement text fetched from the server. onCreate reads the id and name extras, starts
 * the spinner image, asks KalleAgreementRequest to open the id and sets up the WebView. The JSON
 * reply's "content" is wrapped in a page with the inline style and loaded into that WebView. The
 * spinner is hidden when the page finishes loading or the request fails. CleanWebViewClient keeps
 * the view on that one page: it swallows link navigation and key events and cancels loads that hit
 * certificate errors.
 */
package com.fenrarex.musicstation.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.network.KalleAgreementRequest;
import com.fenrarex.musicstation.network.KalleBase;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgreementActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {
    // Agreement Css
    private static final String css = "<style type=\"text/css\"> img{  width:100%;  height:auto;}" +
            "body{  margin-right:35px;  margin-left:35px;  margin-top:35px;  font-size:20px;" +
            "  color: #5c6164;  word-wrap:break-word;}</style>";
    // View
    private WebView webView;
    private ImageView progressImage;
    // Data/view related object
    private long agreementId;
    private String agreementName;
    // Network Request
    private KalleAgreementRequest agreementRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set layout
        setContentView(R.layout.activity_agreement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.icon_menu_overflow_dark));
        setSupportActionBar(toolbar);
        // Modify status bar
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // Initialize essential elements
        TextView titleText = findViewById(R.id.toolbar_title_text);
        // Defaults to 0 when the extra is missing, and that value is still sent to the request.
        agreementId = getIntent().getLongExtra("agreementId", 0);
        agreementName = getIntent().getStringExtra("agreementName");
        // The title view may be absent from the layout; in that case only the name is skipped.
        if(titleText != null) titleText.setText(this.agreementName);
        // The spinner runs until onPageFinished or onHttpFailed hides it.
        startProgressBar(R.id.progress_image);
        // Initialize request receiver
        agreementRequest = new KalleAgreementRequest(this);
        agreementRequest.setResponseListener(this);
        // The reply is handled in onHttpSucceed, which uses webView; that field is only set by
        // initializeWebView below, so the reply must arrive after onCreate returns.
        agreementRequest.open(agreementId);
        // Start loading web view
        initializeWebView();
    }

    private void initializeWebView() {
        webView = findViewById(R.id.agreement_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // A later call sets this back to false, so network images end up allowed.
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // This replaces the NORMAL algorithm set just above, so TEXT_AUTOSIZING is the one in
        // effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new CleanWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // Allow mixed content, network images and third-party cookies
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setBlockNetworkImage(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * The image's drawable must be Animatable, or the cast below throws.
     */
    private void startProgressBar(int viewId) {
        progressImage = findViewById(viewId);
        ((Animatable) progressImage.getDrawable()).start();
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {
        if(jsonObject != null) {
            // optString yields an empty string for a missing key, so a reply without content loads
            // nothing into the view.
            String content = jsonObject.optString("content");
            if(!TextUtils.isEmpty(content)) {
                content = "<html><header>" + css + "</header><body>" + content + "</body></html>";
                // The HTML is passed as a string with no base or history URL and is decoded as
                // UTF-8.
                webView.loadDataWithBaseURL(null,
                        content,
                        "text/html",
                        "utf-8",
                        null);
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType) {

    }

    @Override
    public void onHttpSucceed(int requestType, int successCount) {

    }

    @Override
    public void onHttpSucceed(int requestType, String userName) {

    }

    @Override
    public void onHttpFailed(int requestType, long errorCode) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        // Any failed request hides the spinner, whatever its type.
        progressImage.setVisibility(View.GONE);
    }

    /**
     * Holds the activity weakly so the WebView's client does not keep it alive.
     */
    protected static class CleanWebViewClient extends WebViewClient {
        private WeakReference<AgreementActivity> activityWeakReference;

        public CleanWebViewClient(AgreementActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads route through overrideUrlLoading, which returns true, so the WebView
            // never follows a link from the agreement.
            return overrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideUrlLoading(view, request.getUrl().toString());
        }

        private boolean overrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true passes every key event to the app instead of the WebView.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AgreementActivity activity = activityWeakReference.get();
            activity.progressImage.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any SSL certificate error instead of continuing.
            handler.cancel();
        }
    }
}
