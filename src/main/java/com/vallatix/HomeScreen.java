/*
 * Shows the web portal in a single WebView and switches between the page, a progress overlay and
 * an error overlay as loads start, finish or fail. onCreate wires up the views, the WebView
 * settings and the clients, then loads the base site. OpenWebClient and the title callback set the
 * shared errorState field; onPageStarted resets it and onPageFinished reads it to decide whether
 * the WebView is shown. Every load goes through getHeader so requests carry the app headers.
 * onResume loads the URL chosen in Setting (stored as "durl") or the base site, and a third long
 * press on the page opens Setting.
 */
package com.vallatix;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    WebView webview;
    ProgressBar mProgress;
    LinearLayout mHeader;
    RelativeLayout rlerror, rlerror2;
    TextView error;
    ImageView mRetry;
    ImageView localLogo;
    FloatingActionButton fab;
    int loadingFirst = 0;
    /**
     * Host and path without a scheme. website prefixes it with https, and onPageFinished tests
     * loaded URLs for it as a substring.
     */
    String urlMain = "app.portal.example/";
    String website = "https://" + urlMain;
    String webjobseeker = "https://app.portal.example/";
    boolean is404Error = false;
    /**
     * onPageStarted sets this to each URL except the local error page, so retry reloads the page
     * that failed rather than the error page.
     */
    String backupurl = urlMain;
    int  errorState=0;
    // 0 = loaded, 1 = error, 2 = 404 page
    boolean mErrorHappen;
    /**
     * Counts long presses on the WebView and is reset to 0 after the third one opens Setting.
     */
    int press = 0;
    /**
     * The "durl" value that onResume last acted on. Resuming with the same stored value therefore
     * does not reload the page.
     */
    String loadedDurl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mErrorHappen = false;
        // initWeb must run first, because setupWebView and the clients below use the views it
        // looks up.
        initWeb();

        setupWebView();

        webview.setWebViewClient(new OpenWebClient());
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "404" marks a not-found page. The overlay shows "404",
                // errorState becomes 2 and the bundled error page replaces the page. When the
                // error page starts, onPageStarted hides the WebView because errorState is still
                // above 0, then resets it to 0.
                if (title.contains("404")){
                    displayError("404");
                    errorState=2;
                    is404Error = true;
                    view.stopLoading();
                    view.loadUrl("file:///android_asset/error-page.html", getHeader());
                }
             }
        });

        // First load of the base site. The WebView stays hidden, as setupWebView left it, until
        // onPageFinished sees errorState 0 or 2.
        webview.loadUrl(website, getHeader());

        // Starts the asynchronous instance ID lookup; the returned task is not kept.
        FirebaseInstanceId.getInstance().getInstanceId();


        // Lets Firebase Messaging generate its registration token automatically.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Runs on every layout pass and measures the soft keyboard as the gap between the root
        // view height and the bottom of the visible frame.
        webview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                webview.getWindowVisibleDisplayFrame(r);
                int screenHeight = webview.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
            }
        });

    }

    /**
     * Looks up every view the activity uses and registers this activity as the click listener for
     * retry, logo and fab; onClick tells them apart by view id.
     */
    void initWeb() {
        rlerror = findViewById(R.id.rlerror);
        rlerror2 = findViewById(R.id.rlerror2);
        error = findViewById(R.id.error);
        webview = findViewById(R.id.webview);
        mRetry = findViewById(R.id.retry);
        localLogo = findViewById(R.id.local_logo);
        mProgress = findViewById(R.id.progres);
        mHeader = findViewById(R.id.header);
        fab = findViewById(R.id.fab);


        // The header starts hidden, and onPageFinished sets it to GONE after every load.
        mHeader.setVisibility(View.GONE);
        mRetry.setOnClickListener(this);
        localLogo.setOnClickListener(this);
        fab.setOnClickListener(this);

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                press++;

                // press goes 1, 2, 3, so the third long press opens Setting and starts the count
                // again.
                if (press > 2) {
                    Intent activitychangeIntent = new Intent(HomeScreen.this, Setting.class);
                    startActivity(activitychangeIntent);
                    press = 0;

                }
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });

    }

    /**
     * Enables JavaScript and a 5 MB application cache in the app's cache directory, and turns file
     * access off. It also hides the WebView so nothing shows before the first load finishes.
     */
    void setupWebView() {

        webview.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        webview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webview.setVisibility(View.GONE);
    }

    /**
     * Loading state: the rlerror overlay is visible with only the progress bar. The WebView's
     * visibility is left as onPageStarted set it.
     */
    void displayProgress() {
        rlerror.setVisibility(View.VISIBLE);
        rlerror2.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);

    }
    /**
     * Hides the whole overlay so that only the page is visible.
     */
    void displayNone() {
        loadingFirst = 0;
        rlerror.setVisibility(View.GONE);
        rlerror2.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);

    }

    /**
     * Error state: the overlay, the message text e and the retry button are shown, while the
     * progress bar and the WebView are hidden.
     */
    void displayError(String e) {
        rlerror.setVisibility(View.VISIBLE);
        rlerror2.setVisibility(View.VISIBLE);
        error.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        error.setText(e);
        mRetry.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // fab loads webjobseeker, the logo reloads the base site, and retry reloads backupurl.
        switch (v.getId()) {
            case R.id.fab:
                mErrorHappen = false;
                webview.loadUrl(webjobseeker, getHeader());
                break;
            case R.id.local_logo:
                webview.loadUrl(website, getHeader());
                break;
            case R.id.retry:
                mErrorHappen = false;
                webview.loadUrl(backupurl, getHeader());
                break;
        }
    }

    /**
     * Turns WebView load events into errorState changes and overlay updates; every navigation it
     * starts passes the getHeader map.
     */
    class OpenWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mErrorHappen = true;
            errorState=1;
            view.stopLoading();
            view.loadUrl("file:///android_asset/error-page.html", getHeader());

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This callback also fires for subresources such as images or scripts, so only a
            // main-frame failure replaces the page.
            if (!request.isForMainFrame()) return;
            errorState=1;
            view.stopLoading();
            view.loadUrl("file:///android_asset/error-page.html", getHeader());

        }

        @Override
        public void onReceivedSslError(WebView webViews, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Give the host application a chance to take over the control when a new url
         * is about to be loaded in the current WebView. If WebViewClient is not
         * provided, by default WebView will ask Activity Manager to choose the
         * proper handler for the url. If WebViewClient is provided, return true
         * means the host application handles the url, while return false means the
         * current WebView handles the url.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url to be loaded.
         * @return True if the host application wants to leave the current WebView
         * and handle the url itself, otherwise return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every in-page navigation is reissued through loadUrl so it carries the app headers.
            // Returning true stops the WebView from also loading the original request.
            view.loadUrl(url, getHeader());
            return true;

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // After a failed or 404 load, the WebView is hidden so the old page does not show
            // while the next one loads. Resetting errorState means an error callback must set it
            // again during this load.
            if (errorState > 0)
                webview.setVisibility(View.GONE);
            // 0 = loading, 1 = error, 2 = 404 page
            errorState=0;
            displayProgress();
            if (!url.equals("file:///android_asset/error-page.html")) backupurl = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // errorState 0 or 2 clears the overlay and shows the page, while 1 keeps the WebView
            // hidden. Because onPageStarted resets the state, 1 is seen here only when an error
            // callback ran between this load's start and finish.
            switch (errorState ) {
                case 0:
                    displayNone();
                    webview.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    webview.setVisibility(View.GONE);
                    break;
                case 2:
                    displayNone();
                    webview.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            if(!url.contains(urlMain)) {
                mHeader.setVisibility(View.GONE);
            }
            else {
                mHeader.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button steps back through WebView history and closes the activity only
        // when there is no history left.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first. If the last load failed or was a 404 and the
        // header is visible, it steps back two entries instead of one. With no history left, the
        // activity closes normally.
        if (webview.canGoBack()) {

            if (
                    errorState > 0
                            || is404Error)

                if (mHeader.getVisibility() == View.VISIBLE) {
                    webview.goBack();
                    webview.goBack();
                    is404Error = false;
                } else {
                    webview.goBack();
                }
            else {
                webview.goBack();

            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new map on each call with the three app headers; the version comes from
     * Splash.APP_VERSION.
     */
    private Map<String, String> getHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("x-app", "android");
        params.put("x-app-package", getApplicationContext().getPackageName());
        params.put("x-app-version", Splash.APP_VERSION);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareData shareData = new ShareData(this);
        String url = shareData.getSharedVal("durl");
        // On first start loadedDurl is null, so even an empty stored "durl" passes this check and
        // the base site loads. Later resumes with an unchanged value return here.
        if (url.equals(loadedDurl)) return;
        loadedDurl = url;
        // A non-empty value chosen in Setting is shown in a toast and loaded. After Clear all in
        // Setting, the next resume loads the base site.
        if(!url.equalsIgnoreCase("")){
            Toast.makeText(this, "Checking ...   " + url, Toast.LENGTH_LONG).show();
            webview.loadUrl(url, getHeader());
        }else{
            webview.loadUrl(website, getHeader());
        }
    }
}
