/*
 * Robolectric tests that drive the launcher screen, HomeScreen, by calling its WebView callbacks,
 * buttons, long-press listener, back handling and lifecycle directly, then read what the shadow
 * WebView was last asked to load. Each test starts from launch(), which builds a fresh activity
 * from the package's launch intent and keeps its shadow WebView and installed WebViewClient.
 * assertLoaded is the shared check: every load, including the error page, must carry the same
 * three app headers. Values written through ShareData within a test are what the resume and
 * settings flows read back.
 */
package com.vallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The page HomeScreen loads at launch and whenever no other URL is chosen.
     */
    static final String PORTAL = "https://app.portal.example/";
    /**
     * The bundled asset page the screen loads in place of a failed or 404 page.
     */
    static final String ERROR_PAGE = "file:///android_asset/error-page.html";

    ActivityController<HomeScreen> controller;
    HomeScreen home;
    ShadowWebView web;
    WebViewClient client;

    @Before
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.vallatix");
        // Fails early if the manifest's launcher activity is not HomeScreen.
        assertEquals(HomeScreen.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the first portal load has already happened
        // when a test begins.
        controller = Robolectric.buildActivity(HomeScreen.class, launcher).setup();
        home = controller.get();
        // The shadow records the last URL and headers passed to loadUrl, and the client is the one
        // HomeScreen installed, so tests call its callbacks as the WebView would.
        web = shadowOf(home.webview);
        client = web.getWebViewClient();
    }

    /**
     * The version header is compared with the installed package's versionName rather than a
     * literal, so it follows the manifest.
     */
    void assertLoaded(String url) throws Exception {
        assertEquals(url, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("android", headers.get("x-app"));
        assertEquals("com.vallatix", headers.get("x-app-package"));
        assertEquals(home.getPackageManager().getPackageInfo("com.vallatix", 0).versionName, headers.get("x-app-version"));
    }

    @Test
    public void launcherOpensPortalWithAppHeaders() throws Exception {
        // The application object must be App, with its analytics field set by the time the screen
        // is up.
        assertTrue(((App) RuntimeEnvironment.getApplication()).analytics != null);
        assertLoaded(PORTAL);
    }

    @Test
    public void pageLoadShowsProgressThenPageAndKeepsPageHiddenAfterError() {
        client.onPageStarted(home.webview, PORTAL + "jobs", null);
        // The error overlay stays visible while a page loads, showing the progress spinner but not
        // the retry button.
        assertEquals(View.VISIBLE, home.rlerror.getVisibility());
        assertEquals(View.VISIBLE, home.mProgress.getVisibility());
        assertEquals(View.GONE, home.mRetry.getVisibility());
        // The started URL is remembered as backupurl, which the retry button later reloads.
        assertEquals(PORTAL + "jobs", home.backupurl);

        client.onPageFinished(home.webview, PORTAL + "jobs");
        assertEquals(View.GONE, home.rlerror.getVisibility());
        assertEquals(View.VISIBLE, home.webview.getVisibility());

        client.onReceivedError(home.webview, WebViewClient.ERROR_HOST_LOOKUP, "no host", PORTAL);
        client.onPageFinished(home.webview, PORTAL);
        // After an error, a later onPageFinished for the same URL must not reveal the WebView
        // again.
        assertEquals(View.GONE, home.webview.getVisibility());
    }

    @Test
    public void loadErrorsAnd404TitleLoadErrorPage() throws Exception {
        // The older onReceivedError form, with code, description and URL, loads the error page
        // with headers.
        client.onReceivedError(home.webview, WebViewClient.ERROR_CONNECT, "refused", PORTAL);
        assertLoaded(ERROR_PAGE);

        // Reloads the portal so the next checks can tell whether the error page was loaded again.
        home.webview.loadUrl(PORTAL);
        WebResourceError refused = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "refused";
            }
        };
        // An error from a request that is not for the main frame, such as an image, leaves the
        // last load unchanged; only the main-frame error below loads the error page.
        client.onReceivedError(home.webview, request(false), refused);
        assertEquals(PORTAL, web.getLastLoadedUrl());
        client.onReceivedError(home.webview, request(true), refused);
        assertLoaded(ERROR_PAGE);

        home.webview.loadUrl(PORTAL);
        // A page titled "404 Not Found" puts "404" into the visible error text and loads the error
        // page.
        web.getWebChromeClient().onReceivedTitle(home.webview, "404 Not Found");
        assertEquals("404", home.error.getText().toString());
        assertEquals(View.VISIBLE, home.error.getVisibility());
        assertLoaded(ERROR_PAGE);
    }

    /**
     * Builds a fake request by dynamic proxy: getUrl answers PORTAL and every other method answers
     * mainFrame, so only getUrl and boolean methods such as isForMainFrame can be called on it.
     */
    WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(PORTAL) : mainFrame);
    }

    /**
     * Records which of proceed or cancel the screen called last, so the test can see the answer to
     * the SSL error.
     */
    static class Handler extends SslErrorHandler {
        String called;

        @Override
        public void proceed() {
            called = "proceed";
        }

        @Override
        public void cancel() {
            called = "cancel";
        }
    }

    @Test
    public void sslErrorIsShownAndCancelledOnEitherButton() {
        Handler handler = new Handler();
        // No SslError object is passed, so the dialog must not read one; its message is the fixed
        // string resource.
        client.onReceivedSslError(home.webview, handler, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.notification_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the handler is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", handler.called);
        // Cleared so the second check proves the negative button calls cancel itself.
        handler.called = null;

        client.onReceivedSslError(home.webview, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", handler.called);
    }

    @Test
    public void linksLoadInTheWebView() throws Exception {
        // True means the client handled the link itself, loading it in the same WebView with the
        // app headers.
        assertTrue(client.shouldOverrideUrlLoading(home.webview, PORTAL + "job/42"));
        assertLoaded(PORTAL + "job/42");
    }

    @Test
    public void buttonsReloadBackupPortalAndJobSeekerPage() throws Exception {
        client.onPageStarted(home.webview, PORTAL + "search", null);
        home.mRetry.performClick();
        assertLoaded(PORTAL + "search");
        // The error page starting does not replace backupurl, so retry still reloads the search
        // page.
        client.onPageStarted(home.webview, ERROR_PAGE, null);
        home.mRetry.performClick();
        assertLoaded(PORTAL + "search");
        home.fab.performClick();
        assertLoaded(home.webjobseeker);
        // The logo click after this must load the portal whatever retry loaded.
        home.mRetry.performClick();
        home.localLogo.performClick();
        assertLoaded(PORTAL);
    }

    @Test
    public void threeLongPressesOpenSettings() {
        View.OnLongClickListener longPress = shadowOf(home.webview).getOnLongClickListener();
        longPress.onLongClick(home.webview);
        longPress.onLongClick(home.webview);
        // Two presses start nothing; getNextStartedActivity also consumes each intent it returns.
        assertNull(shadowOf(home).getNextStartedActivity());
        longPress.onLongClick(home.webview);
        assertEquals(Setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        longPress.onLongClick(home.webview);
        // A fourth press starts nothing more.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        web.setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(home.isFinishing());

        web.setCanGoBack(false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeItemGoesBackInHistoryElseCloses() {
        web.setCanGoBack(true);
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(home.isFinishing());

        web.setCanGoBack(false);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeLoadsChosenUrlElsePortalAndKeepsPageWhenNothingChanged() throws Exception {
        client.shouldOverrideUrlLoading(home.webview, PORTAL + "job/42");
        // A full stop and restart with no new choice keeps the followed link as the last load
        // rather than going back to the portal.
        controller.pause().stop().restart().start().resume();
        assertLoaded(PORTAL + "job/42");

        // A URL saved under "durl" is loaded on the next resume, with a toast showing it.
        new ShareData(home).SaveVal("durl", "https://other.example.org/");
        controller.pause().resume();
        assertLoaded("https://other.example.org/");
        assertEquals("Checking ...   https://other.example.org/", ShadowToast.getTextOfLatestToast());

        // An empty "durl" sends the screen back to the portal.
        new ShareData(home).SaveVal("durl", "");
        controller.pause().resume();
        assertLoaded(PORTAL);
    }
}
