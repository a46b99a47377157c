/*
 * Shows a learner's progress screen. Lesson count, course completion, and total and average quiz
 * score come from doubles in the launching Intent, and badge buttons 1 to 9 take their locked or
 * unlocked look from a private SharedPreferences file. onCreate fills these views and makes this
 * activity the click handler; onStart then shows either a Facebook profile or a default one,
 * requesting the profile asynchronously when the session is valid but no profile is held. Facebook
 * results return through the FBSession listener interfaces, and a ViewFlipper slides between the
 * profile pane and the badge pane.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.LoginDialogListener;
import com.nornetor.facebook.ProfileRequestListener;
import com.nornetor.iss.helper.Constants;

public class ProfileViewActivity extends Activity
	implements View.OnClickListener, FBSession.FBProfileRequestListener, FBSession.FBAuthListener
{ 
	/**
	 * Found in onCreate and filled later by DisplayFBProfileInfo or DisplayDefaultProfileInfo,
	 * which onStart calls; the activity lifecycle runs onStart after onCreate.
	 */
	protected TextView profileName = null;
 	protected ImageView profilePic = null;
 	protected Button btnFBConnect = null;
 	
 	/**
 	 * Null until the first onStart, which takes the client from ISSApplication and restores its
 	 * cached session once; later starts reuse it.
 	 */
 	protected Facebook facebookClient = null;
 	
 	/**
 	 * Opened in onCreate before the badge loop, because setupBadgeButton reads every unlock flag
 	 * from it.
 	 */
 	protected SharedPreferences badgeStatusSettings = null;
 	/**
 	 * Set by setupBadgeButton and read by onClick to choose between the locked alert and the
 	 * details screen; a badge never set up stays false and counts as locked.
 	 */
 	protected boolean badge1UnlockStatus = false;
 	protected boolean badge2UnlockStatus = false;
 	protected boolean badge3UnlockStatus = false;
 	protected boolean badge4UnlockStatus = false;
 	protected boolean badge5UnlockStatus = false;
 	protected boolean badge6UnlockStatus = false;
 	protected boolean badge7UnlockStatus = false;
 	protected boolean badge8UnlockStatus = false;
 	protected boolean badge9UnlockStatus = false;
 	/**
 	 * Starts at zero and is never reset, so it is right only after the onCreate loop has run once.
 	 */
 	protected int totalBadgesUnlocked = 0;
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.profile_layout);
	    
	    Bundle extras = getIntent().getExtras();
	    // Both values are read as doubles; Bundle.getDouble returns 0.0 for a missing key.
	    double lessonsCleared = extras.getDouble("lessonsCleared");
	    double quizTotalScore = extras.getDouble("quizTotalScore");
	    
	    TextView lessonCompletedText = (TextView) findViewById(R.id.lessons_completed);
	    // The cast drops any fraction, so 12.0 shows as "12 of 50".
	    lessonCompletedText.setText(String.format("%d of 50", (int) lessonsCleared));
	    
	    // The division is done in double because lessonsCleared is a double, so it does not
	    // truncate before the multiplication; with 50 lessons, 13 cleared gives 26.0.
	    double courseCompletion = lessonsCleared / Constants.NO_OF_LESSONS * 100.0;
	    TextView courseCompletionText = (TextView) findViewById(R.id.course_completion);
	    // The int cast truncates rather than rounds, so 33.9 shows as "33%".
	    String courseCompletionString = String.valueOf((int)courseCompletion);
	    courseCompletionText.setText(courseCompletionString + "%");
	    
	    TextView totalQuizScoreText = (TextView) findViewById(R.id.total_quiz_score);
	    totalQuizScoreText.setText(String.format("%d of 250", (int) quizTotalScore));
	    
	    TextView avgQuizScoreText = (TextView) findViewById(R.id.avg_quiz_score);
	    // The average is total score divided by lessons cleared, so 42 over 10 lessons shows "4.2
	    // of 5"; a zero total skips the division and shows a fixed "0 of 5".
	    if (quizTotalScore > 0)
	    	avgQuizScoreText.setText(String.format("%.1f of 5", quizTotalScore / lessonsCleared));
	    else
	    	avgQuizScoreText.setText("0 of 5");
	    
	    Button btnBack = (Button) findViewById(R.id.btnBack);
	    btnBack.setOnClickListener(this);
	    
	    Button btnSlideInBadgeView = (Button) findViewById(R.id.btnSlideInBadgeView);
	    btnSlideInBadgeView.setOnClickListener(this);
	    
	    Button btnSlideInProfileView = (Button) findViewById(R.id.btnSlideInProfileView);
	    btnSlideInProfileView.setOnClickListener(this);
	    
	    // Manage the badges
	    badgeStatusSettings = getSharedPreferences("com.nornetor.iss.badges", MODE_PRIVATE);
	    // Badges are numbered from 1; setupBadgeButton leaves numbers outside 1..9 unchanged.
	    for (int badgeIndex = 1; badgeIndex <= Constants.TOTAL_NO_OF_BADGES; badgeIndex++)
	    {
	    	setupBadgeButton(badgeIndex);
	    }
	    
	    // The same count goes into two badge-pane labels and the stats table row.
	    String strBadgesUnlocked = String.valueOf(totalBadgesUnlocked);
	    TextView textBadgesUnlocked = (TextView) findViewById(R.id.textBadgesUnlocked1);
	    textBadgesUnlocked.setText(strBadgesUnlocked);
	    textBadgesUnlocked = (TextView) findViewById(R.id.textBadgesUnlocked2);
	    textBadgesUnlocked.setText(strBadgesUnlocked);
	    TextView tableBadgesUnlocked = (TextView) findViewById(R.id.badges_unlocked);
	    tableBadgesUnlocked.setText(String.format("%s of 9", strBadgesUnlocked));
	    
	    profileName = (TextView)findViewById(R.id.profile_name);
	    profilePic = (ImageView)findViewById(R.id.profile_pic);
	    btnFBConnect = (Button)findViewById(R.id.btnProfileFacebook);
	    // Whether this button is visible is decided later, in onStart, by which profile gets
	    // shown.
	    btnFBConnect.setOnClickListener(this);
	}

	/**
	 * Runs each time the activity becomes visible. With a valid session it shows the held profile,
	 * or requests "me" when a network is up (the answer comes back through
	 * onFBProfileRequestFinish); with no network or no valid session it shows the default profile.
	 */
	@Override
	protected void onStart() {
		// Check for the Facebook session cache if this is the 1st time to access
		if (facebookClient == null)
		{
			ISSApplication appState = (ISSApplication)getApplicationContext();
			facebookClient = appState.getFacebookClient();
			
			// Restoring the cached session before isSessionValid is checked lets an earlier login
			// count on the first start.
			FBSession.restoreSession(facebookClient, this);
		}
		
		if (facebookClient.isSessionValid() == true)
		{
			if (FBSession.existsFBProfile() == true)
			{
				// we already have all the user's information
				DisplayFBProfileInfo();
			}
			else
			{
				// need to request for the user's profile information if we have internet
				if (this.isNetworkAvailable() == true)
				{
					// AsyncFacebookRunner runs the request on its own thread; this activity is
					// handed to ProfileRequestListener as the profile listener.
					AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebookClient);
		            asyncRunner.request("me", new ProfileRequestListener(this));
				}
				else
					DisplayDefaultProfileInfo();
			}
		}
		else
		{
			// show default profile info
			DisplayDefaultProfileInfo();
		}		
		
		// The superclass onStart is called after the profile choice rather than first.
		super.onStart();
	}

	/**
	 * Dispatches by view id. Each badge button passes the flag cached in onCreate, so unlocks
	 * saved elsewhere show only after the activity is created again.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.btnBack)
		{
			finish();
		}
		else if (v.getId() == R.id.btnSlideInBadgeView)
		{
			// The badge pane slides up from the bottom while the current pane stays still, so it
			// covers the profile pane.
			ViewFlipper vf = (ViewFlipper)findViewById(R.id.viewFlipper);
			vf.setInAnimation(inFromBottomAnimation());
			vf.setOutAnimation(stationaryAnimation());
	        vf.showNext();					
		}
		else if (v.getId() == R.id.btnSlideInProfileView)
		{
			// The incoming pane stays still while the badge pane slides down, uncovering the
			// profile pane.
			ViewFlipper vf = (ViewFlipper)findViewById(R.id.viewFlipper);
			vf.setInAnimation(stationaryAnimation());
			vf.setOutAnimation(outToBottomAnimation());
			vf.showPrevious();		
		}
		else if (v.getId() == R.id.btnProfileFacebook)
		{
			// check if there is an internet connection first
			if (this.isNetworkAvailable() == false)
			{
				// A non-cancelable dialog, so the user must press Ok before going on.
				new AlertDialog.Builder(this)
					.setTitle("Network Not Available")
					.setIcon(0)
					.setMessage("Please try again later.")
		            .setCancelable(false)
		            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
		            {
		                public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		                }
		            })
		            .show();
			}
			else
				facebookClient.authorize(this, new LoginDialogListener(facebookClient, this));
		}
		else if (v.getId() == R.id.btnBadge01)
		{ 
			onClickBadgeButton(1, badge1UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge02)
		{ 
			onClickBadgeButton(2, badge2UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge03)
		{ 
			onClickBadgeButton(3, badge3UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge04)
		{ 
			onClickBadgeButton(4, badge4UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge05)
		{ 
			onClickBadgeButton(5, badge5UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge06)
		{ 
			onClickBadgeButton(6, badge6UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge07)
		{ 
			onClickBadgeButton(7, badge7UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge08)
		{ 
			onClickBadgeButton(8, badge8UnlockStatus);
		}
		else if (v.getId() == R.id.btnBadge09)
		{ 
			onClickBadgeButton(9, badge9UnlockStatus);
		}
	}
	
	/**
	 * Moves a view from one parent height below its place (Y delta 1.0) to its place (0.0) over
	 * 500 ms, speeding up as it goes.
	 */
	protected Animation inFromBottomAnimation() {
		Animation inFromBottom = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, 
		0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, 
		Animation.RELATIVE_TO_PARENT, 0.0f);
		
		inFromBottom.setDuration(500);
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		return inFromBottom;
	}

	/**
	 * The reverse of inFromBottomAnimation: from its place (0.0) to one parent height below (1.0)
	 * over 500 ms, speeding up.
	 */
	protected Animation outToBottomAnimation() {
		Animation outToBottom = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, 
		0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
		Animation.RELATIVE_TO_PARENT, +1.0f);
		
		outToBottom.setDuration(500);
		outToBottom.setInterpolator(new AccelerateInterpolator());
		return outToBottom;
	}
	
	/**
	 * Paired with a sliding animation in onClick so that only one of the two flipper children
	 * moves.
	 */
	protected Animation stationaryAnimation() {
		// keeps the view in place, with no movement
		Animation stationary = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 
		0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
		Animation.RELATIVE_TO_PARENT, 0.0f);
		
		return stationary;
	}
	
	/**
	 * Returns true whenever getActiveNetworkInfo reports any network, without checking its
	 * connected state.
	 */
	protected boolean isNetworkAvailable() 
	{
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
        	return true;
        else
        	return false;
     }

	/**
	 * Called after login succeeds and sends the same "me" request as onStart, here with no network
	 * check.
	 */
	@Override
	public void onFBAuthSucceed() 
	{
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebookClient);
        asyncRunner.request("me", new ProfileRequestListener(this));
	}

	/**
	 * The request listener can call this from the AsyncFacebookRunner thread, and views may only
	 * be changed on the UI thread, hence runOnUiThread.
	 */
	@Override
	public void onFBProfileRequestFinish() 
	{
		// update the profile information display
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				DisplayFBProfileInfo();
			}
		});		
	}

	/**
	 * Returns this activity for the FBSession listener interfaces.
	 */
	@Override
	public Activity getFBActivity() 
	{
		return this;
	}
	
	/**
	 * Reads the static profile fields in FBSession; a null picture leaves the current image in
	 * place, and the connect button is hidden once a profile is shown.
	 */
	private void DisplayFBProfileInfo()
	{
		// we already have all the user's information
		profileName.setText(FBSession.fb_username);
		if (FBSession.fb_userpic != null)
			profilePic.setImageBitmap(FBSession.fb_userpic);
		btnFBConnect.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Default name and picture, with the connect button shown so the user can log in.
	 */
	private void DisplayDefaultProfileInfo()
	{
		profileName.setText("iStart Spanish!");
		profilePic.setImageResource(R.drawable.penguin_profile_pic);
		btnFBConnect.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads badge N's unlock flag from key "com.nornetor.iss.badges.badgeN", which is locked (false)
	 * when absent. It caches the flag in the matching badgeNUnlockStatus field for onClick and
	 * adds unlocked badges to totalBadgesUnlocked. Numbers outside 1..9 leave btnBadge null and
	 * change nothing.
	 */
	protected void setupBadgeButton(int badgeNum)
	{
		Button btnBadge = null;
		boolean badgeUnlockStatus = false;
		// Image and name are looked up before the switch, for any number.
		int badgeDrawableResource = Constants.getBadgeResourceImage(badgeNum);
		String badgeName = Constants.getBadgeName(badgeNum);
		TextView textBadgeName = null;
		
		switch (badgeNum)
		{
			case 1:
				btnBadge = (Button) findViewById(R.id.btnBadge01);
				badge1UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge1", false);
				badgeUnlockStatus = badge1UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge01);
				break;
			case 2:
				btnBadge = (Button) findViewById(R.id.btnBadge02);
				badge2UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge2", false);
				badgeUnlockStatus = badge2UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge02);
				break;
			case 3:
				btnBadge = (Button) findViewById(R.id.btnBadge03);
				badge3UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge3", false);
				badgeUnlockStatus = badge3UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge03);
				break;
			case 4:
				btnBadge = (Button) findViewById(R.id.btnBadge04);
				badge4UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge4", false);
				badgeUnlockStatus = badge4UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge04);
				break;
			case 5:
				btnBadge = (Button) findViewById(R.id.btnBadge05);
				badge5UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge5", false);
				badgeUnlockStatus = badge5UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge05);
				break;
			case 6:
				btnBadge = (Button) findViewById(R.id.btnBadge06);
				badge6UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge6", false);
				badgeUnlockStatus = badge6UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge06);
				break;
			case 7:
				btnBadge = (Button) findViewById(R.id.btnBadge07);
				badge7UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge7", false);
				badgeUnlockStatus = badge7UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge07);
				break;
			case 8:
				btnBadge = (Button) findViewById(R.id.btnBadge08);
				badge8UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge8", false);
				badgeUnlockStatus = badge8UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge08);
				break;
			case 9:
				btnBadge = (Button) findViewById(R.id.btnBadge09);
				badge9UnlockStatus = badgeStatusSettings.getBoolean("com.nornetor.iss.badges.badge9", false);
				badgeUnlockStatus = badge9UnlockStatus;
				textBadgeName = (TextView) findViewById(R.id.textBadge09);
				break;
		}
		
		// set the badge button attributes
		if (btnBadge != null)
		{
			btnBadge.setOnClickListener(this);
			if(badgeUnlockStatus == true)
			{
				totalBadgesUnlocked++;
				btnBadge.setBackgroundResource(badgeDrawableResource);
				
				if (textBadgeName != null)
					textBadgeName.setText(badgeName);
			}
		}
		
	}
	
	/**
	 * A locked badge shows its challenge text in an alert; an unlocked one opens
	 * BadgeViewActivity.
	 */
	protected void onClickBadgeButton(int badgeNum, boolean badgeUnlockStatus)
	{
		if (badgeUnlockStatus == false)
			alertLockedBadgeInfo(badgeNum);
		else
			showBadgeDetails(badgeNum);
	}
	
	protected void alertLockedBadgeInfo(int badgeNum)
	{
		// The alert text comes from Constants.getBadgeLockedText for this badge number.
		String message = Constants.getBadgeLockedText(badgeNum);
		new AlertDialog.Builder(this)
			.setTitle("Challenge!")
			.setIcon(0)
			.setMessage(message)
			.setCancelable(false)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .show();
	}
	
	protected void showBadgeDetails(int badgeNum)
	{
		Intent myIntent = new Intent(this, BadgeViewActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a BadgeViewActivity already in the task and clears the
		// activities above it instead of stacking another copy.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bndl = new Bundle();
		// BadgeViewActivity receives the badge number under the key "badgeNumber".
		bndl.putInt("badgeNumber", badgeNum);
		myIntent.putExtras(bndl);
		startActivity(myIntent);
	}
}
