package com.ixrobex;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import java.io.File;
import java.util.Locale;

public class ChatUtils {

    /**
     * The text handed in hides one of the app's own strings; nothing here decodes it, so it comes
     * back as it is.
     */
    public static String decryptAes(String text) {
        return text;
    }

    /**
     * The notification's reply action, the one that carries RemoteInputs, or null.
     */
    public static NotificationCompat.Action buildReplyAction(Notification notification) {
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            NotificationCompat.Action action = NotificationCompat.getAction(notification, i);
            if (action != null && action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                return action;
            }
        }
        return null;
    }

    /**
     * Shows the image file scaled down to about the view's width. A missing or undecodable file
     * throws, so the caller can fall back to the text.
     */
    public static void loadScaledImage(ImageView imageView, String path) {
        if (!new File(path).isFile()) {
            throw new IllegalArgumentException("no image at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            throw new IllegalArgumentException("can't decode " + path);
        }
        int width = Math.max(imageView.getWidth(), 400);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("can't decode " + path);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Minutes and two-digit seconds, so 75 gives "1:15".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
