package com.lanvodor.common.log;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpLogUtil {
    private static boolean verbose;


    public static HttpLoggingInterceptor getFacebookLogInterceptor() {
        return createInterceptor("fbhttp", HttpLoggingInterceptor.Level.BASIC);
    }
    public static HttpLoggingInterceptor getSlotLogInterceptor() {
        return createInterceptor("slot-http", HttpLoggingInterceptor.Level.BODY);
    }

    public static HttpLoggingInterceptor createInterceptor(String tag, HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(body -> logJsonBody(tag, body));
        interceptor.setLevel(level);
        return interceptor;
    }

    private static void logJsonBody(String tag, String body) {
        if (verbose) {
            try {

                LogUtil.logDebug(tag, new JSONObject(body).toString(4));
            } catch (JSONException e) {
                try {
                    LogUtil.logDebug(tag, new JSONArray(body).toString(4));
                } catch (JSONException e2) {
                    LogUtil.logDebug(tag, "\t" + body);
                }
            }
        }
    }

    public static void setVerbose(boolean verbose) {
        HttpLogUtil.verbose = verbose;
    }


}
