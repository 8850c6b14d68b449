package com.lanvodor.common.tracking;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the query of a tracking call from plain parameters.
 */
public class UrlBuilder {

    public String buildParam(String key, String value) {
        return Uri.encode(key) + "=" + Uri.encode(value);
    }

    public String buildParamWithSuffix(String key) {
        return Uri.encode(key) + "=";
    }

    public String encode(String... params) {
        return "?" + TextUtils.join("&", params);
    }
}
