/*
 * Tests the FLAG_DEBUGGABLE bit of the app's flags to tell whether the build is debuggable.
 */
package com.velrelia.hy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    public static boolean isDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
