package com.nornetor.iss;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nornetor.iss.db.DatabaseHelper;
import com.nornetor.iss.db.TutorDBAdapter;
import com.nornetor.iss.helper.Constants;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Plays a lesson's dialog lines in order, highlighting each in the list, with optional intro and
 * outro clips. currentLessonState decides what plays next. currentMediaState decides what the
 * Play/Stop button does.
 */
public class TutorViewActivity extends ListActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	private Cursor tutorDialogCursor;

	private int currentPlayPosition;
	private TutorDBAdapter tutorListAdapter;

	private ImageButton btnPause;
	private ImageButton btnPlay;

	private MediaPlayer mediaPlayer;
	private long lessonID;

	private DatabaseHelper dbHelper;

	private Constants.TutorDialogState currentLessonState;
	private Constants.MediaState currentMediaState;
	private boolean settingIntroMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** No Title shown in activity. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutor_layout);

		ISSApplication issApp = (ISSApplication) getApplicationContext();
		mediaPlayer = issApp.getMediaPlayer();

		currentMediaState = Constants.MediaState.STOPPED;
		currentPlayPosition = 0;

		Intent receivedIntent = getIntent();
		Bundle extras = receivedIntent.getExtras();
		lessonID = extras.getLong("_id");

		dbHelper = new DatabaseHelper(this);
		dbHelper.openDatabase();

		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		String strDate = df.format(new Date());
		// Each time the screen is created, today's date is stored as the lesson's last-opened
		// date, in the locale's short format.
		dbHelper.updateLastOpenedDate(lessonID, strDate);

		tutorDialogCursor = dbHelper.getDialogLines(lessonID);
		String[] from = new String[] { "textEnglish" };
		int[] to = new int[] { R.id.txtDialogLine };

		tutorListAdapter = new TutorDBAdapter(this, 0, tutorDialogCursor, from, to);
		setListAdapter(tutorListAdapter);

		btnPause = (ImageButton) findViewById(R.id.btnTutorPause);
		btnPause.setOnClickListener(this);
		btnPlay = (ImageButton) findViewById(R.id.btnTutorPlay);
		btnPlay.setOnClickListener(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		//get the value for intro music setting
		SharedPreferences settings = getSharedPreferences("com.nornetor.iss.preferences", MODE_PRIVATE);
		// This one setting controls both the intro and the outro; see onCompletion.
		settingIntroMusic = settings.getBoolean("com.nornetor.iss.preferences.intro", true);

		//set the current lesson state based on intro music setting
		if (settingIntroMusic == true) {

			currentLessonState = Constants.TutorDialogState.INTRO_STATE;
		} else {

			currentLessonState = Constants.TutorDialogState.LESSON_STATE;
		}

		//set button states
		btnPause.setVisibility(View.INVISIBLE);
		btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));

		//listen to completion events when they occur in the audio player
		mediaPlayer.setOnCompletionListener(this);

		//get the value for font size setting
		int settingsFontSize = settings.getInt("com.nornetor.iss.preferences.fontsize", Constants.DEFAULT_SETTINGS_FONT_SIZE);
		// The stored value is a setting index, and Constants maps it to the actual font size.
		settingsFontSize = Constants.getFontSizeForSetting(settingsFontSize);
		tutorListAdapter.setFontSize(settingsFontSize);

		super.onResume();
	}

	@Override
	protected void onPause() {

		//stop playing if a sound is already being played
		stopPlaying();

		//reset mediaState flag
		currentMediaState = Constants.MediaState.STOPPED;

		//mark the lesson as ended
		currentLessonState = Constants.TutorDialogState.LESSON_END;

		//stop listening for completions events in MediaPlayer
		mediaPlayer.setOnCompletionListener(null);

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		//release the dialog lines and the database opened in onCreate
		tutorDialogCursor.close();
		dbHelper.close();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {

			finish();
		} else if (v.getId() == R.id.btnTutorPlay) {

			// While playing, the Play button acts as Stop. Stopping rewinds to the start state,
			// and stopPlaying sets the position back to 0.
			switch (currentMediaState) {

			case STOPPED:

				currentMediaState = Constants.MediaState.PLAYING;
				startPlaying();
				break;

			case PAUSED:

				currentMediaState = Constants.MediaState.PLAYING;
				resumePlaying();
				break;

			case PLAYING:

				currentMediaState = Constants.MediaState.STOPPED;

				//reset state value
				if (settingIntroMusic == true) {

					currentLessonState = Constants.TutorDialogState.INTRO_STATE;
				} else {

					currentLessonState = Constants.TutorDialogState.LESSON_STATE;
				}

				stopPlaying();
				break;
			}

		} else if (v.getId() == R.id.btnTutorPause) {

			// A paused clip is resumed by resumePlaying without reloading. A stopped one is
			// reloaded from its start.
			currentMediaState = Constants.MediaState.PAUSED;
			pausePlaying();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		//keep track of the currently selected list view item
		currentPlayPosition = position;

		//stop currently playing if player is active
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {

			mediaPlayer.stop();
		}

		// Tapping a line skips the intro and plays from that line. The lines after it then follow
		// through onCompletion, and the shown Stop button stops them.
		currentLessonState = Constants.TutorDialogState.LESSON_STATE;
		currentMediaState = Constants.MediaState.PLAYING;
		startPlaying();
	}

	private void startPlaying() {
		/** Show pause button. */
		btnPause.setVisibility(View.VISIBLE);
		/** Swap out play button for stop button. */
		btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.tutor_stop));

		String audioFilePath = "";

		if (currentLessonState == Constants.TutorDialogState.INTRO_STATE) {

			playAudio("audio/intro.m4a");
		} else if (currentLessonState == Constants.TutorDialogState.OUTRO_STATE) {

			playAudio("audio/outro.m4a");
		} else if (currentLessonState == Constants.TutorDialogState.LESSON_STATE) {

			/** Set current position for the list item matching the lesson line being played */
			tutorListAdapter.setCurrentPosition(currentPlayPosition);
			tutorListAdapter.notifyDataSetChanged();

			/** Scroll so the line before the current one is at the top */
			if (currentPlayPosition <= 1) {

				setSelection(0);
			} else {

				setSelection(currentPlayPosition - 1);
			}

			tutorDialogCursor.moveToPosition(currentPlayPosition);
			String dialogLineAudio = tutorDialogCursor.getString(tutorDialogCursor.getColumnIndex("audioEnglish"));

			if (lessonID < 10) {

				audioFilePath = String.format("audio/0%d/%s", (int) lessonID, dialogLineAudio);
			} else {

				audioFilePath = String.format("audio/%d/%s", (int) lessonID, dialogLineAudio);
			}

			playAudio(audioFilePath);
		}
	}

	private void playAudio(String audio_file) {

		if (mediaPlayer != null) {
			// reset puts the shared player back to idle so a new data source can be set.
			mediaPlayer.reset();
			AssetManager manager = getAssets();

			try {
				AssetFileDescriptor fd = manager.openFd(audio_file);
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		/** Hide pause button. */
		btnPause.setVisibility(View.INVISIBLE);
		btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));

		/** Start again from the first item next time. */
		currentPlayPosition = 0;
	}

	private void pausePlaying() {
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {

			mediaPlayer.pause();
		}

		/** Hide pause button. */
		btnPause.setVisibility(View.INVISIBLE);

		/** Show play button for resuming from paused state. */
		btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));
	}

	private void resumePlaying() {
		if (mediaPlayer != null) {

			mediaPlayer.start();
		}

		/** Show pause button. */
		btnPause.setVisibility(View.VISIBLE);
		btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.tutor_stop));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		/** Stop the player before starting the next audio track. */
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		switch (currentLessonState) {
		case INTRO_STATE:

			//start the first lesson line
			currentLessonState = Constants.TutorDialogState.LESSON_STATE;
			startPlaying();
			break;

		case LESSON_STATE:

			/** Check if there are still dialog lines to play */
			if (currentPlayPosition < tutorDialogCursor.getCount() - 1) {

				currentPlayPosition++;
				startPlaying();
			} else {

				//lesson has ended
				//check if outro setting is on

				if (settingIntroMusic == true) {

					currentLessonState = Constants.TutorDialogState.OUTRO_STATE;
					startPlaying();
				} else {

					currentLessonState = Constants.TutorDialogState.LESSON_END;

					//force the ending code
					onCompletion(mp);
				}
			}

			break;

		// Both cases end a full run. They restore the start state, show the Play icon, rewind
		// to the first line and leave the player stopped, so the next Play starts again.
		case OUTRO_STATE:
		case LESSON_END:

			//reset state variables to the start values based on intro/outro setting
			if (settingIntroMusic == true) {

				currentLessonState = Constants.TutorDialogState.INTRO_STATE;
			} else {

				currentLessonState = Constants.TutorDialogState.LESSON_STATE;
			}

			/** Hide pause button. */
			btnPause.setVisibility(View.INVISIBLE);
			btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));

			/** Start again from the first item next time. */
			currentPlayPosition = 0;
			currentMediaState = Constants.MediaState.STOPPED;
			break;
		}

	}
}
