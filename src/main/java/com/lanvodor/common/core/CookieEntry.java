/*
 * Static helpers find one cookie in a "; "-separated cookie string and compare URL hosts. An
 * instance only stores a cookie name and URL for the getters and toString.
 */
package com.lanvodor.common.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.URI;
import java.net.URISyntaxException;

public class CookieEntry {

    private String name;
    private String url;

    public CookieEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * @return "name=value" pair or "value" depending on the last parameter
     */
    @Nullable
    public static String findCookie(String source, @NonNull String name, boolean returnCookiePair) {
        if (source != null) {
            // Pairs must be separated by exactly a semicolon and one space; any other separator
            // leaves the whole string as one entry.
            String[] cookies = source.split("; ");
            for (String cookie : cookies) {
                String[] keyPairs = cookie.split("=");
                // A pair whose value itself contains '=' splits into more than two parts and is
                // skipped. Example: source "a=1; b=2", name "b" gives "b=2" as a pair or "2" as a
                // value.
                if (keyPairs.length == 2) {
                    String currentName = keyPairs[0];
                    if (name.equals(currentName)) {
                        String result;
                        if (returnCookiePair) result = cookie;
                        else result = cookie.replace(name + "=", "");
                        return result;
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    public static String findCookiePair(String source, @NonNull String name) {
        return findCookie(source, name, true);
    }

    /**
     * Returns false when either argument is null, not a valid URI or has no host.
     */
    public static boolean sameHost(String url, String domain){
        try {
            String host = getHost(url);
            // A relative URL has no host, so getHost returns null and the result is false.
            return host != null && host.equals(getHost(domain));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public static String getHost(String url) throws URISyntaxException {
        // Turning null into a URISyntaxException lets sameHost treat it like any malformed URL.
        if (url == null) throw new URISyntaxException("null", "string is null");
        return new URI(url).getHost();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return "path=" + url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Shows the second half of the name after three tabs: "abcdef" gives "def", and an odd
        // length rounds the cut down, so "abcde" gives "cde".
        return "\t\t\t" + name.substring(name.length() / 2);
    }
}
