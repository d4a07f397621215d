package com.belritra.base.camera.focus.callback;

import android.hardware.Camera;

/**
 * Receives the autofocus results that the proxies forward from the camera.
 */
public interface SbAutoFocusCallback {

	public void onAutoFocus(boolean success, Camera camera);

	/**
	 * Only the Jelly Bean proxy delivers this; start tells whether movement began.
	 */
	public void onAutoFocusMoving(boolean start, Camera camera);
}
