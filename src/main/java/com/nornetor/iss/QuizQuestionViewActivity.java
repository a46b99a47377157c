/*
 * Runs a five-question quiz for one lesson and hands the score to the result screen. onCreate
 * loads the lesson's questions into a cursor, picks five random row positions into quizList, and
 * shows the first one. Each answer tap goes to checkAnswer, which scores it and disables the
 * answer buttons. Each Continue tap goes to setNextQuestion until five questions have been shown,
 * and then to showQuizResultView. The cursor's current row is shared state: setNextQuestion moves
 * it, and checkAnswer reads the correct answer from that same row, so the cursor must not move
 * between the two calls.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Quiz questions
 *
 */
public class QuizQuestionViewActivity extends Activity implements View.OnClickListener {
	
	/**
	 * The database
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * The Media player service
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Vibrator service
	 */
	private Vibrator vibratorService;		
	
	/**
	 * Settings: Sound effects
	 */
	private boolean settingsSoundEffects;
	/**
	 * Settings: Vibration effects
	 */
	private boolean settingsVibrationEffects;
	
	/**
	 * View for question index
	 */
	private TextView quizQuestionIndexView;	
	/**
	 * View for question text
	 */
	private TextView quizQuestionTextView;
	/**
	 * View for result
	 */
	private TextView quizQuestionResultView;
	
	/**
	 * Buttons for the answers
	 */
	private Button btnQuizAnswer1, btnQuizAnswer2, btnQuizAnswer3, btnQuizAnswer4;
	/**
	 * The Layout widget for displaying continue button
	 */
	private View quizContinueFrame;
	
	/**
	 * Current quiz question index
	 */
	private int currentQuizIndex;
	/**
	 * Current Lesson ID
	 */
	private long lessonID;
	
	/**
	 * Quiz scores so far
	 */
	private int quizScore;
	
	/**
	 * List of questions being part of the quiz
	 */
	private ArrayList<Integer> quizList;
	/**
	 * Cursor for quiz questions
	 */
	private Cursor quizQuestionCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.quiz_question_layout);
		
		ISSApplication issApp = (ISSApplication)getApplicationContext();	
        // The player comes from the application object rather than being created here, so
        // checkAnswer resets it before each use.
        mediaPlayer = issApp.getMediaPlayer();
        vibratorService = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		dbHelper = new DatabaseHelper(this);
		dbHelper.openDatabase();		
		
		// Retrieve data sent by the activity launcher
		lessonID = this.getIntent().getExtras().getLong("_id");		
		// Get the questions for this lesson
		quizQuestionCursor = dbHelper.getLessonQuizQuestions(lessonID);

		// Get the question for this quiz
		quizList = new ArrayList<Integer>();
		// quizList holds cursor row positions, not question IDs, drawn from 0..count-1.
		currentQuizIndex = 0;
		// The row count bounds the random positions drawn below.
		int totalNumOfQuestions = quizQuestionCursor.getCount();
		// A lesson without questions has no quiz to show.
		if (totalNumOfQuestions == 0) {
			// Returning here stops the rest of onCreate from running, so setNextQuestion never
			// calls quizList.get(0) on an empty list.
			finish();
			return;
		}
		Random randomGenerator = new Random();		
		// Get 5 random questions in this quiz
		for (int idx = 0; idx < 5; idx++) {
			int randomInt;
			// Redraws until it finds an unused position, so no question repeats while unused ones
			// remain. A lesson with fewer than five questions repeats some of them.
			do {
				// nextInt gives 0..count-1. With 3 questions, once the list holds three distinct
				// positions the size test ends the loop, so the 4th and 5th draws are kept as they
				// come.
				randomInt = randomGenerator.nextInt(totalNumOfQuestions);
			} while (quizList.contains(randomInt) && quizList.size() < totalNumOfQuestions);
			quizList.add(randomInt);			
		}
		
		quizQuestionIndexView = (TextView) findViewById(R.id.quizQuestionIndex);
		quizQuestionTextView = (TextView) findViewById(R.id.quizQuestionText);
		btnQuizAnswer1 = (Button) findViewById(R.id.btnQuizAnswer1);
		btnQuizAnswer1.setOnClickListener(this);
		btnQuizAnswer2 = (Button) findViewById(R.id.btnQuizAnswer2);
		btnQuizAnswer2.setOnClickListener(this);
		btnQuizAnswer3 = (Button) findViewById(R.id.btnQuizAnswer3);
		btnQuizAnswer3.setOnClickListener(this);
		btnQuizAnswer4 = (Button) findViewById(R.id.btnQuizAnswer4);
		btnQuizAnswer4.setOnClickListener(this);
		quizContinueFrame = findViewById(R.id.quizContinueFrame);
		
		quizQuestionResultView = (TextView) findViewById(R.id.quizQuestionResult);				
		
		// Shows the question at quizList[0] and leaves currentQuizIndex at 1.
		setNextQuestion();
		
		// Reset quiz scores
		quizScore = 0;
		
		// Continue button
		Button btnContinueQuizQuestion = (Button) findViewById(R.id.btnContinueQuizQuestion);
		btnContinueQuizQuestion.setOnClickListener(this);
		
		// Quit button
		Button btnQuit = (Button) findViewById(R.id.btnQuit);
		btnQuit.setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		// Set the last used setting values
		SharedPreferences settings  = getSharedPreferences("com.nornetor.iss.preferences", MODE_PRIVATE);
		// The preferences are read again on every resume, so a change stored while this screen was
		// in the background takes effect. Both default to true if nothing is stored.
		settingsSoundEffects = settings.getBoolean("com.nornetor.iss.preferences.sound", true);
		settingsVibrationEffects = settings.getBoolean("com.nornetor.iss.preferences.vibration", true);
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Release the questions and the database opened in onCreate
		quizQuestionCursor.close();
		// The cursor is closed before the database helper that produced it.
		dbHelper.close();
		super.onDestroy();
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.btnContinueQuizQuestion) {
			// currentQuizIndex counts the questions already shown, because setNextQuestion
			// increments it after display. After the 5th question it is 5, so Continue opens the
			// result.
			if(currentQuizIndex < 5) { // Only up to the 5th question (of 5)
				setNextQuestion();
			} else { // Once passed 5th question, we show the result
				showQuizResultView();
			}			
		}
		else if (v.getId() == R.id.btnQuizAnswer1)
			checkAnswer(1);
		else if (v.getId() == R.id.btnQuizAnswer2) 
			checkAnswer(2);
		else if (v.getId() == R.id.btnQuizAnswer3)
			checkAnswer(3);
		else if (v.getId() == R.id.btnQuizAnswer4)
			checkAnswer(4);
		else if (v.getId() == R.id.btnQuit)
		{
			// The dialog is not cancelable, so the back key cannot dismiss it. Yes leaves the quiz
			// without passing a score on, and No only closes the dialog.
			new AlertDialog.Builder(this)
			.setTitle("Quit")
	    	.setIcon(0)
	    	.setMessage("Are you sure?")		    	
	    	.setCancelable(false)		    	
	    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {				    		
		    		finish();
		        }
		    })
	    	.setNegativeButton("No", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		dialog.cancel();
		        }
		    })
			.show();			
		}
	}

	/**
	 * Show the next quiz question
	 */
	private void setNextQuestion() {
		// currentQuizIndex selects the next entry, and onClick keeps it below 5 before calling
		// this.
		int nextQuizQuestionPosition = quizList.get(currentQuizIndex);
		if(nextQuizQuestionPosition < quizQuestionCursor.getCount()) {
			// This row becomes the one checkAnswer reads correctAnswer from.
			quizQuestionCursor.moveToPosition(nextQuizQuestionPosition);			
			
			if(quizQuestionIndexView != null) {
				// The displayed number is 1-based, so index 0 shows "Question 1 (of 5)".
				quizQuestionIndexView.setText(String.format("Question %d (of 5)", (currentQuizIndex + 1)));
			}
			
			if(quizQuestionTextView != null) {
				quizQuestionTextView.setText(quizQuestionCursor.getString(quizQuestionCursor.getColumnIndex("textEnglish")));
			}
			
			if(btnQuizAnswer1 != null) {
				btnQuizAnswer1.setText(String.format("A. %s", quizQuestionCursor.getString(quizQuestionCursor.getColumnIndex("option1English"))));
				// Replaces the check or cross icon from the previous answer with the neutral one,
				// and re-enables the clicks that checkAnswer turned off.
				btnQuizAnswer1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_null, 0);
				btnQuizAnswer1.setClickable(true);
			}
			
			if(btnQuizAnswer2 != null) {
				btnQuizAnswer2.setText(String.format("B. %s", quizQuestionCursor.getString(quizQuestionCursor.getColumnIndex("option2English"))));
				btnQuizAnswer2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_null, 0);
				btnQuizAnswer2.setClickable(true);
			}
			
			if(btnQuizAnswer3 != null) {
				btnQuizAnswer3.setText(String.format("C. %s", quizQuestionCursor.getString(quizQuestionCursor.getColumnIndex("option3English"))));
				btnQuizAnswer3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_null, 0);
				btnQuizAnswer3.setClickable(true);
			}
			
			if(btnQuizAnswer4 != null) {
				btnQuizAnswer4.setText(String.format("D. %s", quizQuestionCursor.getString(quizQuestionCursor.getColumnIndex("option4English"))));
				btnQuizAnswer4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_null, 0);
				btnQuizAnswer4.setClickable(true);
			}
			
			if(quizQuestionResultView != null)
				quizQuestionResultView.setVisibility(View.INVISIBLE);
			
			if(quizContinueFrame != null)
				quizContinueFrame.setVisibility(View.INVISIBLE);
			
			currentQuizIndex++;
		}
	}
	
	/**
	 * Answers are numbered 1..4 for A..D, and so is the correctAnswer column. For example, if
	 * correctAnswer is 3 and B is tapped, B gets a cross, C gets a check, INCORRECT is shown, and
	 * the score stays the same.
	 */
	private void checkAnswer(int selectedAnswer) {
		Button selectedBtn = getButtonOfIndex(selectedAnswer);
		
		int correctAnswer = quizQuestionCursor.getInt(quizQuestionCursor.getColumnIndex("correctAnswer"));
		
		String result = "CORRECT!";
		String resultAudio = "audio/correct.m4a";
		// Starts as the vibration preference and is cleared on a correct answer, so only wrong
		// answers can vibrate.
		boolean resultFeedback = settingsVibrationEffects;
		int backgroundResource = R.drawable.quiz_correct;
		
		if(selectedAnswer == correctAnswer) {
			selectedBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_check, 0);
			quizScore++;
			resultFeedback = false; // Don't vibrate on correct answer
		} else {
			selectedBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_cross, 0);
			getButtonOfIndex(correctAnswer).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quiz_option_check, 0);
			
			result = "INCORRECT!";
			resultAudio = "audio/incorrect.m4a";
			backgroundResource = R.drawable.quiz_incorrect;
		}
		
		if(quizQuestionResultView != null) {
			quizQuestionResultView.setText(result);
			quizQuestionResultView.setBackgroundResource(backgroundResource);
			quizQuestionResultView.setVisibility(View.VISIBLE);
			
			// Sound and vibration both happen inside the result-view null check, so neither runs
			// if that view is absent.
			if(resultFeedback)
				vibratorService.vibrate(500);
			
			if ((mediaPlayer != null) && (settingsSoundEffects))
			{
				// reset returns the player to the idle state, so setDataSource can be called again
				// after an earlier playback.
				mediaPlayer.reset();
		        AssetManager assets = getAssets();
				AssetFileDescriptor fd;				
				
				try 
				{
					fd = assets.openFd(resultAudio);
					// The offset and length select the asset's bytes within the file the
					// descriptor refers to.
					mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					fd.close();
					// prepare is synchronous, so the UI thread waits until the clip is ready.
					mediaPlayer.prepare();
					mediaPlayer.start();
				} 
				catch (IOException e) 
				{
					// A failed clip is only logged; the result text and the continue frame are
					// still shown.
					e.printStackTrace();
					mediaPlayer.stop();
				}
				catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(quizContinueFrame != null)
			quizContinueFrame.setVisibility(View.VISIBLE);
		
		// Disable all 4 buttons
		btnQuizAnswer1.setClickable(false);
		// With all four buttons unclickable, a question is scored only once, until setNextQuestion
		// enables them again.
		btnQuizAnswer2.setClickable(false);
		btnQuizAnswer3.setClickable(false);
		btnQuizAnswer4.setClickable(false);
	}

	/**
	 * Maps 1..4 to buttons A..D. Any other value returns null.
	 */
	private Button getButtonOfIndex(int index) {
		Button btn = null;
		switch(index) {
		case 1:
			btn = btnQuizAnswer1;
			break;
		case 2:
			btn = btnQuizAnswer2;
			break;
		case 3:
			btn = btnQuizAnswer3;
			break;
		case 4:
			btn = btnQuizAnswer4;
			break;
		}
		return btn;
	}

	/**
	 * Open the quiz result view
	 */
	private void showQuizResultView() 
	{
		Bundle bundle = new Bundle();		
		// QuizResultViewActivity.displayQuizResult reads these two keys.
		bundle.putLong("_id", lessonID);
		bundle.putInt("lastQuizScore", quizScore);
        
		Intent intent = new Intent(this, QuizResultViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		
		// Finishing first removes the quiz from the back stack, so the result screen's Quiz Again
		// button returns to whatever screen lies below.
		finish();
		startActivity(intent);
	}	
}
