// Stand-in for Google Mobile Ads: h is the shrunk name of NativeContentAd; h.a its load listener.
package com.google.android.gms.ads.formats;

import java.util.List;

public class h extends NativeContentAd {
    public h(String headline, String body, String callToAction, String advertiser,
             List<NativeAd.Image> images, NativeAd.Image logo) {
        super(headline, body, callToAction, advertiser, images, logo);
    }

    public interface a {
        void a(h ad);
    }
}
