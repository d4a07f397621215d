/*
 * Contract for focus policies: clear internal state, name the focus mode to apply (null for none),
 * and filter engine or user focus requests into a returned point.
 */
package com.belritra.base.camera.focus.strategy;

import com.belritra.base.camera.SbCameraPreview;

public interface SbFocusStrategy {

	public void reset();

	public String getAutoFocusTriggerMode(SbCameraPreview cameraPreview);
	
	public SbFocusPoint shouldAutoFocusByEngineRequest(
			SbCameraPreview cameraPreview, long frame, SbFocusPoint focusPoint);

	public SbFocusPoint shouldAutoFocusByUserRequest(
			SbCameraPreview cameraPreview, SbFocusPoint focusPoint);
}
