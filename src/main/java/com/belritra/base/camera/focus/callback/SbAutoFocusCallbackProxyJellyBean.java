/*
 * Forwards both the camera's auto-focus result and its focus-movement start and stop
 * notifications, unchanged, to the listener held by the base proxy. It is marked for Jelly Bean
 * because the focus-move callback interface only exists from that API level.
 */
package com.belritra.base.camera.focus.callback;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.AutoFocusMoveCallback;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SbAutoFocusCallbackProxyJellyBean extends SbAutoFocusCallbackProxy implements
		AutoFocusCallback, AutoFocusMoveCallback {
	public SbAutoFocusCallbackProxyJellyBean(SbAutoFocusCallback listener) {
		super(listener);
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		mListener.onAutoFocus(success, camera);
	}

	@Override
	public void onAutoFocusMoving(boolean start, Camera camera) {
		mListener.onAutoFocusMoving(start, camera);
	}
}
