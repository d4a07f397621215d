package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: init accepts the ids and does
 * nothing else.
 */
public class StartAppAd {

	public static void init(Activity activity, String developerId, String appId) {
	}
}
