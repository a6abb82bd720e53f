// Stand-in for Google Mobile Ads' NativeContentAd and its load listener.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * The library's NativeContentAd is abstract, with no public constructor; this one is built
 * directly, and each getter returns the value it was given, unchanged.
 */
public class NativeContentAd extends NativeAd {
    private final String headline, body, callToAction, advertiser;
    private final List<NativeAd.Image> images;
    private final NativeAd.Image logo;

    public NativeContentAd(String headline, String body, String callToAction, String advertiser,
                           List<NativeAd.Image> images, NativeAd.Image logo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.images = images;
        this.logo = logo;
    }

    public CharSequence getHeadline() { return headline; }
    public List<NativeAd.Image> getImages() { return images; }
    public CharSequence getBody() { return body; }
    public NativeAd.Image getLogo() { return logo; }
    public CharSequence getCallToAction() { return callToAction; }
    public CharSequence getAdvertiser() { return advertiser; }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
