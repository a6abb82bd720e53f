// Stand-in for Google Mobile Ads' AdLoader and its builder a. Nothing is fetched: a load answers
// the content-ad listener with one blank test ad, so the list's ad row runs.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.h;

import java.util.Collections;

public class b_2 {
    private h.a contentAdListener;

    public void a(c_2 request) {
        if (contentAdListener != null) {
            contentAdListener.a(new h("Test Ad", "", "", "", Collections.<NativeAd.Image>emptyList(), null));
        }
    }

    public static class a {
        private final b_2 loader = new b_2();

        public a(Context context, String adUnitId) {
        }

        public a a(com.google.android.gms.ads.formats.g.a listener) {
            return this;
        }

        public a a(h.a listener) {
            loader.contentAdListener = listener;
            return this;
        }

        public a a(a_2 listener) {
            return this;
        }

        public b_2 a() {
            return loader;
        }
    }
}
