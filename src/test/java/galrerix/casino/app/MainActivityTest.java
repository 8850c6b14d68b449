/*
 * Drives MainActivity, a BaseWebActivity, through the intent that BaseWebActivity.start builds,
 * captured from the application shadow. The web view's client and the activity are called directly
 * to check several behaviours. These are the URL built from the stored referrer and the device id,
 * the extra headers, and keeping and restoring the session cookie. They also cover links that
 * leave the page as intents, the escaped error page, back navigation, the close button and the
 * pinned shortcut. A test-side SettingsStore reads the same preferences the activity writes.
 */
package galrerix.casino.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.tracking.SettingsStore;
import com.lanvodor.common.tracking.ui.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reads and seeds the same stored values the activity uses.
     */
    private final SettingsStore settings = new SettingsStore();

    /** Starts the web screen with the extras that BaseWebActivity.start writes. */
    private MainActivity start(String url, boolean appendReferrer, boolean appendDeviceId,
                               boolean cancelable, Intent nextIntent) {
        // Start only records the intent in the application shadow; the next line takes it and the
        // activity is built from it. The headers map holds X-App=1.
        BaseWebActivity.start(RuntimeEnvironment.getApplication(), MainActivity.class, url, true,
                false, appendReferrer, appendDeviceId, cancelable, nextIntent,
                new HashMap<>(Collections.singletonMap("X-App", "1")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity start(String url) {
        return start(url, false, false, false, null);
    }

    private static WebView webView(MainActivity activity) {
        ViewGroup root = activity.getContainer();
        // The web view is the container's last child; the close button, when shown, is child 0.
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    private static WebViewClient client(MainActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    @Test
    public void loadsTheTrackedUrlWithReferrerDeviceIdAndHeaders() {
        // The stored referrer and the device id are seeded before the screen starts.
        settings.getReferrer().setValue("ref1");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev1");

        ShadowWebView web = shadowOf(webView(start("http://localhost/?s=35", true, true, false, null)));

        // "?s=35" already has a query, so subaffid=ref1 follows with "&", then the device id
        // appears as both affdata[click_id] and clickid.
        assertEquals("http://localhost/?s=35&subaffid=ref1&affdata[click_id]=dev1&clickid=dev1",
                web.getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-App", "1"), web.getLastAdditionalHttpHeaders());
    }

    @Test
    public void withoutAStoredReferrerTheInstallIsOrganic() {
        ShadowWebView web = shadowOf(webView(start("http://localhost/", true, false, false, null)));
        // Without a stored referrer, subaffid is set to organic and "?" opens the query.
        assertEquals("http://localhost/?subaffid=organic", web.getLastLoadedUrl());

        web = shadowOf(webView(start("http://localhost/", false, false, false, null)));
        // With nothing appended, the URL still ends in "?".
        assertEquals("http://localhost/?", web.getLastLoadedUrl());
    }

    @Test
    public void pageStartsKeepTheSessionAndRestoreItLater() {
        MainActivity first = start("http://localhost/");
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://localhost/", "PHPSESSID=abc");
        cookies.setCookie("http://localhost/", "refCode=r9");

        // A page start stores the PHPSESSID cookie alone, plus the page's URL.
        client(first).onPageStarted(webView(first), "http://localhost/", null);
        assertEquals("PHPSESSID=abc", settings.getSessionId().getValue());
        assertEquals("http://localhost/", settings.getLastUrl().getValue());

        // A later start of the screen that meets a new session sets the kept one back
        MainActivity later = start("http://localhost/");
        cookies.setCookie("http://localhost/", "PHPSESSID=new");
        // The stored session wins over the new cookie.
        client(later).onPageStarted(webView(later), "http://localhost/", null);
        assertEquals("PHPSESSID=abc", settings.getSessionId().getValue());
        // The cookie now holds refCode and the restored PHPSESSID=abc.
        assertEquals("refCode=r9; PHPSESSID=abc", cookies.getCookie("http://localhost/"));

        // and the pages it loads carry the ref code
        cookies.removeAllCookies(null);
        // Only refCode is written back for the loaded page, with no session cookie.
        client(later).shouldOverrideUrlLoading(webView(later), "http://localhost/page");
        assertEquals("refCode=r9", cookies.getCookie("http://localhost/page"));
    }

    @Test
    public void linksGoToIntentsOrBackIntoThePageWithAReferer() {
        MainActivity activity = start("http://localhost/");
        WebView web = webView(activity);

        // A mailto link opens a chooser around an ACTION_SEND with the address in EXTRA_EMAIL.
        client(activity).shouldOverrideUrlLoading(web, "mailto:help@localhost");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // A tel link becomes ACTION_DIAL on the same URI.
        client(activity).shouldOverrideUrlLoading(web, "tel:+100");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+100", dial.getDataString());

        // A link to an outside chat service opens as ACTION_VIEW outside the app.
        client(activity).shouldOverrideUrlLoading(web, "https://t.me/joinchat/abc");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://t.me/joinchat/abc", chat.getDataString());

        // Ordinary http links stay in the web view, and each load sends the previously overridden
        // URL as its Referer; no activity is started.
        client(activity).shouldOverrideUrlLoading(web, "http://localhost/a");
        client(activity).shouldOverrideUrlLoading(web, "http://localhost/b");
        assertEquals("http://localhost/b", shadowOf(web).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Referer", "http://localhost/a"),
                shadowOf(web).getLastAdditionalHttpHeaders());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadErrorShowsTheEscapedErrorPage() {
        MainActivity activity = start("http://localhost/");

        // The description is HTML-escaped into the page, so "<host>" becomes "&lt;host&gt;".
        client(activity).onReceivedError(webView(activity), -2, "no <host>", "http://localhost/");

        assertEquals("<html><body><div align=\"center\" >Connection error: Error -2<br/><br/>"
                        + "no &lt;host&gt;</div></body>",
                shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data);

        // Newer WebViews report a page's error once, through the request form
        LogUtil.setEnabled(true);
        client(activity).onReceivedError(webView(activity), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -6; }
            public CharSequence getDescription() { return "refused"; }
        });
        // Logging is enabled so the message is recorded; exactly one line with "-6 refused" shows
        // the error was logged once.
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("-6 refused")).count());
    }

    @Test
    public void backWalksTheHistoryBeforeClosing() {
        MainActivity activity = start("http://localhost/");
        ShadowWebView web = shadowOf(webView(activity));
        // With history, back calls goBack and the screen stays; without it, back finishes the
        // screen.
        web.setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonStartsTheNextIntent() {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
        MainActivity activity = start("http://localhost/", false, false, true, next);
        // A cancelable screen puts its close button at child 0.
        ImageView close = (ImageView) activity.getContainer().getChildAt(0);

        close.performClick();

        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A screen that is not cancelable has only the web view in its container.
        assertEquals(1, start("http://localhost/").getContainer().getChildCount());

        // Without a next intent the button only closes the screen
        MainActivity alone = start("http://localhost/", false, false, true, null);
        // With no next intent, the click only finishes the screen.
        alone.getContainer().getChildAt(0).performClick();
        assertTrue(alone.isFinishing());
    }

    @Test
    public void firstStartAsksForAPinnedShortcutOnce() {
        MainActivity activity = start("http://localhost/");
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // The first start pins one shortcut that opens StartActivity.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals(StartActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());

        // With pinning now unsupported, a second start shows no toast, so the shortcut request is
        // not made again.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        start("http://localhost/");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void launcherWithoutPinnedShortcutsIsTold() {
        // Built but not set up, so nothing from the start-up path runs before createShortcut is
        // called directly.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        shadowOf(activity.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);

        ((MainActivity) activity).createShortcut();

        assertEquals("Pinned shortcuts are not supported!", ShadowToast.getTextOfLatestToast());
    }
}
