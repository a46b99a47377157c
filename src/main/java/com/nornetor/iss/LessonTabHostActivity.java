/*
 * Builds the four lesson tabs (tutor, summary, vocab and quiz), each hosting its own activity
 * launched by an intent, and links a radio group to tab switching. The tutor, summary and vocab
 * tabs receive only the lesson id, while the quiz tab gets every extra this screen was started
 * with.
 */
package com.nornetor.iss;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.admob.android.ads.AdView;

public class LessonTabHostActivity extends TabActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.lesson_tabhost_layout);
		
		Bundle bundle = getIntent().getExtras();
		// If the key is absent, getLong returns 0, and that 0 is passed on to the tabs as the
		// lesson id.
		long lessonID = bundle.getLong("_id");

		TabHost tabHost = getTabHost();
	    TabHost.TabSpec spec; // reusable TabSpec for each tab
	    Intent intent;  // reusable Intent for each tab

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    
	    // Initialize the Tutor Tab
	    intent = new Intent().setClass(this, TutorViewActivity.class);
	    intent.putExtra("_id", lessonID);
	    spec = tabHost.newTabSpec("tutorTab").setIndicator("Tutor", 
	    		getResources().getDrawable(R.drawable.dialog)).setContent(intent);
	    tabHost.addTab(spec);

	    // Initialize the Summary Tab
	    intent = new Intent().setClass(this, SummaryViewActivity.class);
	    intent.putExtra("_id", lessonID);
	    spec = tabHost.newTabSpec("summaryTab").setIndicator("Summary", 
	    		getResources().getDrawable(R.drawable.grammar)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Initialize the Vocab Tab
	    intent = new Intent().setClass(this, VocabViewActivity.class);
	    intent.putExtra("_id", lessonID);
	    spec = tabHost.newTabSpec("vocabTab").setIndicator("Vocab", 
	    		getResources().getDrawable(R.drawable.vocab)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Initialize the Quiz Tab
	    intent = new Intent().setClass(this, QuizViewActivity.class);
	    // putExtras adds the whole bundle, so the quiz tab gets the lesson title and any other
	    // extras along with _id.
	    intent.putExtras(bundle);
	    spec = tabHost.newTabSpec("quizTab").setIndicator("Quiz", 
	    		getResources().getDrawable(R.drawable.quiz)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Listen for tab change events
	    RadioGroup rg = (RadioGroup) findViewById(R.id.states);
	    if(rg != null) {
		    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    	public void onCheckedChanged(RadioGroup group, int checkedId) {
		    		// Tab indexes follow the addTab order above: 0 tutor, 1 summary, 2 vocab, 3
		    		// quiz. Adding or reordering tabs means updating this mapping; for example,
		    		// checking R.id.third shows the vocab tab.
		    		switch(checkedId) {
		    			case R.id.first:
		    				getTabHost().setCurrentTab(0);
		    				break;
		    			case R.id.second:
		    				getTabHost().setCurrentTab(1);
		    				break;
		    			case R.id.third:
		    				getTabHost().setCurrentTab(2);
		    				break;
		    			case R.id.fourth:
		    				getTabHost().setCurrentTab(3);
		    				break;
		    		}
		    	}
		    });
	    }
	    
		// Advertisement view
		AdView ad = (AdView) findViewById(R.id.ad);  
		if (ad != null) {
			ad.requestFreshAd();
		} 
	}

}
