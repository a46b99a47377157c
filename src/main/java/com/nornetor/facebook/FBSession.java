/*
 * Persists a Facebook access token and its expiry in a private SharedPreferences file so a login
 * survives restarts, and keeps the signed-in user's name, id and picture in static fields shared
 * across the process. saveSession writes the token after login, restoreSession loads it back into
 * a Facebook object and reports whether it is still valid, and clearSession wipes both the stored
 * file and the cached profile. The three listener interfaces let callers receive results and
 * supply the Activity that the callbacks need.
 */
package com.nornetor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.facebook.android.Facebook;

public class FBSession {

	public interface FBAuthListener {		
		void onFBAuthSucceed();
    	Activity getFBActivity();
    }
	public interface FBProfileRequestListener {		
		void onFBProfileRequestFinish();
    	Activity getFBActivity();
    }
	public interface FBLogoutListener {		
		void onFBLogoutFinish();
    	Activity getFBActivity();
    }
	
	/**
	 * These profile fields are process-wide statics, so any activity sees the last loaded profile
	 * until clearSession resets them.
	 */
	public static String fb_username = null;
	public static Bitmap fb_userpic = null;
	public static String fb_userid = null;
	
	// Save Facebook session
	public static boolean saveSession(Facebook fb, Context appContext) {						
		// access preferences (private to this package)
		SharedPreferences sp =
			appContext.getSharedPreferences("com.nornetor.iss.facebook", Activity.MODE_PRIVATE);
		
		// set the preferences using the editor
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("com.nornetor.iss.preferences.fb_access_token", fb.getAccessToken());
		editor.putLong("com.nornetor.iss.preferences.fb_expires_in", fb.getAccessExpires());
				
		// commit writes synchronously and returns false if the write failed; that result is handed
		// back to the caller.
		return editor.commit();
	}

	// Restore Facebook session
	public static boolean restoreSession(Facebook fb, Context appContext) {
		
		// access preferences (private to this package)
		SharedPreferences sp =
			appContext.getSharedPreferences("com.nornetor.iss.facebook", Activity.MODE_PRIVATE);

		// get preferences back again
		fb.setAccessToken(sp.getString("com.nornetor.iss.preferences.fb_access_token", null));
        // With nothing stored, the token comes back null and the expiry 0, so whether a session is
        // valid then rests entirely on isSessionValid.
        fb.setAccessExpires(sp.getLong("com.nornetor.iss.preferences.fb_expires_in", 0));
        
		return fb.isSessionValid();
	}
	
	// Clear session data
	public static void clearSession(Context appContext) {
		SharedPreferences sp =
			appContext.getSharedPreferences("com.nornetor.iss.facebook", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		
		// reset the cached profile data
		fb_userid = null;
		fb_username = null;
		fb_userpic = null;
	}
	
	public static boolean existsFBProfile() {
		// This is true only when both the name and the picture are loaded; fb_userid is not
		// checked.
		return (fb_username != null && fb_userpic != null);
	}
}
