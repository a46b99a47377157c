package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.LoginDialogListener;
import com.nornetor.facebook.ProfileRequestListener;
import com.nornetor.iss.helper.Constants;

/**
 * Shows one badge and shares it to Facebook. This activity implements the auth, profile and dialog
 * callbacks itself, so the login flow returns here.
 */
public class BadgeViewActivity extends Activity implements View.OnClickListener, 
	FBSession.FBAuthListener, FBSession.FBProfileRequestListener, Facebook.DialogListener {

	private int badgeNumber = 0;
	private Facebook facebookClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.badge_details_layout);
        
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras. A missing bundle throws, and a missing "badgeNumber" reads
		// as 0.
		badgeNumber = bundle.getInt("badgeNumber");
		
		int badgeDrawableID = Constants.getBadgeResourceImage(badgeNumber);
		
		// set badge image
		ImageView badgeImage = (ImageView)findViewById(R.id.imageBadge);
		if (badgeImage != null) {
			badgeImage.setImageResource(badgeDrawableID);
		}
	
		// set badge name
		TextView badgeName = (TextView)findViewById(R.id.textBadgeName);
		if(badgeName != null) {
			badgeName.setText(Constants.getBadgeName(badgeNumber));
		}
		
		// set badge unlocked status
		TextView badgeDescription = (TextView)findViewById(R.id.textBadgeDescription);
		if(badgeDescription != null) {
			badgeDescription.setText(Constants.getBadgeUnlockedText(badgeNumber));
		}
		
    	// Back Button
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
        
		// Share Button
		Button btnShare = (Button)findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.btnBack) {
    		finish();
    	} else if (v.getId() == R.id.btnShare) {
    		// retrieve Facebook session from Application level
    		if (facebookClient == null) {
				// The client is taken from the Application so every screen uses one session
				// object. It is cached here after the first tap.
				ISSApplication issApp = (ISSApplication)getApplicationContext();
				facebookClient = issApp.getFacebookClient();
			}
        	
    		if(isNetworkAvailable()) {
    			// check if there's a valid session (restore from SharedPreferences, if any)
    			if (FBSession.restoreSession(facebookClient, this)) {
    				// A restored session has no cached profile after a restart: fetch it, then post.
    				if (FBSession.fb_username != null) {
    					publishFBDialog();
    				} else {
    					onFBAuthSucceed();
    				}
    			} else {
    				// start Facebook Login
    				facebookClient.authorize(this, new LoginDialogListener(facebookClient, this));
    			}
    		} else {
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle("Network Not Available")
    					.setIcon(0)
    					.setMessage("Please try again later.")
    					.setCancelable(false)
    					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int id) {
    							dialog.cancel();
    						}
    					});
    			builder.show();
    		}
    	} 
    }

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
	          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // This only checks that an active network exists. No request is made.
	    return activeNetworkInfo != null;
	}
	
	// called from LoginDialogListener, once a user has successfully authorized an application
	@Override
	public void onFBAuthSucceed() {
		// start request to retrieve Facebook user profile asynchronously in the background
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebookClient);
		// "me" requests the signed-in user's profile. Per the note above, ProfileRequestListener
		// then calls onFBProfileRequestFinish.
		asyncRunner.request("me", new ProfileRequestListener(this));
	}
	
	// called from ProfileRequestListener, when profile requests succeeds
	@Override
	public void onFBProfileRequestFinish() {
		// The profile callback runs on the runner's background thread, and the dialog must be
		// shown on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publishFBDialog();
			}
		});		
	}
	
	// needed by the Facebook listeners
	@Override
	public Activity getFBActivity() {
		return this;
	}
	
	public void publishFBDialog() {
		// generate Facebook Wall Post here
		Bundle parameters = new Bundle();
		String name = String.format("I've won the %s badge!", Constants.getBadgeName(badgeNumber));
		String caption = "";
		// Badges numbered below 9 have point goals. Badge 9 and above get the full-points caption.
		// The user name comes from the cached profile.
		if(badgeNumber < Constants.TOTAL_NO_OF_BADGES) {
			int points = Constants.getBadgeGoalPoints(badgeNumber);
			caption = String.format("%s obtained a total of %d points or more on quizzes in iStart Spanish!", FBSession.fb_username, points);
		} else { 
			caption = String.format("%s obtained Full Points on all 50 quizzes in iStart Spanish!", FBSession.fb_username);
		}
		String description = String.format("I'm learning Spanish on my %s!", Build.MODEL);
		String imageUrl = Constants.getFBBadgeURL(badgeNumber);
		
		// Hand-built JSON attachment for stream.publish. The four %s slots are filled in order by
		// name, caption, description and image URL, each escaped to stay inside its JSON string.
		String attachmentPost = String.format("{\"name\":\"%s\",\"href\":\"http://social.example/pages/app-page\",\"caption\":\"%s\",\"description\":\"%s\",\"media\":" +
				"[{\"type\":\"image\",\"src\":\"%s\",\"href\":\"http://social.example/pages/app-page\"}]," + 
				"\"properties\":{\"Get\":{\"text\":\"iStart Spanish!\",\"href\":\"http://www.langapp.example\"}}}", QuizResultViewActivity.escapeJson(name),
				QuizResultViewActivity.escapeJson(caption), QuizResultViewActivity.escapeJson(description), QuizResultViewActivity.escapeJson(imageUrl));
		parameters.putString("attachment", attachmentPost);
		// Results of the publish dialog come back to this activity, and every outcome is ignored.
		facebookClient.dialog(this, "stream.publish", parameters, this);
	}
	
	@Override
	public void onComplete(Bundle values) {
		// ignored		
	}

	@Override
	public void onFacebookError(FacebookError e) {
		// ignored
	}

	@Override
	public void onError(DialogError e) {
		// ignored		
	}

	@Override
	public void onCancel() {
		// ignored
	}	
}
