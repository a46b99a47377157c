package com.nornetor.iss;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MyVocabDetailsViewActivity extends VocabDetailsViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For my vocab we do not allow for adding more to list.
        // Hide that button
    	Button btnAddVocab = (Button) findViewById(R.id.btnAddVocab);
    	// INVISIBLE keeps the button's space in the layout, so the rest of the inherited screen
    	// does not shift.
    	btnAddVocab.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void getVocabWords()
    {
        // get which vocab word was selected from previous view
    	int listPosition = getIntent().getExtras().getInt("listPosition");
    	
    	// Get my vocab word list - includes new words from all lessons
    	vocabWordCursor = dbHelper.getMyVocabWordsFull(1, 10);
    	// listPosition is applied directly to this cursor. It points at the same word only if the
    	// list that supplied it used the same 1 to 10 range.
    	vocabWordCursor.moveToPosition(listPosition);
    }
    
    protected void displayVocabWordDetails()
    {
    	// Common details for all vocab words
    	super.displayVocabWordDetails();
    	
    	// get the original lesson program we received new words from
        lessonID = vocabWordCursor.getLong(
        			vocabWordCursor.getColumnIndex("lessonID"));    	
    }

}
