/*
 * Shows one vocabulary word of a lesson at a time and lets the user step through the lesson's
 * words, hear two recorded pronunciations and save the word to My Vocab. onCreate opens the
 * database, then getVocabWords builds and positions the cursor before displayVocabWordDetails
 * reads its current row, so that order must hold. Each display refreshes the audio names and word
 * id that the pronunciation and add buttons use. The cursor and database stay open until onDestroy
 * closes them.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;

import java.io.IOException;

public class VocabDetailsViewActivity extends Activity implements View.OnClickListener {
	private MediaPlayer mediaPlayer;

	/**
	 * Its current row is the word on screen; every move of it must be followed by
	 * displayVocabWordDetails.
	 */
	Cursor vocabWordCursor;
	long lessonID;
	long vocabWordID;
	/**
	 * Asset file names for the shown word, overwritten on each display and read only when a
	 * pronunciation button is pressed.
	 */
	String vocabAudioSPN1 = null;
	String vocabAudioSPN2 = null;

	/**
	 * Looked up with findViewById on the first display only, then reused for later words.
	 */
	TextView vocabENG = null;
	TextView vocabSPN = null;
	TextView vocabDesc = null;
	TextView vocabNotes = null;

	/** Database Helper */
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** No Title shown in activity. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vocab_details_layout);

		ISSApplication issApp = (ISSApplication) getApplicationContext();
		mediaPlayer = issApp.getMediaPlayer();

		//get db handle ready for query
		dbHelper = new DatabaseHelper(this);
		// Must run before getVocabWords, which queries through this helper.
		dbHelper.openDatabase();

		//get the vocab word cursor for the selected vocab word
		getVocabWords();

		//display current vocab word details
		displayVocabWordDetails();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		Button btnVocabPrev = (Button) findViewById(R.id.btnVocabPrev);
		btnVocabPrev.setOnClickListener(this);
		Button btnVocabNext = (Button) findViewById(R.id.btnVocabNext);
		btnVocabNext.setOnClickListener(this);
		Button btnAddVocab = (Button) findViewById(R.id.btnAddVocab);
		btnAddVocab.setOnClickListener(this);
		ImageButton btnPronunES = (ImageButton) findViewById(R.id.btnPronES);
		btnPronunES.setOnClickListener(this);
		ImageButton btnPronunCL = (ImageButton) findViewById(R.id.btnPronCL);
		btnPronunCL.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {

		//release the words and the database opened in onCreate
		vocabWordCursor.close();
		dbHelper.close();

		super.onDestroy();
	}

	/**
	 * Reads the lesson id and starting row from the intent extras; a missing "listPosition" reads
	 * as 0, which starts on the first word.
	 */
	protected void getVocabWords() {
		Intent receivedIntent = getIntent();
		Bundle extras = receivedIntent.getExtras();
		lessonID = extras.getLong("_id");
		int listPosition = extras.getInt("listPosition");

		/** Get the vocab word cursor for the selected lesson */
		vocabWordCursor = dbHelper.getLessonVocabWordsFull(lessonID);
		vocabWordCursor.moveToPosition(listPosition);
	}

	/**
	 * Reads all four texts, both audio names and the row id from the cursor's current row, so it
	 * needs the cursor on a valid row.
	 */
	protected void displayVocabWordDetails() {
		if (vocabENG == null) {
			vocabENG = (TextView) findViewById(R.id.vocabENG);
		}

		if (vocabSPN == null) {
			vocabSPN = (TextView) findViewById(R.id.vocabSPN);
		}

		if (vocabDesc == null) {
			vocabDesc = (TextView) findViewById(R.id.vocabDesc);
		}

		if (vocabNotes == null) {
			vocabNotes = (TextView) findViewById(R.id.vocabNotes);
		}

		vocabENG.setText(vocabWordCursor.getString(vocabWordCursor.getColumnIndex("textEnglish")));
		vocabSPN.setText(vocabWordCursor.getString(vocabWordCursor.getColumnIndex("textJapanese")));
		vocabDesc.setText(vocabWordCursor.getString(vocabWordCursor.getColumnIndex("exampleEnglish")));
		vocabNotes.setText(vocabWordCursor.getString(vocabWordCursor.getColumnIndex("exampleJapanese")));

		vocabAudioSPN1 = vocabWordCursor.getString(vocabWordCursor.getColumnIndex("textAudioEnglish"));
		vocabAudioSPN2 = vocabWordCursor.getString(vocabWordCursor.getColumnIndex("textAudioJapanese"));
		vocabWordID = vocabWordCursor.getLong(vocabWordCursor.getColumnIndex("_id"));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {

			finish();
		} else if (v.getId() == R.id.btnVocabPrev) {

			// The isFirst and isLast checks keep the cursor on a real row, so the display never
			// reads before the first or past the last word.
			if (vocabWordCursor.isFirst() == false) {

				//move to previous cursor row
				vocabWordCursor.moveToPrevious();

				//display word
				displayVocabWordDetails();
			}

		} else if (v.getId() == R.id.btnVocabNext) {

			if (vocabWordCursor.isLast() == false) {

				//move to next row of cursor
				vocabWordCursor.moveToNext();

				//display word
				displayVocabWordDetails();
			}

		} else if (v.getId() == R.id.btnAddVocab) {

			// Uses the text on screen, so the prompt names the word currently shown.
			String message = String.format("Add \"%s\" to My Vocab?", vocabENG.getText());

			new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {

					//add the currently selected vocab word to My Vocab
					addWordToMyVocab();
				}

			}).setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {

					dialog.cancel();
				}
			}).show();

		} else if (v.getId() == R.id.btnPronES) {

			String audioFilePath = "";

			//play audio for pronunciation 1
			if (lessonID < 10) {

				audioFilePath = String.format("audio/0%d/%s", (int) lessonID, vocabAudioSPN1);
			} else {

				audioFilePath = String.format("audio/%d/%s", (int) lessonID, vocabAudioSPN1);
			}

			playAudio(audioFilePath);

		} else if (v.getId() == R.id.btnPronCL) {

			String audioFilePath = "";

			//play audio for pronunciation 2
			if (lessonID < 10) {

				audioFilePath = String.format("audio/0%d/%s", (int) lessonID, vocabAudioSPN2);
			} else {

				audioFilePath = String.format("audio/%d/%s", (int) lessonID, vocabAudioSPN2);
			}

			playAudio(audioFilePath);
		}
	}

	/**
	 * Result starts at 0, so a word that already exists skips the insert yet still shows the
	 * success dialog; only -1 from addMyVocabWord hides it.
	 */
	private void addWordToMyVocab() {
		long result = 0;

		//check if the word has previously been added to My Vocab
		boolean wordAlreadyExists = dbHelper.existsMyVocabWord(String.valueOf(vocabWordID));

		if (wordAlreadyExists == false) {

			result = dbHelper.addMyVocabWord(String.valueOf(vocabWordID));
		}

		if (result != -1L) {

			String message = String.format("\"%s\" has been added to My Vocab", vocabENG.getText());

			new AlertDialog.Builder(this).setTitle("Added Successfully").setIcon(0).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {

					dialog.cancel();
				}

			}).show();
		}
	}

	/**
	 * Reset returns the player to idle so a new source can be set; prepare is synchronous, so
	 * start follows at once. The descriptor is closed once setDataSource has it; an IOException
	 * stops the player, while an IllegalStateException is only logged.
	 */
	private void playAudio(String audio_file) {
		if (mediaPlayer != null) {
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
}
