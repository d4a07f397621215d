/*
 * Turns focusing off: it names no focus mode, keeps no state to reset, and answers every engine
 * and user request with a point that does not ask for focus.
 */
package com.belritra.base.camera.focus.strategy;

import android.annotation.TargetApi;
import android.os.Build;

import com.belritra.base.camera.SbCameraPreview;

public class SbNoFocusStrategy implements SbFocusStrategy {

	public SbNoFocusStrategy() {
	}

	@Override
	public void reset() {
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getAutoFocusTriggerMode(SbCameraPreview cameraPreview) {
		// A null mode means callers have no mode to apply.
		return null;
	}

	@Override
	public SbFocusPoint shouldAutoFocusByEngineRequest(
			SbCameraPreview cameraPreview, long frame, SbFocusPoint point) {
		return new SbFocusPoint(false);
	}

	@Override
	public SbFocusPoint shouldAutoFocusByUserRequest(
			SbCameraPreview cameraPreview, SbFocusPoint focusPoint) {
		return new SbFocusPoint(false);
	}
}
