/*
 * Shows the English titles of one lesson's vocabulary words, for the lesson whose ID arrives as
 * the "_id" extra. onCreate opens the database through DatabaseHelper, queries that lesson's words
 * and binds them to the list through LessonVocabDBAdapter. onDestroy closes that cursor and the
 * helper, so both live as long as the activity. Tapping a row opens the details view with the
 * lesson ID and the row position. The two buttons either finish the activity or open the "My
 * Vocab" view.
 */
package com.nornetor.iss;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nornetor.iss.db.DatabaseHelper;
import com.nornetor.iss.db.LessonVocabDBAdapter;

public class VocabViewActivity extends ListActivity implements View.OnClickListener {
    /**
     * Reference to database helper.
     */
    private DatabaseHelper dbHelper;
    private LessonVocabDBAdapter lessonVocabListAdapter;
    private long lessonID;
    
    /**
     * Calls parent onCreate and initializes
     * database helper, and sets up back and "My Vocab" buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vocab_layout);
       
        //retrieve lesson ID that was passed to Activity
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry a long "_id". getExtras() returns null when an intent has
        // no extras, so this line throws without it.
        lessonID = extras.getLong("_id");
        
        dbHelper = new DatabaseHelper(this);
        // openDatabase copies the bundled database on first run before opening it read-write, so
        // it must come before the query below.
        dbHelper.openDatabase();
        
        Cursor lessonVocabCursor = dbHelper.getLessonVocabWordsBrief(lessonID);       
        // from and to pair by index: the "textEnglish" column fills vocab_item_title. The query
        // also selects "_id", which a cursor adapter needs.
        String[] from = new String[] {"textEnglish"};
        int[] to = new int[] { R.id.vocab_item_title };
         
        lessonVocabListAdapter = 
            new LessonVocabDBAdapter(this, R.layout.vocab_item_layout, lessonVocabCursor, from, to);
                
        setListAdapter(lessonVocabListAdapter);
        
        Button button = (Button) this.findViewById(R.id.btnBack);
        button.setOnClickListener(this);
        
        button = (Button) this.findViewById(R.id.btnMyVocab);
        button.setOnClickListener(this);
    }

    /**
     * Closes the word list and the database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper closes the database it reads from.
        lessonVocabListAdapter.getCursor().close();
        dbHelper.close();
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBack) {
			this.finish();
		}
		else if (v.getId() == R.id.btnMyVocab) {
			Intent i = new Intent(VocabViewActivity.this, MyVocabViewActivity.class);
			// With CLEAR_TOP, an existing MyVocabViewActivity in the task is brought forward, and
			// the activities above it are removed, instead of a new copy being stacked.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Pass along lesson ID of details view to start.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle bundle = new Bundle();
		bundle.putLong("_id", lessonID);
		// The position is zero-based, so the third row sends 2. The row's id argument is not
		// passed on.
		bundle.putInt("listPosition",position);
		Intent i = new Intent(this, VocabDetailsViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtras(bundle);
		
		startActivity(i);
	}

}
