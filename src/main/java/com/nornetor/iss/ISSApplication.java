package com.nornetor.iss;

import android.app.Application;
import android.media.MediaPlayer;

import com.facebook.android.Facebook;

/**
 * Process-wide holder for the media player and the Facebook client that the activities share.
 */
public class ISSApplication extends Application {
	
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private Facebook facebook = null;
	    
    // getter for the media player
    public MediaPlayer getMediaPlayer() {
    	return mediaPlayer;
    }
    
    // getter for Facebook Client (dynamically initialize if null)
    public Facebook getFacebookClient() {
    	if(facebook == null) {
    		// Created lazily on the first call. Later callers get the same instance, so session
    		// state is shared.
    		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    	} 
    	return facebook;
    }
    
    // release the media player resource
    @Override
    public void onTerminate () {
    	if(mediaPlayer != null) {
    		if(mediaPlayer.isPlaying()) {
    			mediaPlayer.stop();
    		}
    		// After release the player must not be used again.
    		mediaPlayer.release();
    	}
    	super.onTerminate();
    }
}
