/*
 * A single test with no assertions: it resolves the launcher activity class by name from the
 * launch intent, sets that activity up, and writes the application class, screen class, last
 * loaded URL and headers to standard output.
 */
package com.vallatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The start: opens the app as Android's launcher does and prints what its screen asked the WebView to load. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Uses the app's own package name, so it follows whichever activity the manifest marks as
        // launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("screen: " + activity.getClass().getName());
        // Prints null if the screen made no load during setup.
        System.out.println("url: " + web.getLastLoadedUrl());
        System.out.println("headers: " + web.getLastAdditionalHttpHeaders());
    }
}
