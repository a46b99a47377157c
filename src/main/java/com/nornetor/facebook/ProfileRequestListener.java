package com.nornetor.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Answers the "me" request: caches the user's id, name and picture in FBSession, then tells the
 * listener. On an error the cached profile stays as it was.
 */
public class ProfileRequestListener implements AsyncFacebookRunner.RequestListener {
	private FBSession.FBProfileRequestListener profileListener;

	public ProfileRequestListener(FBSession.FBProfileRequestListener profileListener) {
		this.profileListener = profileListener;
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			JSONObject profile = new JSONObject(response);
			FBSession.fb_userid = profile.getString("id");
			FBSession.fb_username = profile.getString("name");
		} catch (JSONException e) {
			return;
		}
		// The picture is left null when it cannot be loaded.
		FBSession.fb_userpic = loadPicture(FBSession.fb_userid);
		profileListener.onFBProfileRequestFinish();
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		// the cached profile stays as it was
	}

	private static Bitmap loadPicture(String userId) {
		try {
			InputStream in = new URL("http://graph.facebook.com/" + userId + "/picture").openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
