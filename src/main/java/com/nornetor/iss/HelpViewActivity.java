/*
 * Pages through nine help screens, each a title plus an image. The previous and next buttons move
 * a counter between 1 and 9 and redraw the page for the new value. onCreate sets the counter to 1
 * but does not call displayHelp, so page 1 is whatever the layout itself shows.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.android.ads.AdView;

public class HelpViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the current page, from 1 to 9; it starts at 1 in onCreate and is changed only by the
	 * previous and next buttons.
	 */
	private int helpCounter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.help_layout);

		helpCounter = 1;
		
    	// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
        
		// Previous Help Button
		ImageButton btnPrevHelp = (ImageButton)findViewById(R.id.btnPrevHelp);
		btnPrevHelp.setOnClickListener(this);
		
		// Next Help Button
		ImageButton btnNextHelp = (ImageButton)findViewById(R.id.btnNextHelp);
		btnNextHelp.setOnClickListener(this);
		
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
    	} else if(v.getId() == R.id.btnPrevHelp) {
    		// At page 1 a press is ignored, so the counter never drops below 1.
    		if(helpCounter > 1) {
    			helpCounter--;
    			displayHelp(helpCounter);
    		}
    	} else if(v.getId() == R.id.btnNextHelp) {
    		// The upper bound 9 must match the number of cases in displayHelp, and at page 9 a
    		// press is ignored; for example, from page 8, next gives 9 and shows the Quiz Result
    		// page.
    		if(helpCounter < 9) {
    			helpCounter++;
    			displayHelp(helpCounter);
    		}
    	}
    }
	
	private void displayHelp(int helpIndex) {
		// retrieve views
		TextView titleHelp = (TextView)findViewById(R.id.titleHelp);
		ImageView imageHelp = (ImageView)findViewById(R.id.imageHelp);
		
		// If either view is missing from the layout, the page does not change even though the
		// counter has already moved.
		if(titleHelp != null && imageHelp != null) {
			// An index outside 1 to 9 matches no case and leaves the page as it was.
			switch(helpIndex) {
				case 1:
					titleHelp.setText("Lessons");
					imageHelp.setImageResource(R.drawable.help1);
					break;
				case 2:
					titleHelp.setText("Profile");
					imageHelp.setImageResource(R.drawable.help2);
					break;
				case 3:
					titleHelp.setText("Badges");
					imageHelp.setImageResource(R.drawable.help3);
					break;
				case 4:
					titleHelp.setText("Tutor");
					imageHelp.setImageResource(R.drawable.help4);
					break;
				case 5:
					titleHelp.setText("Summary");
					imageHelp.setImageResource(R.drawable.help5);
					break;
				case 6:
					titleHelp.setText("Vocab");
					imageHelp.setImageResource(R.drawable.help6);
					break;
				case 7:
					titleHelp.setText("Vocab Details");
					imageHelp.setImageResource(R.drawable.help7);
					break;
				case 8:
					titleHelp.setText("Quiz");
					imageHelp.setImageResource(R.drawable.help8);
					break;
				case 9:
					titleHelp.setText("Quiz Result");
					imageHelp.setImageResource(R.drawable.help9);
					break;
			}
		}
	}
}
