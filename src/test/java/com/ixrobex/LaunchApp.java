package com.ixrobex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command. It starts the app as the launcher does, with
 * notification access granted as in Settings, and prints what the screen shows.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        grantNotificationAccess();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        System.out.println("== " + activity.getTitle() + " ==");
        ViewGroup rows = list(activity);
        for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getChildCount(); i++) {
            System.out.println(visibleTexts(rows.getChildAt(i)));
        }
        TextView empty = (TextView) activity.findViewById(R.id.textView);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
    }

    private static String visibleTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += visibleTexts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
