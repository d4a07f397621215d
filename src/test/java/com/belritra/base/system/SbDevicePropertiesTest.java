/*
 * Checks the camera helpers on shadow cameras registered through ShadowCamera: the choice of frame
 * rate, the flash mode used as a torch, and finding cameras by facing.
 */
package com.belritra.base.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.elladex.lookup.LookupTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

@RunWith(LookupTestRunner.class)
public class SbDevicePropertiesTest {

	/**
	 * Public so other tests can register a fake camera of a given facing under an id.
	 */
	public static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	static int frameRateFor(Camera camera, String rates) {
		Camera.Parameters parameters = camera.getParameters();
		// Sets the raw parameter behind the supported preview frame rates, as a comma-separated
		// list.
		parameters.set("preview-frame-rate-values", rates);
		return SbDeviceProperties.determinePreviewFrameRate(camera);
	}

	@Test
	public void frameRateIsTheHighestUpToFifteenElseUpToAThousand() {
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera camera = Camera.open(0);
		// The highest rate not above 15: from 7, 30, 15 and 10, that is 15.
		assertEquals(15, frameRateFor(camera, "7,30,15,10"));
		// No rate here is at or below 15, so the highest one not above 1000 wins: 60, not 2000.
		assertEquals(60, frameRateFor(camera, "30,60,2000"));
		// When nothing falls within either bound, the result is 15.
		assertEquals(15, frameRateFor(camera, "2000"));
		// An empty list gives -1, which startCamera treats as keeping the camera's own rate.
		assertEquals(-1, frameRateFor(camera, ""));
	}

	@Test
	public void torchPrefersTorchThenOnAndIsOffForExcludedModels() {
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("flash-mode-values", "off,auto");
		// Neither torch nor on is offered, so there is no torch.
		assertFalse(SbDeviceProperties.hasTorch(camera));
		parameters.set("flash-mode-values", "off,on,torch");
		assertEquals("torch", SbDeviceProperties.getFlashModeForTorch(camera));
		parameters.set("flash-mode-values", "off,on");
		assertEquals("on", SbDeviceProperties.getFlashModeForTorch(camera));
		assertTrue(SbDeviceProperties.hasTorch(camera));
		// This model is excluded even though its camera offers on.
		ShadowBuild.setModel("HTC One X");
		assertFalse(SbDeviceProperties.hasTorch(camera));
		// A null camera reports no torch.
		assertFalse(SbDeviceProperties.hasTorch(null));
	}

	@Test
	public void camerasAreFoundByFacing() {
		ShadowCamera.clearCameraInfo();
		assertFalse(SbDeviceProperties.hasBackCamera());
		// With no cameras there is no back one, and the front id is -1.
		assertEquals(-1, SbDeviceProperties.getFirstFrontCamera());
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		addCamera(2, Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertTrue(SbDeviceProperties.hasBackCamera());
		// With two front cameras, the lower id is returned.
		assertEquals(1, SbDeviceProperties.getFirstFrontCamera());
		assertTrue(SbDeviceProperties.hasFrontCamera());
	}
}
