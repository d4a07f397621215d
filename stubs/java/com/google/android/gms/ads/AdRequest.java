package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request, which is not rebuilt here. It carries nothing; it
 * only lets the app build a request and hand it to AdView and InterstitialAd.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
