package com.nornetor.facebook;

import android.app.Activity;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

/**
 * Answers the logout request: clears the stored session and cached profile, then tells the
 * listener on its activity's UI thread.
 */
public class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {
	private FBSession.FBLogoutListener logoutListener;

	public LogoutRequestListener(FBSession.FBLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	@Override
	public void onComplete(String response, Object state) {
		Activity activity = logoutListener.getFBActivity();
		FBSession.clearSession(activity);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				logoutListener.onFBLogoutFinish();
			}
		});
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		// the session stays as it was
	}
}
