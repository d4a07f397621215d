/*
 * Forwards only the camera's auto-focus completion result to the listener held by the base proxy;
 * it gives no focus-movement notifications.
 */
package com.belritra.base.camera.focus.callback;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;

public class SbAutoFocusCallbackProxyLegacy extends SbAutoFocusCallbackProxy implements
		AutoFocusCallback {
	public SbAutoFocusCallbackProxyLegacy(SbAutoFocusCallback listener) {
		super(listener);
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		mListener.onAutoFocus(success, camera);
	}
}
