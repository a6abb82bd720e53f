/*
 * Returns the app's own package name, as the given context reports it.
 */
package com.ixrobex;

import android.content.Context;

public class DeviceInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
