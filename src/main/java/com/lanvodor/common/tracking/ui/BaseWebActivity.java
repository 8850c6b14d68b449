/*
 * Hosts a WebView whose pages are chosen by the TrackingController that each subclass supplies
 * through getPresenter(). start() packs the launch options into intent extras and keeps the close
 * target in a static field. onCreate builds the vertical root layout and configures the WebView,
 * and onPostCreate reads the extras back, adds the optional close button and the WebView, and
 * passes everything to the presenter's loadTrackedUrl together with this activity. loadUrl,
 * loadHtml and setCookie implement BrowserView for that presenter, while the inner WebClient
 * forwards page starts, errors and link clicks to it. onPostCreate depends on onCreate having
 * already created rootLayout and webView.
 */
package com.lanvodor.common.tracking.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvodor.common.R;
import com.lanvodor.common.core.CookieEntry;
import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.tracking.TrackingController;
import com.lanvodor.common.view.BrowserView;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseWebActivity extends AppCompatActivity implements BrowserView {

    /**
     * These keys are shared by start() and onPostCreate(); if only one side is renamed, the lookup
     * misses and onPostCreate silently falls back to its defaults.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SAVE_SESSION = "save_session";
    public static final String EXTRA_APPEND_REFERRER = "append_referrer";
    public static final String EXTRA_APPEND_DEVICE_ID = "append_device_id";
    public static final String EXTRA_LOAD_URL = "load_url";
    public static final String EXTRA_HEADER = "header";
    public static final String EXTRA_CANCELABLE = "cancelable";

    // Started when the close button is pressed
    public static Intent closeIntent;

    /**
     * Created only when the cancelable extra is true, so it stays null otherwise.
     */
    private ImageView closeButton;
    private WebView webView;
    private LinearLayout rootLayout;

    /**
     * nextIntent goes into the static closeIntent, so the latest call decides where the close
     * button leads. FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context. customHeader is
     * cast to Serializable, so the map passed must be serializable or null.
     */
    public static void start(final Context context, final Class activityClass, String url, boolean saveSession,
                             boolean loadUrl, boolean appendReferrer, boolean appendDeviceId,
                             boolean cancelable, Intent nextIntent,
                             Map<String, String> customHeader) {
        closeIntent = nextIntent;
        // Every option travels as an extra; a launch that bypasses start() has none, so
        // onPostCreate's defaults apply.
        context.startActivity(new Intent(context, activityClass)
                .putExtra(EXTRA_SAVE_SESSION, saveSession)
                .putExtra(EXTRA_APPEND_REFERRER, appendReferrer)
                .putExtra(EXTRA_APPEND_DEVICE_ID, appendDeviceId)
                .putExtra(EXTRA_LOAD_URL, loadUrl)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CANCELABLE, cancelable)
                .putExtra(EXTRA_HEADER, (Serializable) customHeader)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Starts the intent saved by start(), if any, and then closes this screen.
     */
    private void onCloseClicked(View view) {
        // Null when start() got no next intent or the process was recreated.
        if (closeIntent != null) {
            startActivity(closeIntent);
        }
        finish();
    }

    protected boolean shouldShowProgress() {
        return false;
    }

    /**
     * Returns the WebView's current URL, which can differ from the launched one after redirects or
     * back navigation; calling it before onCreate throws because webView is still null.
     */
    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * Children are added in vertical order, the close button first and then the WebView, so any
     * view added here later goes after them.
     */
    public ViewGroup getContainer() {
        return rootLayout;
    }

    @Override
    public void setCookie(CookieEntry cookie) {
        LogUtil.logValues(LogUtil.webTag, "/*/* cookie set to webView", cookie);
        // The cookie string is the name and the path joined by "; ", so a name A and a path B give
        // "A; B", set for the entry's URL.
        CookieManager.getInstance().setCookie(cookie.getUrl(), cookie.getName() + "; " + cookie.getPath());
        // createInstance must come before the legacy sync manager is used; sync then asks it to
        // write the cookie store to storage.
        CookieSyncManager.createInstance(this).sync();
    }

    /**
     * Called on every load, page start, error and link click, so the subclass must have it ready
     * by onPostCreate.
     */
    protected abstract TrackingController getPresenter();

    @Override
    public void loadHtml(String html) {
        // about:blank first clears the previous page; with a null base URL, relative links in the
        // HTML resolve against about:blank.
        webView.loadUrl("about:blank");
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.invalidate();
    }

    @Override
    public void loadUrl(String url, Map<String, String> customHeader) {
        // When the presenter holds a referral value, that whole string is set as a cookie for the
        // target URL before the request, so the first load already carries it.
        if (getPresenter().getRefCode() != null) {
            CookieManager.getInstance().setCookie(url, getPresenter().getRefCode());
        }
        webView.loadUrl(url, customHeader);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only when no earlier page remains does the default
        // handling close the screen, and closeIntent is not started on this path.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        rootLayout = new LinearLayout(this);
        setContentView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The WebView is built here but added to rootLayout only in onPostCreate, after the
        // optional close button, so that button sits above it.
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        // The default agent string is kept and a fixed client tag is appended, so servers see
        // both.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " MobileAppClient/Android/1.0");

        webView.setWebViewClient(new WebClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView and exists only from Lollipop;
            // older versions keep the platform default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Defaults when an extra is missing: session saving on, every other flag off, url and
        // header null.
        boolean saveSession = getIntent().getBooleanExtra(EXTRA_SAVE_SESSION, true);
        boolean appendReferrer = getIntent().getBooleanExtra(EXTRA_APPEND_REFERRER, false);
        boolean appendDeviceId = getIntent().getBooleanExtra(EXTRA_APPEND_DEVICE_ID, false);
        boolean loadUrl = getIntent().getBooleanExtra(EXTRA_LOAD_URL, false);
        boolean cancelable = getIntent().getBooleanExtra(EXTRA_CANCELABLE, false);
        // start() stored the header as a Serializable map; any other type under this key would
        // throw ClassCastException here.
        Map<String, String> header = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_HEADER);

        if (cancelable) {
            closeButton = new ImageView(this);
            closeButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            closeButton.setImageResource(R.drawable.ic_clear_black_24dp);
            closeButton.setBackgroundResource(R.drawable.cancel_white_oval);
            // setPadding takes raw pixels, so these 6s are not scaled by screen density.
            closeButton.setPadding(6, 6, 6, 6);
            closeButton.setOnClickListener(BaseWebActivity.this::onCloseClicked);

            rootLayout.addView(closeButton);
            // The background colour fills the root behind the close button, giving the row above
            // the WebView a toolbar look.
            int toolbarBackground = getResources().getColor(R.color.nav_bg_color);
            rootLayout.setBackgroundColor(toolbarBackground);
        }

        rootLayout.addView(webView);

        // The presenter decides what to load from these options and receives this activity as the
        // BrowserView to load into.
        getPresenter().loadTrackedUrl(this, url, saveSession, appendReferrer, appendDeviceId, header);
    }

    /**
     * Non-static inner class, so its callbacks reach the enclosing activity's getPresenter(); the
     * stored activity is used only for handleRedirect.
     */
    class WebClient extends WebViewClient {

        private Activity activity;

        public WebClient(BaseWebActivity activity){
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start hands its URL to the presenter so it can read the cookies for that
            // page.
            getPresenter().captureCookies(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            getPresenter().showError("Error " + errorCode, description);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Main-frame errors are reported here and handling stops; on M a subresource error
            // matches neither block and is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                getPresenter().showError(error.getErrorCode() + "", error.getDescription().toString());
                return;
            }
            // From N, a non-redirect subresource failure such as an image returns silently, while
            // a subresource redirect failure still reaches showError.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!request.isForMainFrame() && !request.isRedirect()) {
                    // Errors of subresources are ignored
                    return;
                }
                getPresenter().showError(error.getErrorCode() + "", error.getDescription().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The status code is only logged; no error is shown and the page stays as loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.logValues(LogUtil.webTag, "HTTPError", errorResponse.getStatusCode());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only the primary error code is logged; neither handler.proceed() nor
            // handler.cancel() is called here.
            LogUtil.logValues(LogUtil.webTag, "SSLError", error.getPrimaryError());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link or redirect is handed to the presenter, and returning true stops the
            // WebView from loading it, so navigation happens only if the presenter loads
            // something.
            getPresenter().handleRedirect(url, activity);
            return true;
        }
    }
}
