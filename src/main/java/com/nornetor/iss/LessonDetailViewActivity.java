/*
 * Shows one lesson's title and description from the launching intent. On Start Lesson it replaces
 * itself with the tabbed lesson screen, forwarding the same extras so the tabs receive the lesson
 * id.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.admob.android.ads.AdView;

public class LessonDetailViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Kept from onCreate so the whole set of extras, including the _id that LessonTabHostActivity
	 * reads, can be passed on unchanged.
	 */
	private Bundle lessonBundle;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.lesson_details_layout);
		
		// get the values passed in from the Intent				
		lessonBundle = getIntent().getExtras();
		// The launching intent must carry extras; a missing key here only yields null text in the
		// view.
		String lessonTitle = lessonBundle.getString("titleEnglish");
		String lessonDescription = lessonBundle.getString("descEnglish");		
		((TextView)findViewById(R.id.lessonTitle)).setText(lessonTitle);
		((TextView)findViewById(R.id.lessonDescription)).setText(lessonDescription);
		
    	// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
        
		// Start Lesson Button
		Button btnStartLesson = (Button)findViewById(R.id.btnStartLesson);
		btnStartLesson.setOnClickListener(this);
		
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
    	} else if (v.getId() == R.id.btnStartLesson) {
        	Intent i = new Intent(this, LessonTabHostActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	i.putExtras(lessonBundle);
            // Calling finish before startActivity takes this screen off the back stack, so Back
            // from the lesson tabs does not return here. The start request still goes through
            // because the activity is only marked as finishing.
            finish();
        	startActivity(i);
    	}
    }
}
