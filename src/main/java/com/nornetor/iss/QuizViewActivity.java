/*
 * Shows the intro screen for one lesson's quiz: the lesson title from the launching intent, and
 * the stored best score, which is read again on every onStart. The start button launches
 * QuizQuestionViewActivity with the lesson id.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;

/**
 * Quiz menu view
 *
 */
public class QuizViewActivity extends Activity implements View.OnClickListener {

	/**
	 * The database
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Current Lesson ID
	 */
	private long lessonID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.quiz_intro_layout);
		
		dbHelper = new DatabaseHelper(this);
		dbHelper.openDatabase();
		
		// Retrieve data sent by the activity launcher
		Bundle bundle = this.getIntent().getExtras();		
		lessonID = bundle.getLong("_id");
		String lessonTitle = bundle.getString("titleEnglish");
		
		TextView quizLessonTitle = (TextView) findViewById(R.id.quizLessonTitle);
		if(quizLessonTitle != null)
		{
			quizLessonTitle.setText(lessonTitle);
		}
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		Button btnStartQuiz = (Button) findViewById(R.id.btnStartQuiz);
		btnStartQuiz.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		// Release the database opened in onCreate
		dbHelper.close();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();

		// This runs on every start, not only on creation, so the best score is refreshed when the
		// user comes back after a quiz has updated it.
		Cursor lessonQuizInfo = dbHelper.getLessonQuizInfo(lessonID);
		lessonQuizInfo.moveToFirst();
		String lastQuizScore = lessonQuizInfo.getString(lessonQuizInfo.getColumnIndex("lastQuizScore"));
		lessonQuizInfo.close();
		
		TextView quizBestScore = (TextView) findViewById(R.id.quizBestScore);
		if(quizBestScore != null)
		{
			// An empty value or the text "NULL" in any letter case means no score has been stored,
			// so the label is hidden.
			if(lastQuizScore.length() > 0 && (lastQuizScore.compareToIgnoreCase("NULL") != 0))
			{
				quizBestScore.setVisibility(View.VISIBLE);
				quizBestScore.setText(String.format("Best Score: %s/5", lastQuizScore));
			}
			else
			{
				quizBestScore.setVisibility(View.INVISIBLE);
			}
		}							
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnBack)
			finish();
		else if (v.getId() == R.id.btnStartQuiz) 
		{
			// Current lesson ID will be used for this quiz
			Bundle bundle = new Bundle();		
			bundle.putLong("_id", lessonID);
			
			Intent intent = new Intent(this, QuizQuestionViewActivity.class);
			// CLEAR_TOP means that if a question screen is already in the task, the activities
			// above it are closed instead of a second copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
            startActivity(intent);
		}
	}
}
