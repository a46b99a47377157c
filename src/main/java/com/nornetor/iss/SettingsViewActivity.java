/*
 * Shows a settings screen whose font-size spinner and three toggles read and write one private
 * SharedPreferences file, and whose Facebook button logs in or out. onCreate registers this
 * activity as the listener for every widget. onResume then copies the stored values into the
 * widgets, restores the Facebook session from the application object and picks the button image
 * from that result. Each widget change is written back at once with its own commit, and the
 * FBSession callbacks swap the button image when login or logout completes.
 */
package com.nornetor.iss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.admob.android.ads.AdView;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.LoginDialogListener;
import com.nornetor.facebook.LogoutRequestListener;
import com.nornetor.iss.helper.Constants;

/**
 * One instance handles clicks, toggle changes, spinner selection and the Facebook callbacks, so
 * each handler tells its source apart by view id.
 */
public class SettingsViewActivity extends Activity
			implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, 
						FBSession.FBAuthListener, FBSession.FBLogoutListener {

	private Spinner settingsFontSize;
	private ToggleButton settingsIntroMusicButton;
	private ToggleButton settingsSoundEffectsButton;
	private ToggleButton settingsVibrationEffectsButton;
	private Button settingsFacebookConnect;
	/**
	 * Taken from the application object in onResume, so it stays null until the first resume.
	 */
	private Facebook facebookClient;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.settings_layout);

        this.settingsFontSize = (Spinner)this.findViewById(R.id.spinnerFontSize);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        		this, R.array.fontsize_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.settingsFontSize.setAdapter(adapter);
        // Index 0 only fills the gap until onResume, where loadPreferences replaces it with the
        // stored index.
        this.settingsFontSize.setSelection(0);
        this.settingsFontSize.setOnItemSelectedListener(this);
        
        this.settingsIntroMusicButton = (ToggleButton)this.findViewById(R.id.settingsIntroMusic);
        this.settingsIntroMusicButton.setOnCheckedChangeListener(this);
        
        this.settingsSoundEffectsButton = (ToggleButton)this.findViewById(R.id.settingsSoundEffects);
        this.settingsSoundEffectsButton.setOnCheckedChangeListener(this);
        
        this.settingsVibrationEffectsButton = (ToggleButton)this.findViewById(R.id.settingsVibrationEffects);
        this.settingsVibrationEffectsButton.setOnCheckedChangeListener(this);
         
        this.settingsFacebookConnect = (Button)this.findViewById(R.id.settingsFacebookConnect);
        this.settingsFacebookConnect.setOnClickListener(this);
        
        Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
    	// Reloading on every resume keeps the widgets in line with the file. Setting them can fire
    	// the change listeners, which then write the same values back.
    	this.loadPreferences();
    	
		ISSApplication issApp = (ISSApplication)getApplicationContext();		
		this.facebookClient = issApp.getFacebookClient();
		// The boolean picks the image: logout when a session is restored, login otherwise.
		if(FBSession.restoreSession(this.facebookClient, this)) {
			this.settingsFacebookConnect.setBackgroundResource(R.drawable.logout_button);
		}
		else {
			this.settingsFacebookConnect.setBackgroundResource(R.drawable.login_button);
		}
		AdView ad = (AdView) findViewById(R.id.ad);
		// The layout may lack an ad view, so null is skipped.
		if (ad != null) {
			ad.requestFreshAd();
		}		
		super.onResume();
    }
    
	public void onClick(View v) {
		if(v.getId() == R.id.btnBack) {
			this.finish();
		} 
		else if(v.getId() == R.id.settingsFacebookConnect) {
			// The network check runs before any Facebook call. The dialog cannot be cancelled, so
			// only its Ok button closes it.
			if(!this.isNetworkAvailable())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Network Not Available").setIcon(0)
					.setMessage("Please try again later.").setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							     dialog.cancel();
							}
						});
					builder.show();
			}
			else
			{
				// With a null client the click does nothing.
				if(this.facebookClient != null) {
					// A valid session is logged out asynchronously. Otherwise the authorize dialog
					// is opened. Both listeners receive this activity, which implements the
					// FBSession callback interfaces.
					if(this.facebookClient.isSessionValid()) {
						AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(this.facebookClient);
						asyncRunner.logout(this, new LogoutRequestListener(this));
					} else {
						this.facebookClient.authorize(this, new LoginDialogListener(this.facebookClient, 
																this));
					}
				} 
			}
		}
		
	}


	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// Stores the spinner position rather than a size; choosing the third entry stores 2.
		SharedPreferences settings = this.getSharedPreferences("com.nornetor.iss.preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("com.nornetor.iss.preferences.fontsize", pos);
		editor.commit();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}


	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		SharedPreferences settings = this.getSharedPreferences("com.nornetor.iss.preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A button with any other id still commits, but with no changes.
		if(btn.getId() == R.id.settingsIntroMusic) {
			editor.putBoolean("com.nornetor.iss.preferences.intro", btn.isChecked());
		} 
		else if(btn.getId() == R.id.settingsSoundEffects) {
			editor.putBoolean("com.nornetor.iss.preferences.sound", btn.isChecked());
		}
		else if(btn.getId() == R.id.settingsVibrationEffects) {
			editor.putBoolean("com.nornetor.iss.preferences.vibration", btn.isChecked());
		}
		editor.commit();
	}
	
	private void loadPreferences() {
		SharedPreferences settings = this.getSharedPreferences("com.nornetor.iss.preferences", MODE_PRIVATE);
		// Falls back to the Constants default when the key is missing. The value is used directly
		// as a spinner index, so it must fall inside fontsize_array.
		int settingFontSize = settings.getInt("com.nornetor.iss.preferences.fontsize", Constants.DEFAULT_SETTINGS_FONT_SIZE);
		if(this.settingsFontSize != null) {
			this.settingsFontSize.setSelection(settingFontSize);
		}
		// All three toggles default to on when nothing has been stored.
		boolean settingIntroMusic = settings.getBoolean("com.nornetor.iss.preferences.intro", true);
		if(this.settingsIntroMusicButton != null) {
			this.settingsIntroMusicButton.setChecked(settingIntroMusic);
		}
		boolean settingSoundEffects = settings.getBoolean("com.nornetor.iss.preferences.sound", true);
		if(this.settingsSoundEffectsButton != null) {
			this.settingsSoundEffectsButton.setChecked(settingSoundEffects);
		}
		boolean settingVibrationEffects = settings.getBoolean("com.nornetor.iss.preferences.vibration", true);
		if(this.settingsVibrationEffectsButton != null) {
			this.settingsVibrationEffectsButton.setChecked(settingVibrationEffects);
		}
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager cm = 
	        (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // Only a null NetworkInfo, meaning the system reports no active network, counts as
	    // unavailable.
	    if (networkInfo == null) {
	        return false;
	    }
	    return true;
	}

	/**
	 * Called once authorization succeeds, so the button now offers logout.
	 */
	public void onFBAuthSucceed() {
		this.settingsFacebookConnect.setBackgroundResource(R.drawable.logout_button);
	}


	/**
	 * Called once logout completes, so the button offers login again.
	 */
	public void onFBLogoutFinish() {
		this.settingsFacebookConnect.setBackgroundResource(R.drawable.login_button);		
	}

	/**
	 * Gives the Facebook helpers this activity to work with.
	 */
	public Activity getFBActivity() {
		return this;
	}
}
