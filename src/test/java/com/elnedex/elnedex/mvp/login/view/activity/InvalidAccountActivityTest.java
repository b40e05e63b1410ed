package com.elnedex.elnedex.mvp.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The no-permission / trial page: it loads its URL and answers the page's zhichaoapp:// links. */
@RunWith(RobolectricTestRunner.class)
public class InvalidAccountActivityTest {
    /**
     * The activity loads this URL unchanged, so the first test compares the WebView's last loaded
     * URL with it character for character.
     */
    private static final String URL = "http://127.0.0.1/elnedex/regist?token=t&permission=0";

    private static InvalidAccountActivity open() {
        // App.instance serves as the context because the activity does not exist yet; both extras
        // are read when the activity is created.
        Intent intent = new Intent(App.instance, InvalidAccountActivity.class).putExtra("url", URL).putExtra("phone", "13800000004");
        // setup() runs create, start and resume, so the WebView has its client and has begun
        // loading before the test reads it.
        return Robolectric.buildActivity(InvalidAccountActivity.class, intent).setup().get();
    }

    /** The page following a link, as the WebView asks its client. */
    private static boolean follow(InvalidAccountActivity page, String url) {
        WebView web = page.findViewById(R.id.mWbView);
        // The client comes from the shadow, so it is the one the activity set; a new WebViewClient
        // here would test none of the page's link handling.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Only getUrl drives the handling checked here; the other members describe a plain
        // main-frame GET tap. The result is true when the client took the link itself instead of
        // letting the WebView load it.
        return client.shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void startTrialStoresTheLoginAndOpensHome() {
        InvalidAccountActivity page = open();
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.mWbView)).getLastLoadedUrl());

        // True shows the app consumed the custom scheme instead of the WebView trying to load it.
        assertTrue(follow(page, "zhichaoapp://starttrial"));

        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOtherLinksDialGoBackOrStayInThePage() {
        InvalidAccountActivity page = open();
        // The phone query parameter becomes a tel: URI on an ACTION_DIAL intent, so
        // phone=4008001234 gives tel:4008001234.
        follow(page, "zhichaoapp://dial?phone=4008001234");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // An http link starts no activity; the check only proves the WebView ends up loading it.
        follow(page, "http://127.0.0.1/elnedex/pay");
        assertEquals("http://127.0.0.1/elnedex/pay", shadowOf((WebView) page.findViewById(R.id.mWbView)).getLastLoadedUrl());

        // The back link is followed last because it finishes the activity.
        follow(page, "zhichaoapp://back");
        assertTrue(page.isFinishing());
    }
}
