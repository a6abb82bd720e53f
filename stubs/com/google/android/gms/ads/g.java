// Stand-in for Google Mobile Ads' InterstitialAd: with no ad service behind it a load never fills,
// so a() (loaded?) stays false, its listener is not called and b() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
