/*
 * Handles the result of the Facebook login dialog. On success it stores the new session through
 * FBSession and then notifies the auth listener. On failure it shows a modal error alert on the
 * listener's activity, and a cancel does nothing.
 */
package com.nornetor.facebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class LoginDialogListener implements Facebook.DialogListener {
	private Facebook facebookSession;
	private FBSession.FBAuthListener authListener;
	
	public LoginDialogListener(Facebook facebookSession, FBSession.FBAuthListener authListener) {
		this.facebookSession = facebookSession;
		this.authListener = authListener;
	}
	
    @Override
    public void onComplete(Bundle values) {
		// Saving comes before onFBAuthSucceed so that a later restoreSession, even after a
		// restart, finds the token; the listener's activity serves as the Context.
		FBSession.saveSession(facebookSession, authListener.getFBActivity());
		authListener.onFBAuthSucceed();
    }

	@Override
	public void onFacebookError(FacebookError error) {
		showErrorDialog(error.getMessage());
	}

	@Override
	public void onError(DialogError error) {
		showErrorDialog(error.getMessage());
	}

	@Override
	public void onCancel() {
		// ignored
	}
	
	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(authListener.getFBActivity());
		// setCancelable(false) means the alert can be closed only with the Ok button.
		builder.setTitle("Facebook Connect Error")
				.setIcon(0)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
}
