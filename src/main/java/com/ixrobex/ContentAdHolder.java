package com.ixrobex;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Registers the content ad's asset views once per holder for bindContentAd. The layout root must
 * be a NativeContentAdView or the cast throws.
 */
public class ContentAdHolder extends RecyclerView.ViewHolder {
    ContentAdHolder(View view) {
        super(view);

        NativeContentAdView adView = (NativeContentAdView)view;
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

    }
}
