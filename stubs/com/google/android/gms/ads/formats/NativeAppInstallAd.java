// Stand-in for Google Mobile Ads' NativeAppInstallAd (shrunk name g): b() headline, d() body,
// e() icon, f() call to action, g() star rating, h() store, i() price. The stand-in loader never
// makes one, so every asset is empty.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public CharSequence b() { return null; }
    public CharSequence d() { return null; }
    public NativeAd.Image e() { return null; }
    public CharSequence f() { return null; }
    public Double g() { return null; }
    public CharSequence h() { return null; }
    public CharSequence i() { return null; }
}
