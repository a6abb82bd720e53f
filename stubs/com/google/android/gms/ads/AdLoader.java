// Stand-in for Google Mobile Ads' AdLoader and its Builder. Nothing is fetched: a load answers
// the content-ad listener with one blank test ad, so the list's ad row runs.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {
    private NativeContentAd.OnContentAdLoadedListener contentAdListener;

    public void loadAd(AdRequest request) {
        if (contentAdListener != null) {
            contentAdListener.onContentAdLoaded(new NativeContentAd("Test Ad", "", "", "", Collections.<NativeAd.Image>emptyList(), null));
        }
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            loader.contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
