// Stand-in for Google Mobile Ads' NativeAd (shrunk name c) and its Image (a() the drawable).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd extends c {
    public abstract static class Image {
        public abstract Drawable a();
    }
}
