package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.LoginDialogListener;
import com.nornetor.facebook.ProfileRequestListener;
import com.nornetor.iss.db.DatabaseHelper;

import java.text.DateFormat;
import java.util.Date;

/**
 * View for the result of the quiz questions
 *
 */
public class QuizResultViewActivity extends Activity implements View.OnClickListener, FBSession.FBAuthListener, FBSession.FBProfileRequestListener, Facebook.DialogListener {

	/**
	 * The database
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * TextView for quiz result
	 */
	private TextView quizResultView;
	
	/**
	 * TextView for quiz result comment
	 */
	private TextView quizResultCommentView;
	
	/**
	 * TextView for the quiz highest score
	 */
	private TextView quizBestScoreView;
	
	/**
	 * Current Lesson ID
	 */
	private long lessonID = 0;
	
	/**
	 * The current/selected lesson's title
	 */
	private String lessonTitle = null;
	
	/**
	 * Last score on the quiz
	 */
	private int lastQuizScore = 0;
	
	/**
	 * Facebook client of the connecting user
	 */
	private Facebook facebookClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.quiz_result_layout);
		
		dbHelper = new DatabaseHelper(this);
		dbHelper.openDatabase();
		
		quizResultView = (TextView) findViewById(R.id.quizResultView);
		quizResultCommentView = (TextView) findViewById(R.id.quizResultCommentView);
		quizBestScoreView = (TextView) findViewById(R.id.quizBestScoreView);
		
		Bundle bundle = this.getIntent().getExtras();
		displayQuizResult(bundle);
		
		Button btnQuizAgain = (Button) findViewById(R.id.btnQuizAgain);
		btnQuizAgain.setOnClickListener(this);
		
		Button btnLessonBack = (Button) findViewById(R.id.btnLessonBack);
		btnLessonBack.setOnClickListener(this);
		
		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Release the database opened in onCreate
		dbHelper.close();
		super.onDestroy();
	}

	public void onClick(View v) {
		// The question screen has already finished itself, so this returns to the quiz intro
		// screen that launched it.
		if (v.getId() == R.id.btnQuizAgain)
			finish();
		else if (v.getId() == R.id.btnLessonBack) 
		{
			Intent intent = new Intent(this, LessonsRootActivity.class);
			// CLEAR_TOP drops any activities stacked above an existing lessons root.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
		}
		else if (v.getId() == R.id.btnShare)
		{			
			// Get the Facebook client
			if(facebookClient == null)
			{					
				ISSApplication issApp = (ISSApplication)getApplicationContext();	
				facebookClient = issApp.getFacebookClient();
			}
	
			if(isNetworkAvailable())
			{				
				// With a stored session and a cached profile the post dialog opens at once. A
				// restored session without one (after a restart) fetches the profile first.
				// Otherwise the login runs first, and onFBAuthSucceed continues to the profile
				// request and then to the post.
				if (FBSession.restoreSession(facebookClient, this)) 
				{					
					if (FBSession.fb_username != null)
						publishFBDialog();
					else
						onFBAuthSucceed();
				} 
				else 
				{
					facebookClient.authorize(this, new LoginDialogListener(facebookClient, this));
				}
			}
			else
			{				
				new AlertDialog.Builder(this)
		    	.setTitle("Network Not Available")
		    	.setIcon(0)
		    	.setMessage("Please try again later.")		    	
		    	.setCancelable(false)		    	
		    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int id) {
			    		dialog.cancel();
			        }
			    })			    
		    	.show();				
			}			
		}
	}

	/**
	 * Display the result of the quiz question according to given score
	 * @param bundle The scores data
	 */
	private void displayQuizResult(Bundle bundle) 
	{
		// Keys as written by QuizQuestionViewActivity.showQuizResultView.
		lessonID = bundle.getLong("_id");
		lastQuizScore = bundle.getInt("lastQuizScore");
		if(quizResultView != null)
			quizResultView.setText(String.format("Your Score: %d/5", lastQuizScore));
		
		String resultComment = "";
		switch(lastQuizScore) {
		case 0:
            resultComment = "Shocking!\nDid you even\ndo the lesson?";
            break;
		case 1:
			resultComment = "Not good at all!\nPlease try again!";
            break;
		case 2:
			resultComment = "You need a bit\nmore practice!";
            break;
		case 3:
			resultComment = "Not bad!\nBut could be better!";
            break;            
		case 4:
			resultComment = "Good effort!\nJust missed one!";
			break;
		case 5:
			resultComment = "Excellent score!\nWell done!";
			break;
		}
		if(quizResultCommentView != null)
		{
			quizResultCommentView.setText(resultComment);
		}
		
		// Quiz best score		
		Cursor lessonQuizInfo = dbHelper.getLessonQuizInfo(lessonID);
		// Assumes the lesson has a quiz-info row.
		lessonQuizInfo.moveToFirst();
		String lastBestQuizScore = lessonQuizInfo.getString(lessonQuizInfo.getColumnIndex("lastQuizScore"));
		lessonTitle = lessonQuizInfo.getString(lessonQuizInfo.getColumnIndex("titleEnglish"));
		lessonQuizInfo.close();
		
		int bestQuizScore = 0;
		// The stored best score is text. An empty value or one starting with "NULL" counts as no
		// score; anything else must parse as an integer.
		if(lastBestQuizScore.length() > 0 && !lastBestQuizScore.startsWith("NULL"))
			bestQuizScore = Integer.valueOf(lastBestQuizScore);
		
		// Only a higher score replaces the stored best. For example, stored 3 and new 2 writes 3
		// back.
		if (lastQuizScore > bestQuizScore)
			bestQuizScore = lastQuizScore;
        
		// Store score in the database
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		String strDate = df.format(new Date());
		// The date is rewritten on every completed quiz, even when the best score is unchanged.
		dbHelper.updateQuizInfo(lessonID, strDate, String.valueOf(bestQuizScore));
        
		// Display the score in the screen
		if (quizBestScoreView != null)
			quizBestScoreView.setText(String.format("Best Score: %d/5", bestQuizScore));
	}
	
	/**
	 * Check the network connectivity
	 * @return <code>true</code> if network is available; <code>false</code> otherwise
	 */
	private boolean isNetworkAvailable()
	{
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // This only checks that an active network exists, not that it can reach the service.
	    return activeNetworkInfo != null;
	}
	
	public void onFBAuthSucceed() 
    {
		// Get the user data and store in current session
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebookClient);
		asyncRunner.request("me", new ProfileRequestListener(this));
    }
	
	@Override
	public void onFBProfileRequestFinish() 
    {
        // AsyncFacebookRunner calls back on a background thread, and the dialog must be shown on
        // the UI thread.
        runOnUiThread(new Runnable() 
        {			
			public void run() 
            {
        		publishFBDialog();                                        
            }
        });         
    }
	
	@Override
	public Activity getFBActivity() {			
		return this;
	}
	
	public void publishFBDialog()
	{
		Bundle parameters = new Bundle();
		// The newlines in the comment become spaces, and escapeJson does not escape newlines. The
		// cast assumes the view holds a String.
		String resultComment = ((String) quizResultCommentView.getText()).replaceAll("\\n", " ");
		String caption = String.format("%s scored %d/5 in Quiz %d (%s) of iStart Spanish!", FBSession.fb_username, lastQuizScore, (int)lessonID, lessonTitle);
		String description = String.format("I'm learning Spanish on my %s!", Build.MODEL);
		String imageUrl = "http://www.quizapp.example/fb-images/mascot.png";
		// Each value is escaped so a quote or backslash in it cannot end its JSON string early.
		String attachmentPost = String.format("{\"name\":\"%s\",\"href\":\"http://www.facebook.com/pages/QuizAppPage/100000000000000\",\"caption\":\"%s\",\"description\":\"%s\",\"media\":[{\"type\":\"image\",\"src\":\"%s\",\"href\":\"http://www.facebook.com/pages/QuizAppPage/100000000000000\"}],\"properties\":{\"Get\":{\"text\":\"iStart Spanish!\",\"href\":\"http://www.quizapp.example\"}}}", escapeJson(resultComment),
				escapeJson(caption),
				escapeJson(description),
				escapeJson(imageUrl));
		parameters.putString("attachment", attachmentPost);
		
		facebookClient.dialog(this, "stream.publish", parameters, this);
	}

	/**
	 * Escape backslashes and quotes so the value stays inside a JSON string
	 */
	static String escapeJson(String value)
	{
		// Null passes through, and String.format then prints "null".
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Dialog results are ignored, whether the post succeeds, is cancelled or fails.
	 */
	public void onCancel() {
	}

	public void onComplete(Bundle values) {
	}

	public void onError(DialogError e) {
	}

	public void onFacebookError(FacebookError e) {
	}	
}
