/*
 * Reports whether the device has an active network that is connected or connecting.
 */
package com.valtetro.sdklight.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class HttpUtils {

	public static boolean isInternetAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Connecting counts as available, and no active network gives false.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
}
