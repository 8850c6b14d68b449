package com.lanvodor.common.core;

import android.app.Application;
import android.content.ClipboardManager;
import android.util.Log;

import com.lanvodor.common.log.Base64Util;
import com.lanvodor.common.log.CharUtil;
import com.lanvodor.common.log.ClipboardUtil;
import com.lanvodor.common.log.HttpLogUtil;
import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.log.WordLists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void enableLogs() {
        LogUtil.setEnabled(true);
        HttpLogUtil.setVerbose(false);
    }

    private static String lastLog(String tag) {
        return ShadowLog.getLogsForTag(tag).isEmpty() ? null
                : ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    @Test
    public void logUtilLogsToastsAndKeepsItsLog() {
        LogUtil.setEnabled(true);
        LogUtil.logValues("helpers", "values", 1, null, "x");
        assertEquals("values : 1 Null x ", lastLog("helpers"));

        LogUtil.setEnabled(false);
        LogUtil.logValues("helpers", "hidden");
        assertEquals("values : 1 Null x ", lastLog("helpers"));

        LogUtil.toastMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        LogUtil.appendLog("first");
        LogUtil.appendLog("second");
        assertEquals("first\nsecond\n", LogUtil.getLogText(app));
    }

    @Test
    public void httpInterceptorLogsJsonBodiesOnlyWhenVerbose() throws Exception {
        HttpLoggingInterceptor interceptor = HttpLogUtil.getSlotLogInterceptor();
        assertEquals(HttpLoggingInterceptor.Level.BODY, interceptor.getLevel());
        assertEquals(HttpLoggingInterceptor.Level.BASIC, HttpLogUtil.getFacebookLogInterceptor().getLevel());
        // The server's part: an answer made on this machine, no connection
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"coins\":5}"))
                        .build())
                .build();
        Request request = new Request.Builder().url("http://localhost/wallet").build();

        client.newCall(request).execute().close();
        assertNull(lastLog("slot-http"));

        HttpLogUtil.setVerbose(true);
        LogUtil.setEnabled(true);
        client.newCall(request).execute().close();
        assertTrue(ShadowLog.getLogsForTag("slot-http").stream()
                .anyMatch(entry -> entry.msg.equals("{\n    \"coins\": 5\n}") && entry.type == Log.DEBUG));
    }

    @Test
    public void errorsBecomeToastsAndLogs() {
        new ErrorCallback().onReady(new ApiException(ApiException.ErrorType.NO_CONNECTION));
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());

        // With debug off (the app's setting) users read a plain message; with it on, the details
        LogUtil.setEnabled(false);
        ErrorDispatcher.dispatch(new ApiException(ApiException.ErrorType.OTHER, "server said no"));
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertNull(lastLog(LogUtil.TAG));

        LogUtil.setEnabled(true);
        ErrorDispatcher.dispatch(new ApiException(ApiException.ErrorType.OTHER, "server said no"));
        assertEquals("server said no", ShadowToast.getTextOfLatestToast());
        assertEquals("server said no : ", lastLog(LogUtil.TAG));
    }

    @Test
    public void cookieEntriesFindPairsAndCompareHosts() {
        String cookies = "a=1; PHPSESSID=abc; empty=; b=x=y";
        assertEquals("PHPSESSID=abc", CookieEntry.findCookiePair(cookies, "PHPSESSID"));
        assertEquals("abc", CookieEntry.findCookie(cookies, "PHPSESSID", false));
        assertNull(CookieEntry.findCookiePair(cookies, "empty"));
        assertNull(CookieEntry.findCookiePair(cookies, "b"));
        assertNull(CookieEntry.findCookiePair(null, "a"));

        assertTrue(CookieEntry.sameHost("http://localhost/a", "https://localhost/b?c=1"));
        assertFalse(CookieEntry.sameHost("http://localhost/a", "http://127.0.0.2/"));
        assertFalse(CookieEntry.sameHost(null, "http://localhost/"));
        assertFalse(CookieEntry.sameHost("localhost", "http://localhost/"));

        CookieEntry entry = new CookieEntry("abcde", "http://localhost/");
        assertEquals("\t\t\tcde", entry.toString());
        assertEquals("path=http://localhost/", entry.getPath());
    }

    @Test
    public void smallHelpersDoTheirOneThing() {
        assertEquals("sig", Base64Util.decodeBase64Twice(Base64Util.encodeBase64Twice("sig")));
        assertEquals("YzJsbgo=\n", Base64Util.encodeBase64Twice("sig"));
        assertEquals("abc", CharUtil.joinChars('a', 'b', 'c'));
        assertEquals("a,b", FileTools.join(Arrays.asList("a", "b"), ","));
        assertEquals("", FileTools.join(Collections.emptyList(), ","));
        FileTools.printRandomized(new String[0]);

        ClipboardUtil.copyText(app, "copied");
        assertEquals("copied", app.getSystemService(ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString());

        assertEquals(WordLists.primaryWords.size() + WordLists.secondaryWords.size()
                + WordLists.commonWords.size() + WordLists.extraWords.size(), WordLists.getWords().size());
    }
}
