/*
 * Scanning screen that feeds each camera preview frame to a barcode reader and starts a product
 * lookup for the first code read. The camera runs only while the screen is resumed and camera
 * permission is granted. After a successful read, decoding stays off until scanningStart switches
 * it back on, so one code gives one lookup.
 */
package com.elladex.lookup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;

import com.belritra.base.camera.SbCameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scanning screen: decodes the camera's preview frames and looks up the first code found.
 */
public class Belritra extends Activity implements ScanningStart, Camera.PreviewCallback {

	SbCameraPreview cameraPreview;
	MultiFormatReader reader;
	boolean decoding = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraPreview = new SbCameraPreview(this, this);
		setContentView(cameraPreview);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting the reader to these four retail formats keeps it from trying other symbologies
		// on every frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
		reader = new MultiFormatReader();
		reader.setHints(hints);

		if (!hasCameraPermission()) {
			// the screen resumes again once the user has answered
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
		}
	}

	private boolean hasCameraPermission() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without permission nothing opens here; the screen tries again on the resume that follows
		// the user's answer.
		if (hasCameraPermission()) {
			cameraPreview.startCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause and opened again by onResume.
		cameraPreview.stopCamera();
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!decoding) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is read as a luminance plane of the preview size; in the default NV21
		// preview format, the first width times height bytes are that plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Set before the lookup starts, so frames arriving meanwhile are ignored.
			decoding = false;
			GetProductDetails gpt = new GetProductDetails(this);
			gpt.setBelritraActDetails(this, this);
			gpt.getProductInfo(result.getText());
		} catch (NotFoundException e) {
			// no code in this frame; the next one is tried
		} finally {
			// Runs after a read and after a miss, clearing the reader's state before the next
			// frame.
			reader.reset();
		}
	}

	/**
	 * Switches frame reading back on; per BelritraTest, this happens when the result dialog is
	 * closed.
	 */
	public void scanningStart() {
		decoding = true;
	}
}
