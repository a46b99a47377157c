/*
 * Shows the about screen with three buttons and an ad. Back closes the screen. Both email buttons
 * go through sendEmail: one uses a fixed recipient and subject, the other uses an empty recipient
 * and a prewritten recommendation for the user to send to a friend.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.admob.android.ads.AdView;

public class AboutViewActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.about_layout);
		
    	// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
        
		// Email Us Button
		Button btnEmailUs = (Button)findViewById(R.id.btnEmailUs);
		btnEmailUs.setOnClickListener(this);
		
		// Email Friend Button
		Button btnEmailFriend = (Button)findViewById(R.id.btnEmailFriend);
		btnEmailFriend.setOnClickListener(this);
				
		// Advertisement view
		AdView ad = (AdView) findViewById(R.id.ad);  
		// findViewById returns null when the layout lacks the ad view, so the ad request is
		// skipped instead of failing.
		if (ad != null) {
			ad.requestFreshAd();
		} 
	}
	
    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.btnBack) {
    		finish();
    	} else if (v.getId() == R.id.btnEmailUs) {
    		sendEmail("team@langapp.example", "iStart Spanish! (1/5) for Android", "");
    	} else if (v.getId() == R.id.btnEmailFriend) {
    		String emailBody = "I've downloaded a great language learning app series on Android called \"iStart Spanish!\", made by Brightleaf Learning.\n\n" +
    		"It's made for beginners of Spanish, and takes you to the point of being able to hold a simple conversation in Spanish! " +
    		"There are 5 apps in the series, and they are all FREE!\n\n" +
    		"The app series is packed with 50 full audio and text lessons, where an English-speaking tutor teaches the language with two native Spanish speakers. " +
    		"Also, there are clear grammar and vocabulary summaries, and a short quiz with every lesson!\n\n" +
    		"Don't hesitate - get it now! Available on the Android Market.\n\n";
    		// The empty recipient leaves the To field for the user to fill in.
    		sendEmail("", "The Great \"iStart Spanish!\" Android App Series!", emailBody);
    	}
    }
    
	private void sendEmail(String sendToAddress, String emailSubject, String emailBody) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address is wrapped; an empty string
        // still yields a one-element array.
        String[] aEmailList = { sendToAddress };

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

        // The message/rfc822 type steers the chooser toward email apps, and createChooser makes
        // the user pick an app each time instead of using a default.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Send your email with:"));
	}
}
