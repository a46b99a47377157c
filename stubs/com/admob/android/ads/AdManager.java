/* Stand-in for the AdMob settings; the ad service is not rebuilt here and serves no ads. */
package com.admob.android.ads;

public class AdManager {

	public static void setTestDevices(String[] devices) {
		// no ads are requested, so there is no device to mark as a test device
	}
}
