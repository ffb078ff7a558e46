// Stand-in for Crashlytics, whose crash reports go to its maker's server: the kit handed to Fabric.with.
package com.crashlytics.android;

/**
 * Empty here, unlike the real kit, which offers methods like logException.
 */
public class Crashlytics {
}
