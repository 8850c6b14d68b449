/*
 * Drives a BrowserView through a tracked session. It builds the start URL with referrer, ref code
 * and click id parameters, loads it, routes later navigations, and keeps the session cookie in a
 * SettingsStore. loadTrackedUrl must run first, because it sets the view, URL and cookie flag that
 * the other methods use. captureCookies reads the session and ref code cookies for a URL and keeps
 * the ref code. It then passes the session cookie on to be saved or replaced by the stored one.
 */
package com.lanvodor.common.tracking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lanvodor.common.core.CookieEntry;
import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.view.BrowserView;

import java.util.HashMap;
import java.util.Map;

public class TrackingController {

    private final SettingsStore sessionStore;
    private BrowserView webView;
    private String url;
    private boolean saveCookies;

    private String refCode;
    private static String sessionIdKey = "PHPSESSID";
    private static String refCodeKey = "refCode";
    private static String affIdKey = "subaffid";
    private String lastUrl;
    private CookieEntry lastCookie;
    private Map<String, String> headers;
    private DeviceIdProvider deviceIdProvider;
    private static final String clickIdAffKey = "affdata[click_id]";
    private static final String clickIdParam = "clickid";

    public TrackingController(SettingsStore sessionStore, DeviceIdProvider deviceIdProvider) {
        this.sessionStore = sessionStore;
        this.deviceIdProvider = deviceIdProvider;
    }

    private void onCookieReceived(CookieEntry cookie) {
        if (saveCookies) {
            LogUtil.logValues(LogUtil.webTag, "cookie received", cookie.getUrl());
            // Host change is judged against the stored URL before the next line overwrites it, so
            // these lines must stay in this order.
            boolean loadedDomainChanged = !CookieEntry.sameHost(cookie.getUrl(), sessionStore.getLastUrl().getValue());
            boolean cookieAbsent = sessionStore.getSessionId().getValue() == null;
            sessionStore.getLastUrl().setValue(cookie.getUrl());
            // Saves the new cookie when none is stored, the host changed, or its name differs from
            // the last one seen. Otherwise the stored session id is written back into the view.
            if (cookieAbsent || loadedDomainChanged || (lastCookie != null && !cookie.getName().equals(lastCookie.getName()))) {
                saveCookies(cookie);
            } else {
                restoreCookies(cookie);
            }
            lastCookie = cookie;
        }
    }

    private void restoreCookies(CookieEntry cookie) {
        // Pairs the stored session id with the current URL, so the view keeps the saved session
        // rather than the new one.
        CookieEntry copy = new CookieEntry(sessionStore.getSessionId().getValue(), cookie.getUrl());
        LogUtil.logValues(LogUtil.webTag, "restoring saved cookies... ", copy.getUrl());
        webView.setCookie(copy);
    }

    private void saveCookies(CookieEntry cookie) {
        LogUtil.logValues(LogUtil.webTag, "save url and cookie", cookie.getUrl());
        sessionStore.getSessionId().setValue(cookie.getName());
        sessionStore.getLastUrl().setValue(cookie.getUrl());
    }

    private void update() {
        LogUtil.logValuesDefaultTag(LogUtil.webTag, "load url", this.url);
        webView.loadUrl(this.url, headers);
    }

    public String getRefCode() {
        return this.refCode;
    }

    public void loadTrackedUrl(BrowserView view, String url, boolean saveCookies, boolean addAffId, boolean addClickId, Map<String, String> headers) {
        this.headers = headers;
        StringBuilder sb = new StringBuilder(url);
        if (addAffId) {
            // A null or empty referrer becomes "organic". If the URL already ends with "=", the
            // referrer fills that value. Otherwise "subaffid=" is added after a "?" or "&" as
            // needed, so "/p" with "abc" becomes "/p?subaffid=abc".
            String referrer = sessionStore.getReferrer().getValue();
            if (referrer == null) {
                referrer = "organic";
            }
            if (referrer.length() == 0) {
                referrer = "organic";
            }
            if (!sb.toString().endsWith("=")) {
                if (!sb.toString().endsWith("&") && !sb.toString().endsWith("?")) {
                    String paramDelim = sb.toString().contains("?") ? "&" : "?";
                    sb.append(paramDelim);
                }
                sb.append(affIdKey);
                sb.append("=");
            }
            sb.append(referrer);
        } else if (!sb.toString().contains("?")) {
            sb.append("?");
        }


        // Adds a separator before the ref code. The ref code is skipped when it is null or only
        // the bare "refCode=".
        if (!sb.toString().endsWith("&")) {
            sb.append("&");
        }
        if (refCode != null && !refCode.equals(refCodeKey + "=")) {
            sb.append(getRefCode());
        }
        if (addClickId) {
            if (!sb.toString().endsWith("&")) {
                sb.append("&");
            }
            // The same device id is sent under two keys, affdata[click_id] and clickid.
            String deviceId = deviceIdProvider.getDeviceId();
            sb.append(clickIdAffKey);
            sb.append("=");
            sb.append(deviceId);
            sb.append("&");
            sb.append(clickIdParam);
            sb.append("=");
            sb.append(deviceId);
        }

        // Drops one trailing "&" left by the steps above, so "/p?&" becomes "/p?".
        if (sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        this.url = sb.toString();
        this.webView = view;
        this.saveCookies = saveCookies;
        update();
    }

    /**
     * mailto, tel and Telegram invite links go to other apps through intents. Any other URL loads
     * in the view with the previous redirect as its Referer header, then becomes that previous
     * URL.
     */
    public void handleRedirect(String url, Activity activity) {
        LogUtil.logValues(LogUtil.webTag, "/*/* load redirect", url);
        if (url.startsWith("mailto")) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            // Removes the scheme so only the address goes into EXTRA_EMAIL.
            String receivers = url.replace("mailto:", "");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{receivers});
            activity.startActivity(Intent.createChooser(email, "Mail to Support"));
        } else if (url.startsWith("tel:")) {
            Intent phone = new Intent(Intent.ACTION_DIAL);
            phone.setData(Uri.parse(url));
            activity.startActivity(phone);
        } else if (url.startsWith("https://t.me/joinchat")) {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(telegram);
        } else {
            HashMap<String, String> map = new HashMap<>();
            if (lastUrl != null) {
                map.put("Referer", lastUrl);
            }
            webView.loadUrl(url, map);
            lastUrl = url;
        }
    }


    public void showError(String error, String description) {
        LogUtil.logValuesDefaultTag(LogUtil.webTag, error, description);
        // Both values are HTML-escaped, and String.valueOf turns null into "null", so any input
        // shows as plain text.
        String html = "<html><body><div align=\"center\" >"
                + "Connection error: " + TextUtils.htmlEncode(String.valueOf(error)) + "<br/><br/>"
                + TextUtils.htmlEncode(String.valueOf(description)) + "</div>"
                + "</body>";
        webView.loadHtml(html);
    }

    public void captureCookies(String url) {
        String cookieString = CookieManager.getInstance().getCookie(url);
        String cookieValue = CookieEntry.findCookiePair(cookieString, sessionIdKey);
        String refCodeValue = CookieEntry.findCookiePair(cookieString, refCodeKey);
        // Acts only when both cookies are found. The ref code is then used by the next
        // loadTrackedUrl.
        if (cookieValue != null && refCodeValue != null) {
            refCode = refCodeValue;
            onCookieReceived(new CookieEntry(cookieValue, url));
        }
    }

    public SettingsStore getSessionStore() {
        return sessionStore;
    }
}
