/*
 * Robolectric tests of the preview's camera set-up, its choice of focus strategy, and the
 * autofocus path for frames and taps. Fake cameras are registered through ShadowCamera.
 * previewWithFocusModes, which FocusStrategyTest also uses, gives a started preview whose camera
 * offers the chosen focus modes and one focus area.
 */
package com.belritra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;

import com.belritra.base.camera.focus.strategy.SbDelayedContinuousFocusStrategy;
import com.belritra.base.camera.focus.strategy.SbLegacyFocusStrategy;
import com.belritra.base.camera.focus.strategy.SbNoFocusStrategy;
import com.belritra.base.system.SbDevicePropertiesTest;
import com.elladex.lookup.LookupTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(LookupTestRunner.class)
public class SbCameraPreviewTest {

	int frames = 0;

	static void onlyCamera(int facing) {
		// Clears earlier registrations, so the camera under id 0 is the only one.
		ShadowCamera.clearCameraInfo();
		SbDevicePropertiesTest.addCamera(0, facing);
	}

	/** A started preview on a back camera that offers these focus modes. */
	public static SbCameraPreview previewWithFocusModes(Camera.PreviewCallback listener, String... modes) {
		onlyCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		// Opened only to shape its shadow parameters; the tests depend on these settings still
		// applying when startCamera opens the camera again.
		Camera camera = Camera.open(0);
		shadowOf(camera.getParameters()).setSupportedFocusModes(modes);
		// One focus area lets setFocusArea take its branch on taps.
		shadowOf(camera.getParameters()).setMaxNumFocusAreas(1);
		camera.release();
		SbCameraPreview preview = new SbCameraPreview(RuntimeEnvironment.getApplication(), listener);
		preview.startCamera();
		return preview;
	}

	@Test
	public void focusStrategyFollowsTheCamerasFocusModes() {
		assertTrue(previewWithFocusModes(null, "fixed", "infinity").mFocusStrategy instanceof SbNoFocusStrategy);
		SbCameraPreview preview = previewWithFocusModes(null, "fixed", "auto");
		assertTrue(preview.mFocusStrategy instanceof SbDelayedContinuousFocusStrategy);
		// The chosen strategy has switched the camera into auto.
		assertEquals("auto", preview.getParameters().getFocusMode());
		// Pretends to run below Ice Cream Sandwich; the finally block restores level 35, so later
		// tests see a current release.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try {
			assertTrue(previewWithFocusModes(null, "auto").mFocusStrategy instanceof SbLegacyFocusStrategy);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void opensTheFrontCameraWithoutABackOneAndSetsItsFrameRate() {
		onlyCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		SbCameraPreview preview = new SbCameraPreview(RuntimeEnvironment.getApplication(), null);
		preview.startCamera();
		// The only camera is a front one at id 0, reached through getFirstFrontCamera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// 15 comes from determinePreviewFrameRate and is written into the parameters.
		assertEquals(15, preview.getParameters().getPreviewFrameRate());
		preview.stopCamera();
		assertNull(preview.getParameters());

		// With no camera registered, startCamera opens nothing and getParameters stays null.
		ShadowCamera.clearCameraInfo();
		preview.startCamera();
		assertNull(preview.getParameters());
	}

	@Test
	public void framesAndTapsAutofocusThroughTheStrategyAndTheCallbackProxy() {
		SbCameraPreview preview = previewWithFocusModes((data, camera) -> frames++, "auto");
		Camera camera = ReflectionHelpers.getField(preview, "mCamera");
		// One frame: the listener counts it, and the delayed continuous strategy asks for a first
		// focus.
		shadowOf(camera).invokePreviewCallback(new byte[0]);
		assertEquals(1, frames);
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());

		// The proxy forwards the result to onAutoFocus, which frees the next request.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
		// A tap at 10, 20 goes through onTouchEvent, sets a focus area and requests focus again.
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertNotNull(preview.getParameters().getFocusAreas());
	}
}
