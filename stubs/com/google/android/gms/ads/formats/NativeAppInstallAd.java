// Stand-in for Google Mobile Ads' NativeAppInstallAd and its load listener. The stand-in loader
// never makes one, so every asset is empty.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public CharSequence getHeadline() { return null; }
    public CharSequence getBody() { return null; }
    public NativeAd.Image getIcon() { return null; }
    public CharSequence getCallToAction() { return null; }
    public Double getStarRating() { return null; }
    public CharSequence getStore() { return null; }
    public CharSequence getPrice() { return null; }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
