package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.ProfileRequestListener;
import com.nornetor.iss.db.DatabaseHelper;
import com.nornetor.iss.db.LessonRootDBAdapter;
import com.nornetor.iss.helper.Constants;

public class LessonsRootActivity 
                        extends ListActivity 
                        implements View.OnClickListener, FBSession.FBProfileRequestListener {
	
	// database helper
    protected DatabaseHelper dbHelper;

	// adapter to display list of lessons to user
	protected LessonRootDBAdapter lessonListAdapter;

	// some stats
	protected double quizTotalScore = 0.0; // for 50 quizes        
	protected double lessonsCleared = 0.0;        

	// widgets into which we need to put in stats
	protected ProgressBar lessonProgress = null;
	protected TextView lessonProgressText = null;
	protected TextView lessonsClearedText = null;

	// facebook user information
	protected TextView profileName = null;
	protected ImageView profilePic = null;
	protected Facebook facebookClient = null;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lesson_root_layout);
        
        // Initialize the database.
        dbHelper = new DatabaseHelper(this);
        
    	// open the database, ready for use.
    	dbHelper.openDatabase();
    	        
        // Get the most recent lessons.
    	// how many lessons to display
    	int numLessons = 10;
    	
    	// The list shows lessons 1 through numLessons only.
    	int startDisplayIndex = 1;
    	int endDisplayIndex = numLessons;
    	Cursor lessonListCursor = dbHelper.getLessonRange(startDisplayIndex, endDisplayIndex);
    	
        // Hook up to the view.
        // Setup the field names and view IDs to bind data between.
        String[] fields = new String[] {
                "titleEnglish"	// title is from lesson table
        };

        int[] viewIds = new int[] { R.id.lesson_root_item_title };
    	
        // Create the adapter.
        lessonListAdapter = new LessonRootDBAdapter(
                this, 
                R.layout.lesson_root_item_layout, 
                lessonListCursor, 
                fields, 
                viewIds);

        setListAdapter(lessonListAdapter);

        // associate 'Settings' button and its action
        Button btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);    
        
        // associate 'Info' button and its action
        Button btnInfo = (Button) findViewById(R.id.btnInfo);
        btnInfo.setOnClickListener(this);    
        
        // setup the View for profile info and add action
        View viewProfile = findViewById(R.id.profile_view);
        viewProfile.setOnClickListener(this);        
        
        // associate lesson progress bar
        lessonProgress = (ProgressBar)findViewById(R.id.progressBarLesson);
        // associate lesson progress text
        lessonProgressText = (TextView)findViewById(R.id.progressBarLessonText);
        // associate lesson completed text in main texts area
        lessonsClearedText = (TextView)findViewById(R.id.lessons_completed);
        
		// associate profile name text
		profileName = (TextView)findViewById(R.id.profile_name);        
		// associate profile pic image
		profilePic = (ImageView)findViewById(R.id.profile_pic);        

    // If the test devices are correctly set up, we shouldn't get any ads that are actually paid for.
    // TODO: set this in a debug flag.
	    AdManager.setTestDevices( new String[] {
							       "emulator",                         // emulator
					   } );
    	
	    // Get a reference to the AdView in your layout file.
	    // This is configured to test mode, so no paid ads
	    AdView adView = (AdView) findViewById(R.id.ad);
	    
	    if (adView != null)
	    {
	    	// Initiate a generic request to load it with an ad
	    	adView.requestFreshAd();
	    }    
    }
    
    protected void onStart()
    {
    	// show refreshed data
    	lessonListAdapter.refreshData();
    	
    	// compute some stats for the user
    	quizTotalScore = 0.0;
    	lessonsCleared = 0.0;        
    	
    	// get quiz score over all lessons
        Cursor lessonCursor = dbHelper.getLessons();
        lessonCursor.moveToFirst();
        
    	while (lessonCursor.isAfterLast() == false)   
    	{
            String quizScore = lessonCursor.getString(
            				lessonCursor.getColumnIndex("lastQuizScore"));
    		
    		// if quiz was attempted before successfully
            if (quizScore.startsWith("NULL") == false)
    		{
    	    	quizTotalScore += Double.valueOf(quizScore);
    	    	lessonsCleared ++;
    		}
    		
    		lessonCursor.moveToNext();
    	}
    	lessonCursor.close();
    	
    	// show progress
    	double progressValue = ((lessonsCleared / Constants.NO_OF_LESSONS)*100.0);
    	int nProgressValue = (int)progressValue;
    	
    	if (lessonProgress != null)
    		lessonProgress.setProgress(nProgressValue);
		if (lessonProgressText != null)
			lessonProgressText.setText(String.valueOf(nProgressValue) + "%");    	
		if (lessonsClearedText != null)
			lessonsClearedText.setText(String.valueOf((int)lessonsCleared));

		// Get present Facebook session
		if (facebookClient == null)
		{
        	ISSApplication issApp = (ISSApplication)getApplicationContext();
        	
    		// get the facebook client
        	facebookClient = issApp.getFacebookClient();
        	
        	FBSession.restoreSession(facebookClient, this);
		}
		
		// check if user is already logged in
		if (facebookClient.isSessionValid()) 
		{ 			
			// A profile already fetched during this session is reused, so no new request is made
			// on each return.
			if (FBSession.existsFBProfile())
			{
				// Load the saved profile if we are still in the same session
				// e.g. exited lesson, then returned
				DisplayFBProfileInfo();
			}
			else if (isNetworkAvailable())
			{
				// dynamically fetch the profile name of this user
				// display in UI
				AsyncFacebookRunner asyncRunner 
								= new AsyncFacebookRunner(facebookClient);
				// The listener calls back into onFBProfileRequestFinish when the profile arrives.
				asyncRunner.request("me", new ProfileRequestListener(this));    
			}
			else
			{
				// Network is not available, show default profile info
				DisplayDefaultProfileInfo();
			}
		}
		else
		{
			// Not logged in, show default profile info
			DisplayDefaultProfileInfo();
		}

		// check the shared badge data sharedPreferences
		SharedPreferences badgeSettings = getSharedPreferences(
			"com.nornetor.iss.badges",
		      Context.MODE_PRIVATE);
	 
		boolean badge1Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge1", false);
		boolean badge2Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge2", false);
		boolean badge3Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge3", false);
		boolean badge4Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge4", false);
		boolean badge5Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge5", false);
		boolean badge6Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge6", false);
		boolean badge7Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge7", false);
		boolean badge8Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge8", false);
		boolean badge9Status = badgeSettings.getBoolean("com.nornetor.iss.badges.badge9", false);
	    
	    // Create an editor so we can update the stored
	    // badge unlock status
	    SharedPreferences.Editor badgeEditor = badgeSettings.edit();
		
		// update badge data and notifications
		if (badge1Status == false)
		{
			// At most one badge can unlock per onStart, because the chain stops at the first badge
			// not yet held. With a score of 60 and no badges, badge 1 unlocks now, badge 2 on the
			// next start, and badge 3 on the one after.
			if (quizTotalScore >= Constants.BADGE1_POINTS)
			{
				// The flag is committed before the alert, so the same badge is not unlocked again
				// on the next start. commit writes synchronously.
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge1", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge1Status = true;
					
    			// The dialog does not block, so onStart carries on and updates the badge count
    			// behind it.
    			alertBadgeUnlocked(1);
			}
		}
		else if (badge2Status == false)
		{
			if (quizTotalScore >= Constants.BADGE2_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge2", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge2Status = true;
					
    			alertBadgeUnlocked(2);
			}
		}
		else if (badge3Status == false)
		{
			if (quizTotalScore >= Constants.BADGE3_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge3", true);
				// Commit the edits!
				badgeEditor.commit();
				// update the local flag
				badge3Status = true;
					
    			alertBadgeUnlocked(3);
			}
		}
		else if (badge4Status == false)
		{
			if (quizTotalScore >= Constants.BADGE4_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge4", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge4Status = true;
					
    			alertBadgeUnlocked(4);
			}
		}
		else if (badge5Status == false)
		{
			if (quizTotalScore >= Constants.BADGE5_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge5", true);
				// Commit the edits!
				badgeEditor.commit();
				// update the local flag
				badge5Status = true;

					alertBadgeUnlocked(5);				
			}
		}
		else if (badge6Status == false)
		{
			if (quizTotalScore >= Constants.BADGE6_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge6", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge6Status = true;
					
    			alertBadgeUnlocked(6);
			}
		}
		else if (badge7Status == false)
		{
			if (quizTotalScore >= Constants.BADGE7_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge7", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge7Status = true;
					
    			alertBadgeUnlocked(7);
			}
		}
		else if (badge8Status == false)
		{
			if (quizTotalScore >= Constants.BADGE8_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge8", true);
				// Commit the edits!
				badgeEditor.commit();
				// update the local flag
				badge8Status = true;

					alertBadgeUnlocked(8);
			}
		}
		else if (badge9Status == false)
		{
			if (quizTotalScore >= Constants.BADGE9_POINTS)
			{
				badgeEditor.putBoolean("com.nornetor.iss.badges.badge9", true);
				// Commit the edits!
				badgeEditor.commit();
				
				// update the local flag
				badge9Status = true;			
				alertBadgeUnlocked(9);

			
			}
		}    			
		
		// display the badges earned by user
		TextView badgesText = (TextView)findViewById(R.id.badges_completed);
		
		if (badgesText != null)
		{
			// Shows the highest badge held, not a count of true flags. This matches the number of
			// badges only because they unlock strictly in order. With no badges the text is left
			// as the layout set it.
			if (badge9Status == true)
				badgesText.setText("9");
			else if (badge8Status == true)
				badgesText.setText("8");
			else if (badge7Status == true)
				badgesText.setText("7");
			else if (badge6Status == true)
				badgesText.setText("6");
			else if (badge5Status == true)
				badgesText.setText("5");
			else if (badge4Status == true)
				badgesText.setText("4");
			else if (badge3Status == true)
				badgesText.setText("3");
			else if (badge2Status == true)
				badgesText.setText("2");
			else if (badge1Status == true)
				badgesText.setText("1");
		}
		
    	super.onStart();    	
    }
    
    protected void onDestroy()
    {
    	// release the lesson list and the database opened in onCreate
    	lessonListAdapter.getCursor().close();
    	dbHelper.close();
    	super.onDestroy();
    }
    
    
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
        super.onListItemClick(l, v, position, id);

        // retrieve lesson information for the lesson chosen
        Cursor lessonCursor = (Cursor) getListView().getItemAtPosition(position);

        // prepare arguments for activity
        Bundle bundle = new Bundle();
        // id is the row id the adapter supplies for this position.
        bundle.putLong("_id", id);
        bundle.putString("titleEnglish", 
                    lessonCursor.getString(
                            lessonCursor.getColumnIndex("titleEnglish")));
        bundle.putString("descEnglish", 
        		lessonCursor.getString(
        				lessonCursor.getColumnIndex("descEnglish")));

        // retrieve date of last lesson open
        // show a lesson detail view is empty, else show the Tabhost view - 5 tabs  
        String lastOpenedDate = lessonCursor.getString(
                				lessonCursor.getColumnIndex("lastOpenedDate"));
        
        // lesson has only have been opened before (not new)
        if(lastOpenedDate.length() > 0 && 
        		lastOpenedDate.compareToIgnoreCase("NULL") != 0) 
        {
            // Start Tabhost view.
            Intent lessonTabHostIntent = new Intent(this, LessonTabHostActivity.class);
            // If the target activity is already in the task, the activities above it are finished
            // instead of stacking another copy.
            lessonTabHostIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lessonTabHostIntent.putExtras(bundle);
            startActivity(lessonTabHostIntent);
        }
        else //if lesson is new and lesson first open date is empty
        {
        	// present first page for lesson objectives and details
            // Start a view to display information.
            Intent lessonDetailViewIntent = new Intent(this, LessonDetailViewActivity.class);
            lessonDetailViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lessonDetailViewIntent.putExtras(bundle);
            startActivity(lessonDetailViewIntent);
        }
    }    

    public void onClick(View v) 
	{	
		// if settings button pressed
		if (v.getId() == R.id.btnSettings)
		{
	        // Start a view to display information.
	        Intent settingsViewIntent = new Intent(this, SettingsViewActivity.class);
	        settingsViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(settingsViewIntent);        	
		}
		// if info button clicked
		else if (v.getId() == R.id.btnInfo)
		{
	        // Start a view to display information.
	        Intent infoViewIntent = new Intent(this, InfoViewActivity.class);
	        infoViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(infoViewIntent);        	
		}
		else if (v.getId() == R.id.profile_view)
		{
	        // Start a view to display information.
			
			// setup profile view
	        Intent profileViewIntent = new Intent(this, ProfileViewActivity.class);
	        profileViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        // set scores obtained for later display
            // prepare arguments for activity

            Bundle bundle = new Bundle();
            // Sends the stats from the most recent onStart; they are not recomputed here.
            bundle.putDouble("lessonsCleared",
            				lessonsCleared);
            bundle.putDouble("quizTotalScore",
    						quizTotalScore);            
            
            profileViewIntent.putExtras(bundle);
            // start the profile view activity
	        startActivity(profileViewIntent); 
		}
	}    
    
	protected boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager 
			= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This only checks that an active network is reported; it returns false when there is
		// none.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * The request runs on AsyncFacebookRunner's own thread. Views may only be changed on the UI
	 * thread, so the update is posted there.
	 */
	public void onFBProfileRequestFinish() 
	{
		// This is a callback method to notify UI thread
		// which created parallel request for user profile
		// details over the internet
		
		this.runOnUiThread(new Runnable() {
			public void run()
			{
				// update UI with new data
				DisplayFBProfileInfo();
			}
         });    	     	
	}

	public Activity getFBActivity() 
	{
		// pass details for the context of this activity
		// to FBSession
		return this;
	}

	// update UI with new data
	protected void DisplayFBProfileInfo()
	{
		// Set name of this user
		profileName.setText(FBSession.fb_username);

		// If no picture was fetched, the current image stays as it is.
		if (FBSession.fb_userpic != null)
			profilePic.setImageBitmap(FBSession.fb_userpic);
	}
	
	protected void DisplayDefaultProfileInfo()
	{
		// Set name of this user
		profileName.setText("iStart Spanish!");

		// set default photo
		profilePic.setImageResource(R.drawable.penguin_profile_pic);
	}
	
	protected void alertBadgeUnlocked(int badgeNum)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Because the dialog is not cancelable, only Ok closes it, and that always opens the badge
		// view.
		builder.setTitle("Congratulations!")
		       .setIcon(0)
		       .setMessage(String.format("You have unlocked Badge %d", badgeNum))
		       .setCancelable(false)
		       .setPositiveButton("Ok", new BadgeViewOnClickListener(badgeNum));
		builder.show();
	}

	/**
	 * Carries the unlocked badge number into BadgeViewActivity under "badgeNumber".
	 */
	protected class BadgeViewOnClickListener implements DialogInterface.OnClickListener
	{
		private int badgeNum = 0;

		public	BadgeViewOnClickListener(int badgeNumber)
		{
			badgeNum = badgeNumber;
		}
		
		public void onClick(final DialogInterface dialog, final int id) 
		{
			// The dialog is closed before the new activity starts, so it is not left over this
			// screen.
			dialog.cancel();
			
			// show the badge view
	        Intent badgeViewIntent = new Intent(LessonsRootActivity.this, BadgeViewActivity.class);
	        badgeViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        // pass the unlocked badge number
	        Bundle bundle = new Bundle();
	        bundle.putInt("badgeNumber", badgeNum);
	        badgeViewIntent.putExtras(bundle);
	        
	        // start the badge view    
			LessonsRootActivity.this.startActivity(badgeViewIntent);
		}
	}	

}
