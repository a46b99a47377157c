/*
 * Draws each row of a dialog list from a cursor of DialogLine rows, doing all view building itself
 * in getView. The narratorPosition text picks both the layout and the language. Values starting
 * with "RIGHT" get the right-hand layout and Japanese text; every other value gets the left-hand
 * layout and English text. The narratorIcon prefix picks one of three speaker images. Font size is
 * read from shared preferences when the adapter is built. setFontSize and setCurrentPosition only
 * store their values, which rows use the next time getView runs.
 */
package com.nornetor.iss.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.nornetor.iss.R;
import com.nornetor.iss.helper.Constants;

public class TutorDBAdapter extends SimpleCursorAdapter {
	private int settingsFontSize;
	private int currentPosition;
	private Cursor dialogLineCursor; 
	private Context tutorViewContext;
	private LayoutInflater inflater;
	
	public TutorDBAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
		dialogLineCursor = c;
		tutorViewContext = context;
		inflater = LayoutInflater.from(tutorViewContext);
		// The stored preference, or DEFAULT_SETTINGS_FONT_SIZE when none is stored, passes through
		// Constants.getFontSizeForSetting before use.
		settingsFontSize = Constants.getFontSizeForSetting(tutorViewContext.getSharedPreferences("com.nornetor.iss.preferences", Context.MODE_PRIVATE)
				.getInt("com.nornetor.iss.preferences.fontsize", Constants.DEFAULT_SETTINGS_FONT_SIZE));
		// -1 matches no list position, so no row starts highlighted.
		currentPosition = -1;
	}
	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent)
     {
		// Every column read below depends on this move to the requested row.
		dialogLineCursor.moveToPosition(position);
		View view;
		String speaker_position = dialogLineCursor.getString(dialogLineCursor.getColumnIndex("narratorPosition"));
		String line_text="";
		//get the correct layout
		if (speaker_position.startsWith("RIGHT")) {
			view = inflater.inflate(R.layout.tutor_list_item_right_layout, null);
			line_text = dialogLineCursor.getString(dialogLineCursor.getColumnIndex("textJapanese"));
		} else {
			view = inflater.inflate(R.layout.tutor_list_item_left_layout, null);
			line_text = dialogLineCursor.getString(dialogLineCursor.getColumnIndex("textEnglish"));
		}
		
		//Set up the line text with the correct text size as per user settings
		TextView t = (TextView)view.findViewById(R.id.txtDialogLine);
		// The size is applied in density-independent pixels.
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settingsFontSize);
		t.setText(line_text);
		
        //now set up the correct speaker icon
		int iconID = R.drawable.speaker1;
		
		String curSpeaker = dialogLineCursor.getString(dialogLineCursor.getColumnIndex("narratorIcon"));
		// A value such as "speaker2" picks the speaker2 image. Any value that matches neither
		// prefix keeps speaker1.
		if (curSpeaker.startsWith("speaker2")) {
				iconID = R.drawable.speaker2;				
		}
		else if (curSpeaker.startsWith("speaker3")) {
				iconID = R.drawable.speaker3;				
		}
		ImageView iSpeakerIcon = (ImageView)view.findViewById(R.id.imageSpeakerIcon);
		iSpeakerIcon.setImageResource(iconID);
		
		//finally deal with possible highlighting
		if (currentPosition == position) {
			// Only the row equal to currentPosition turns cyan. Every other row is reset to
			// transparent.
			view.setBackgroundColor(Color.CYAN);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return view;
     }

	public void setFontSize(int fontSize){
		settingsFontSize = fontSize;
	}

	public void setCurrentPosition(int pos){
		currentPosition = pos;
	}
}
