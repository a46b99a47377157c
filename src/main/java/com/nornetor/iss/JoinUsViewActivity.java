/*
 * Shows the Join Us screen and routes its three buttons through one click handler on this
 * activity. Back finishes the screen. Each page button passes its address to the system as a view
 * intent, and an installed app chooses how to open it.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.admob.android.ads.AdView;

/**
 * Join Us screen that opens the app's Facebook and Twitter pages.
 */
public class JoinUsViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView. Android rejects feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_us_layout);

		// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		// Facebook Button
		Button btnJoinFacebook = (Button)findViewById(R.id.btnJoinFacebook);
		btnJoinFacebook.setOnClickListener(this);

		// Twitter Button
		Button btnJoinTwitter = (Button)findViewById(R.id.btnJoinTwitter);
		btnJoinTwitter.setOnClickListener(this);

		// Advertisement view
		AdView ad = (AdView) findViewById(R.id.ad);
		// findViewById returns null when the layout has no view with this id, so a fresh ad is
		// only requested when the view is present.
		if (ad != null) {
			ad.requestFreshAd();
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id alone, and a click from any other id does nothing.
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.btnJoinFacebook) {
			openPage("http://www.facebook.com/pages/QuizAppPage/100000000000000");
		} else if (v.getId() == R.id.btnJoinTwitter) {
			openPage("http://twitter.com/QuizAppPage");
		}
	}

	private void openPage(String address) {
		// ACTION_VIEW on a parsed http Uri leaves it to the system to pick the app that shows the
		// page.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}
