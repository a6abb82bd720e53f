// Stand-in for Google Mobile Ads' AdRequest and its builder a (a() builds it).
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
