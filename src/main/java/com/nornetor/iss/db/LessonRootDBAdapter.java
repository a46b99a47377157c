/*
 * Draws each row of the lesson list from a cursor of Lesson rows. Besides the columns
 * SimpleCursorAdapter binds, it adds a row number, a status line and a detail button. The status
 * comes from the lastOpenedDate and lastQuizScore text. A lesson never opened shows the "new"
 * image instead of text. An opened lesson shows its best score out of 5, or an invitation to try
 * the quiz. Each button keeps its row position as a tag; a click moves the shared lesson cursor
 * there, reads the title and description, and starts the lesson detail screen. The cursor must
 * therefore stay open and in the same order while the list is shown.
 */
package com.nornetor.iss.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.nornetor.iss.LessonDetailViewActivity;
import com.nornetor.iss.R;

public class LessonRootDBAdapter extends SimpleCursorAdapter {

	/**
	 * Reference to lesson cursor.
	 */
	private Cursor lessonCursor;
	private Context lessonRootContext;
	
	/**
	 * Calls SimpleCursorAdapter constructor, and initializes
	 * lesson cursor.
	 */
	public LessonRootDBAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
		lessonCursor = c;
		lessonRootContext = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		TextView tw = (TextView)view.findViewById(R.id.lesson_root_item_id);		//lesson id
		if(tw != null) {
			// The shown number is the row position plus one, so the first row reads "1", whatever
			// its _id column holds.
			tw.setText(String.valueOf(cursor.getPosition() + 1));
		}
		
		tw = (TextView)view.findViewById(R.id.lesson_root_item_status);				//lesson status / best quiz score
		if (tw != null)
		{
			ImageView image = (ImageView) view.findViewById(R.id.lesson_root_item_image_new);
			if(image != null)
			{
				String lastDate = cursor.getString(cursor.getColumnIndex("lastOpenedDate"));
				String lastScore = cursor.getString(cursor.getColumnIndex("lastQuizScore"));
				// A date counts as set only when it is non-empty and not the text "NULL" in any
				// letter case. The score check below uses the same rule.
				if(lastDate.length() > 0 && lastDate.compareToIgnoreCase("NULL") != 0) {
					tw.setVisibility(View.VISIBLE);
					image.setVisibility(View.INVISIBLE);
					if(lastScore.length() > 0 && lastScore.compareToIgnoreCase("NULL") != 0) {
						// A score of "4" shows as "Best Score: 4/5".
						tw.setText(String.format("Best Score: %s/5", lastScore));
					}
					else {
						tw.setText("Try the quiz!");
					}
					
				} else {
					tw.setVisibility(View.INVISIBLE);
					image.setVisibility(View.VISIBLE);
				}
				Button btn = (Button)view.findViewById(R.id.lesson_root_item_detail);	//lesson button
				if(btn != null) {
					// The position is stored on the button itself, and the listener reads it back
					// at click time, not at bind time.
					btn.setTag(cursor.getPosition());
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Integer cursorPosition = (Integer)v.getTag();
							// This moves the same cursor the adapter draws from. The reads below
							// depend on it sitting on the clicked row.
							lessonCursor.moveToPosition(cursorPosition);
					
							Bundle bundle = new Bundle();
							
							bundle.putLong("_id", cursorPosition+1); //lesson ID derived from list position
							
							String lessonTitle = lessonCursor.getString(lessonCursor.getColumnIndex("titleEnglish"));
							String lessonDescription = lessonCursor.getString(lessonCursor.getColumnIndex("descEnglish"));
							
							bundle.putString("titleEnglish", lessonTitle);
							bundle.putString("descEnglish", lessonDescription);
							Intent i = new Intent(lessonRootContext, LessonDetailViewActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtras(bundle);
							
							lessonRootContext.startActivity(i);
						}
					});
				}
				
				// The default column binding from the from/to arrays runs only after the custom
				// views above are set.
				super.bindView(view, context, cursor);
			}
		}
	}
	
	/**
	 * Re-queries lesson data and updates list.
	 */
	public void refreshData() {
		// requery() re-runs the cursor's query. The adapter observes the cursor and redraws the
		// list when the data changes.
		lessonCursor.requery();
	}
	
}
