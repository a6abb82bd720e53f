// Stand-in for Google Mobile Ads' NativeContentAd (shrunk name h): b() headline, c() images,
// d() body, e() logo, f() call to action, g() advertiser.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String headline, body, callToAction, advertiser;
    private final List<NativeAd.Image> images;
    private final NativeAd.Image logo;

    NativeContentAd(String headline, String body, String callToAction, String advertiser,
                    List<NativeAd.Image> images, NativeAd.Image logo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.images = images;
        this.logo = logo;
    }

    public CharSequence b() { return headline; }
    public List<NativeAd.Image> c() { return images; }
    public CharSequence d() { return body; }
    public NativeAd.Image e() { return logo; }
    public CharSequence f() { return callToAction; }
    public CharSequence g() { return advertiser; }
}
