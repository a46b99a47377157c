package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;

import java.io.IOException;

/**
 * Shows a lesson's grammar lines one at a time, with a position counter and optional audio. The
 * MediaPlayer comes from the application object, so other screens may have left it in any state.
 */
public class SummaryViewActivity extends Activity implements View.OnClickListener {
	private MediaPlayer mediaPlayer;

	private boolean soundOn;
	private Cursor grammarLineCursor;
	private WebView grammarLineView = null;
	private TextView grammarLineIndex;
	private int noOfGrammarLines;

	private long lessonID;

	private DatabaseHelper dbHelper;

	private ImageButton btnSoundToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** No Title shown in activity. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.summary_layout);

		ISSApplication issApp = (ISSApplication) getApplicationContext();
		mediaPlayer = issApp.getMediaPlayer();

		Intent receivedIntent = getIntent();
		Bundle extras = receivedIntent.getExtras();
		lessonID = extras.getLong("_id");

		/** Get db handle ready for query */
		dbHelper = new DatabaseHelper(this);
		dbHelper.openDatabase();

		/** Get the summary grammarLineCursor */
		grammarLineCursor = dbHelper.getGrammarLines(lessonID);
		noOfGrammarLines = grammarLineCursor.getCount();
		// The lesson must have at least one grammar line. With an empty cursor this move fails,
		// and the column read in displayGrammarLine would fail too.
		grammarLineCursor.moveToFirst();

		grammarLineIndex = (TextView) findViewById(R.id.grammarLineIndex);
		grammarLineView = (WebView) findViewById(R.id.grammarLineText);
		displayGrammarLine();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		ImageButton btnFirstGrammarLine = (ImageButton) findViewById(R.id.btnFirstGrammarLine);
		btnFirstGrammarLine.setOnClickListener(this);
		ImageButton btnPrevGrammarLine = (ImageButton) findViewById(R.id.btnPrevGrammarLine);
		btnPrevGrammarLine.setOnClickListener(this);
		ImageButton btnNextGrammarLine = (ImageButton) findViewById(R.id.btnNextGrammarLine);
		btnNextGrammarLine.setOnClickListener(this);
		ImageButton btnLastGrammarLine = (ImageButton) findViewById(R.id.btnLastGrammarLine);
		btnLastGrammarLine.setOnClickListener(this);
		btnSoundToggle = (ImageButton) findViewById(R.id.btnSoundToggle);
		btnSoundToggle.setOnClickListener(this);
	}

	/**
	 * Sound is always off on return, because onPause stopped any playback and the toggle icon must
	 * match.
	 */
	@Override
	protected void onResume() {

		//sound starts off
		soundOn = false;

		//set the sound button to off
		btnSoundToggle.setImageDrawable(getResources().getDrawable(R.drawable.speaker_off));

		super.onResume();
	}

	@Override
	protected void onPause() {

		//stop audio if it is playing
		stopPlay();

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		//release the grammar lines and the database opened in onCreate
		grammarLineCursor.close();
		dbHelper.close();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {

			finish();
		} else if (v.getId() == R.id.btnFirstGrammarLine) {

			//move to first summary entry
			grammarLineCursor.moveToFirst();

			//set summary entry
			displayGrammarLine();
		} else if (v.getId() == R.id.btnPrevGrammarLine) {

			if (grammarLineCursor.isFirst() == false) {

				//move to the previous summary entry
				grammarLineCursor.moveToPrevious();

				//set summary entry
				displayGrammarLine();
			}
		} else if (v.getId() == R.id.btnNextGrammarLine) {

			// This guard keeps the cursor on a real row. Moving past the last row would make the
			// next column read fail. The Prev button's isFirst check does the same at the start.
			if (grammarLineCursor.isLast() == false) {

				//move to the next summary entry
				grammarLineCursor.moveToNext();

				//set summary entry
				displayGrammarLine();
			}
		} else if (v.getId() == R.id.btnLastGrammarLine) {

			//move to last summary entry
			grammarLineCursor.moveToLast();

			//set summary entry
			displayGrammarLine();
		} else if (v.getId() == R.id.btnSoundToggle) {

			//toggle the sound state
			soundOn = !soundOn;

			if (soundOn == true) {

				//set sound button to on
				btnSoundToggle.setImageDrawable(getResources().getDrawable(R.drawable.speaker_on));

				//start playing the audio
				startPlay();
			} else {

				//set sound button to off
				btnSoundToggle.setImageDrawable(getResources().getDrawable(R.drawable.speaker_off));

				//stop playing
				stopPlay();
			}
		}
	}

	private void displayGrammarLine() {

		//set the progress node
		int currentGrammarLineIndex = grammarLineCursor.getPosition() + 1;
		if (grammarLineIndex != null) {
			grammarLineIndex.setText(String.format("%d/%d", currentGrammarLineIndex, noOfGrammarLines));
		}

		//get the text for the current summary entry
		String grammarLineText = grammarLineCursor.getString(grammarLineCursor.getColumnIndex("text"));

		if (grammarLineView != null) {
			//set the text for the current summary entry
			grammarLineView.loadDataWithBaseURL(null, grammarLineText, "text/html", "utf-8", "about:blank");

			//scroll to top of text
			grammarLineView.scrollTo(0, 0);
		}

		//if playing, then stop and restart playing for the new summary entry
		if (soundOn == true) {
			// When sound is on, the audio follows the displayed line: any playback stops, then the
			// new row's clip starts.
			stopPlay();
			startPlay();
		}

	}

	private void startPlay() {
		String grammarLineAudio = grammarLineCursor.getString(grammarLineCursor.getColumnIndex("audio"));

		if (mediaPlayer != null) {
			// reset returns the shared player to idle, which allows setDataSource whatever state
			// it was left in.
			mediaPlayer.reset();
			AssetManager manager = getAssets();
			String audioFilePath = "";

			try {
				if (lessonID < 10) {

					audioFilePath = String.format("audio/0%d/%s", (int) lessonID, grammarLineAudio);
				} else {

					audioFilePath = String.format("audio/%d/%s", (int) lessonID, grammarLineAudio);
				}

				// The asset is read at its offset and length inside the package, so the player
				// sees only this clip.
				AssetFileDescriptor fd = manager.openFd(audioFilePath);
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

	private void stopPlay() {
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {

			mediaPlayer.stop();
		}
	}
}
