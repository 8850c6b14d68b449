/*
 * Works out which URL to open, then launches MainActivity with it. With a stored push token it
 * starts from the configured URL, adding a token-registration path for certain site IDs. A url
 * extra on the launching intent overrides that choice. If the result is longer than three
 * characters it opens MainActivity and finishes; otherwise this activity stays on screen.
 */
package galrerix.casino.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import com.lanvodor.common.tracking.ui.BaseWebActivity;

public class StartActivity extends AppCompatActivity {
    private String targetUrl;
    private SharedPreferences prefs;

    public StartActivity() {
        this.targetUrl = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.prefs = this.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
        String token = this.prefs.getString("push_token", "");
        // A token of zero or one character skips the configured URL entirely and leaves targetUrl
        // empty.
        if (token.length() > 1) {
            final String DEFAULT_URL = ConfigReader.getInstance().getUrl();
            String first_login = "";
            try {
                // Defaults to true. On the first run with a token it adds a redirect to the
                // registration popup, then clears the flag.
                if (this.prefs.getBoolean("first_login", true)) {
                    first_login = "&redirect=" + URLEncoder.encode("/#popup-reg", "utf-8");
                    this.prefs.edit().putBoolean("first_login", false).apply();
                }
                Uri dUri = Uri.parse(DEFAULT_URL);
                String dSiteId = dUri.getQueryParameter("s");
                // Only s values 35, 39 and 53 get the registration path. Any other value, or none,
                // uses the configured URL unchanged.
                if (dSiteId != null
                        && (dSiteId.equals("35") || dSiteId.equals("39") || dSiteId.equals("53"))) {

                    // The token and application ID are each encoded, then the whole path including
                    // first_login is encoded again as the url parameter. For token abc, the inner
                    // text is
                    // push-notification/mobile-application/save?x-app-token-id=abc&x-app-name=<encoded
                    // ID>. The outer encoding turns its ? into %3F and & into %26.
                    this.targetUrl = DEFAULT_URL + "&url="
                            + URLEncoder.encode("push-notification/mobile-application/save?x-app-token-id="
                            + URLEncoder.encode(token, "utf-8") + "&x-app-name="
                            + URLEncoder.encode(BuildConfig.APPLICATION_ID, "utf-8")
                            + first_login, "utf-8");

                } else this.targetUrl = DEFAULT_URL;


            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (this.getIntent().getExtras() != null) {
            try {
                // If extras exist but hold no url, get returns null and toString throws. The catch
                // then leaves push_url and targetUrl as they were.
                this.prefs.edit().putString("push_url", this.getIntent().getExtras().get("url").toString()).apply();
                this.targetUrl = this.getIntent().getExtras().get("url").toString();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Three characters or fewer, including the empty default, keeps this activity open without
        // navigating.
        if (this.targetUrl.length() > 3) {
            BaseWebActivity.start(this,MainActivity.class,this.targetUrl, true, false, false, false, false, null, new HashMap<String, String>());
            // push_url is removed as soon as the launch is made, so it stays stored only when no
            // navigation happened.
            this.prefs.edit().remove("push_url").apply();
            finish();
        }
    }
}
