/* Stand-in for the AdMob settings; the ad service is not rebuilt here. It keeps the test devices. */
package com.admob.android.ads;

public class AdManager {

	private static String[] testDevices = null;

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}
}
