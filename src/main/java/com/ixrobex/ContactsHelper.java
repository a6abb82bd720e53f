package com.ixrobex;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContactsHelper {

    /**
     * The package of the installed WhatsApp: com.whatsapp, or com.whatsapp.w4b when only the
     * business app is installed.
     */
    public static String getAppPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
            return "com.whatsapp";
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp.w4b", 0);
            return "com.whatsapp.w4b";
        } catch (PackageManager.NameNotFoundException e) {
            return "com.whatsapp";
        }
    }
}
