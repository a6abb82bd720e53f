// Stand-in for Google Mobile Ads: g is the shrunk name of NativeAppInstallAd; g.a its load listener.
package com.google.android.gms.ads.formats;

public abstract class g extends NativeAppInstallAd {
    public interface a {
        void a(g ad);
    }
}
