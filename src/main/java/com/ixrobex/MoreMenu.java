package com.ixrobex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MoreMenu extends android.support.v7.app.AppCompatActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_menu);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AdView adView = (AdView) findViewById(R.id.adView1);

		adView.setVisibility(View.VISIBLE);

		OfflineChatNotifier.loadBannerAd(adView);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		// The click starts an interstitial load and opens the feedback share straight away. The ad
		// can appear later, through showInterstitialAd, when the listener fires.
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AdRequest adRequest = new AdRequest.Builder().build();
			    final InterstitialAd interstitial = new InterstitialAd(MoreMenu.this);
			    interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			    interstitial.loadAd(adRequest);
			    interstitial.setAdListener(new AdListener() {
			        public void onAdLoaded() {
			            showInterstitialAd(interstitial);
			        }
			        
			    });
				Intent feedback = new Intent(Intent.ACTION_SEND);
				String[] receiver = new String[] { "feedback@app.example" };
				feedback.setType("text/html");
				feedback.putExtra(Intent.EXTRA_EMAIL, receiver);
				feedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback Gb chat offline");
				feedback.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(feedback);
			}
		});
	}


	
	void showInterstitialAd(InterstitialAd interstitial) {
	       if (interstitial.isLoaded()) {
	            // Clearing the flag makes Conversation reuse its cached native ad when the user
	            // returns from the ad.
	            Conversation.isRefreshNeeded=false;
	            try{
	           interstitial.show();
	            }catch(Exception e)
	               {
	               }
	        }
	}  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button

		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void rate(View v)
	{
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixrobex"));
		startActivity(intent);
	}

	public void about(View v)
	{
		 OfflineChatNotifier.showVersionDialog(this); 	
	}
	
	public void privacy(View v)
	{
		// If no app can open the link, a toast appears instead of a crash.
		try {
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://privacypolicies.com/privacy/view/eFGThh"));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "please try later",  Toast.LENGTH_LONG).show();
		}	
	}
	public void share(View v)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The share screen is dropped from this task if the task is reset from the launcher.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Gb chat offline");
		share.putExtra(Intent.EXTRA_TEXT,
				"Hello there am using Gb ChatOffline application its pretty. Try it https://play.google.com/store/apps/details?id=com.ixrobex");
		startActivity(share);
	}
}
