/* Stand-in for the Facebook Android SDK's error of a dialog: an exception with a message. */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
