/*
 * Stand-in for the Facebook Android SDK's legacy client (sign-in and dialog service), which is not
 * rebuilt here. authorize signs in one local account at once; dialog only logs what it would post.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	/** How long a sign-in of the local account lasts: sixty days. */
	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		StringBuilder text = new StringBuilder(action);
		for (String key : parameters.keySet()) {
			text.append(' ').append(key).append('=').append(parameters.get(key));
		}
		Log.i("Facebook", text.toString());
		listener.onComplete(new Bundle());
	}
}
