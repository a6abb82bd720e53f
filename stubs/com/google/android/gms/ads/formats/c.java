// Stand-in for Google Mobile Ads: c is the shrunk name of NativeAd, the base of every native ad.
package com.google.android.gms.ads.formats;

public abstract class c {
}
