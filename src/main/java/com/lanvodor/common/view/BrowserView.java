package com.lanvodor.common.view;

import com.lanvodor.common.core.CookieEntry;

import java.util.Map;

/**
 * The page that TrackingController drives.
 */
public interface BrowserView {
    void loadUrl(String url, Map<String, String> customHeader);

    void loadHtml(String html);

    void setCookie(CookieEntry cookie);
}
