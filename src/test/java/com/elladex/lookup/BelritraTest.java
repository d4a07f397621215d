/*
 * Runs the scanning screen end to end on a shadow back camera. Frames with a drawn barcode are
 * decoded and looked up. Further frames are ignored until the result dialog is dismissed.
 */
package com.elladex.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(LookupTestRunner.class)
public class BelritraTest {

	Camera camera;

	@Before
	public void openScanningScreen() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// Granted beforehand, so onResume opens the camera instead of asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// setup runs create, start and resume, so the camera is open afterwards.
		Belritra activity = Robolectric.buildActivity(Belritra.class).setup().get();
		camera = ReflectionHelpers.getField(activity.cameraPreview, "mCamera");
		SurfaceHolder holder = activity.cameraPreview.getHolder();
		// Robolectric creates no real surface, so each holder callback is told by hand; this is
		// what starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(activity.cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** An NV21 preview frame of the camera's preview size that shows the code, black on white. */
	byte[] frameWith(String code) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode is drawn 100 pixels narrower than the frame and half its height; for a 640
		// by 480 preview that is 540 by 240.
		BitMatrix bars = new UPCAWriter().encode(code, BarcodeFormat.UPC_A, size.width - 100, size.height / 2);
		// NV21 holds width times height luminance bytes, followed by half as many chroma bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xFF makes the luminance plane white before the bars are drawn.
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					// The bars start 50 pixels from the left and a quarter of the height from the
					// top, which centers them; for 480 rows that is 120 rows down.
					frame[(y + size.height / 4) * size.width + x + 50] = 0;
				}
			}
		}
		return frame;
	}

	@Test
	public void scannedCodeIsLookedUpAndScanningStartsAgainWhenItsDialogCloses() throws Exception {
		assertTrue(shadowOf(camera).isPreviewing());
		// A blank frame holds no code, so no dialog appears.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		shadowOf(camera).invokePreviewCallback(frameWith("036000291452"));
		// The lookup does not know this code, so the not-found dialog shows.
		AlertDialog notFound = (AlertDialog) GetProductDetailsTest.awaitDialog(null);
		assertEquals("Product Not Found", shadowOf(notFound).getTitle());

		int shown = ShadowDialog.getShownDialogs().size();
		// While that dialog is open decoding is off, so a second frame adds no dialog.
		shadowOf(camera).invokePreviewCallback(frameWith("036000291452"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		// Closing the dialog switches decoding back on, and the next frame leads to a new dialog.
		notFound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(camera).invokePreviewCallback(frameWith("036000291452"));
		assertEquals("Product Not Found", shadowOf((AlertDialog) GetProductDetailsTest.awaitDialog(notFound)).getTitle());
	}
}
