/* Stand-in for the Facebook Android SDK's error of the service: an exception with a message. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
