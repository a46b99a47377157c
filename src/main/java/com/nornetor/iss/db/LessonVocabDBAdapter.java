package com.nornetor.iss.db;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Binds vocabulary word rows: each name in from fills the view at the same index in to.
 */
public class LessonVocabDBAdapter extends SimpleCursorAdapter {

	public LessonVocabDBAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
