/*
 * Works as a menu screen: Back closes it, and each of the other three buttons starts the about,
 * help or join-us screen. An ad is requested only if the layout has an ad view.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.admob.android.ads.AdView;

public class InfoViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.info_layout);
		
    	// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
        
		// About Button
		Button btnInfoAboutISS = (Button)findViewById(R.id.btnInfoAboutISS);
		btnInfoAboutISS.setOnClickListener(this);
		
		// Help Button
		Button btnInfoHelp = (Button)findViewById(R.id.btnInfoHelp);
		btnInfoHelp.setOnClickListener(this);

		// Join Us Button
		Button btnInfoJoinUs = (Button)findViewById(R.id.btnInfoJoinUs);
		btnInfoJoinUs.setOnClickListener(this);
		
		// Advertisement view
		AdView ad = (AdView) findViewById(R.id.ad);  
		if (ad != null) {
			ad.requestFreshAd();
		} 
	}
	
	@Override
    public void onClick(View v) {
    	if (v.getId() == R.id.btnBack) {
    		finish();
    	} else if (v.getId() == R.id.btnInfoAboutISS) {
        	Intent i = new Intent(this, AboutViewActivity.class);
        	// With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities
        	// above it are removed instead of a second copy being stacked on top.
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
    	} else if (v.getId() == R.id.btnInfoHelp) {
    		Intent i = new Intent(this, HelpViewActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
    	} else if (v.getId() == R.id.btnInfoJoinUs) {
    		Intent i = new Intent(this, JoinUsViewActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
    	}
    }
}
