/*
 * Holds one app-wide constant, the version string, read by other classes.
 */
package com.vallatix;

public class Splash {
    // the manifest's versionName, sent as the x-app-version header
    public static final String APP_VERSION = "1.0";
}
