// Stand-in for Fabric, which starts kits such as Crashlytics and sends their reports to its maker's server: starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Accepts any Object as a kit, whereas the real with takes only Kit instances.
     */
    public static void with(Context context, Object... kits) {
    }
}
