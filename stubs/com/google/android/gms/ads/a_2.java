// Stand-in for Google Mobile Ads' AdListener: a() an ad loaded, a(int) it failed.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
