/*
 * Stand-in for the Facebook Android SDK's legacy request runner, which is not rebuilt here. It
 * answers at once on the caller's thread: "me" is the signed-in local account, logout signs it out.
 */
package com.facebook.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	/** The stand-in's one local account. */
	static final String ACCOUNT_ID = "1";
	static final String ACCOUNT_NAME = "Local User";

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		if (!facebook.isSessionValid()) {
			listener.onFacebookError(new FacebookError("An active access token must be used"), null);
		} else if (!"me".equals(graphPath)) {
			listener.onFacebookError(new FacebookError("Unknown path: " + graphPath), null);
		} else {
			try {
				JSONObject me = new JSONObject().put("id", ACCOUNT_ID).put("name", ACCOUNT_NAME);
				listener.onComplete(me.toString(), null);
			} catch (JSONException e) {
				listener.onFacebookError(new FacebookError(e.getMessage()), null);
			}
		}
	}

	public void logout(Context context, RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		listener.onComplete("true", null);
	}
}
