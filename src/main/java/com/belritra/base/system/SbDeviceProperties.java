package com.belritra.base.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mirasense.scanditsdk.BelritraSDKDiagnostics;

import java.util.List;

/**
 * Set of static methods for detecting device properties and features.
 * These abstract the operating system version and the hardware.
 */
public class SbDeviceProperties {

    /**
     * Returns the current operating system version as an integer.
     *
     * @param os ignored
     * @return the current operating system version (for Android, the API Level)
     */
    public static int getOSVersion(int os) {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns whether the device boasts a back-facing camera. If reading a camera's
     * info fails, a back-facing camera is assumed.
     *
     * @return true if the device has a back-facing camera.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean hasBackCamera() {
        // Before GINGERBREAD there is no per-camera info, so false is returned without checking
        // any camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                try {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        return true;
                    }
                } catch (RuntimeException e) {
                    // A camera whose info cannot be read ends the search with true, so one
                    // unreadable camera counts as a back camera even if others exist.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the device boasts a front-facing camera.
     *
     * @return true if the device has a front-facing camera.
     */
    public static boolean hasFrontCamera() {
        return (getFirstFrontCamera() >= 0);
    }

    /**
     * Returns the index of the first front camera attached to this device. On versions less than GINGERBREAD,
     * -1 is always returned.
     * @return the camera index, or -1 if there is no front camera
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int getFirstFrontCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return -1;
        } else {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                try {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        return i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached when there are zero cameras, so hasFrontCamera is false in that case.
            return -1;
        }
    }

    /**
     * Returns whether or not the device is, in fact, a tablet. A device counts as a tablet if it
     * has an xlarge screen and one of the densities checked below.
     * @param context activity context.
     * @return true if the device is, in fact, a tablet.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isTabletDevice(Context context) {
        // The screen size is only checked on GINGERBREAD (2.3) and later
        boolean isLargeScreen = false;
        // Below GINGERBREAD isLargeScreen stays false, so the method always returns false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            isLargeScreen = ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }

        if (isLargeScreen) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // An xlarge screen at a density not listed, such as xxhigh, is not a tablet.
            // DENSITY_DEFAULT equals DENSITY_MEDIUM, so that check adds nothing new.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the highest supported preview frame rate of at most 15 fps for a given camera.
     * If there is none, the highest supported frame rate of at most 1000 fps is used,
     * and 15 if there is none of those either.
     * @param camera the camera to get parameters from.
     * @return the chosen frame rate, or -1 if the supported frame rates can't be read
     */
    public static int determinePreviewFrameRate(Camera camera) {
        List<Integer> supported_frame_rates = null;
        try {
            Camera.Parameters parameters = camera.getParameters();
            supported_frame_rates = parameters.getSupportedPreviewFrameRates();
            if (supported_frame_rates == null) {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
        // Convert int list to int array for logging
        BelritraSDKDiagnostics diagnostics = BelritraSDKDiagnostics.getInstance();
        // Copying into an int array is needed only for the diagnostics log; the choice below still
        // uses the list.
        int[] frame_rate_array = new int[supported_frame_rates.size()];
        for (int i = 0; i < frame_rate_array.length; i++) {
            frame_rate_array[i] = supported_frame_rates.get(i).intValue();
        }
        diagnostics.addValue("supported frame rates", frame_rate_array);

        // The null test always passes here, since null returned earlier; only the empty-list test
        // matters, and an empty list gives -1, not 15.
        if (supported_frame_rates != null && supported_frame_rates.size() != 0) {
            // Iterate to find the highest image fps that is at most 15
            int max_frame_rate_index = getIndexOfHighestImageFrameRate(supported_frame_rates, 15);
            if (max_frame_rate_index >= 0) {
                return supported_frame_rates.get(max_frame_rate_index);
            } else {
                // Otherwise, iterate to find the highest image frame rate that is at most 1000
                max_frame_rate_index = getIndexOfHighestImageFrameRate(supported_frame_rates, 1000);
                if (max_frame_rate_index >= 0) {
                    return supported_frame_rates.get(max_frame_rate_index);
                } else {
                    // Reached only when every supported rate is above 1000 or not positive.
                    return 15;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Gets the highest image frame rate from a list of frame rates that is at most max_frame_rate
     * @param supported_frame_rates the frame rates to search
     * @param max_frame_rate the upper limit, inclusive
     * @return index of the highest matching frame rate, or -1 if there is none
     */
    private static int getIndexOfHighestImageFrameRate (List<Integer> supported_frame_rates, int max_frame_rate) {
        int max_frame_rate_index = -1;
        // Starting at 0 with a strict greater test means rates of zero or below never match, and
        // on ties the first index wins.
        int max_frame_rate_found = 0;
        for (int i = 0; i < supported_frame_rates.size(); i++) {
            if (supported_frame_rates.get(i) > max_frame_rate_found
                    && supported_frame_rates.get(i) <= max_frame_rate) {
                max_frame_rate_found = supported_frame_rates.get(i);
                max_frame_rate_index = i;
            }
        }
        return max_frame_rate_index;
    }

    /**
     * Returns true if this device has a torch available
     * on a given camera for use.
     *
     * @param camera Android Camera object which the device may or may not have a torch for.
     * @return whether a torch is available
     */
    public static boolean hasTorch(Camera camera) {
        // The null check must come first, because getFlashModeForTorch reads parameters from the
        // camera without checking for null.
        return ((camera != null) && !(getFlashModeForTorch(camera).equals(
                Camera.Parameters.FLASH_MODE_OFF)));
    }

    /**
     * Returns the torch mode to use when a torch needs to be on.  If Camera.Parameters.FLASH_MODE_OFF
     * is returned, a torch should not be displayed.
     *
     * @param camera Android Camera object which the device may or may not have a torch for.
     * @return the most preferable torch state supported by the hardware.
     */
    public static String getFlashModeForTorch(Camera camera) {
        Camera.Parameters params = camera.getParameters();

        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes == null) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }
        // Models excluded from torch use
        if (android.os.Build.MODEL.equals("GT-P1000") ||
                android.os.Build.MODEL.equals("HTC One X")) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }

        if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
                supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            // With both torch and on supported, torch is chosen; on is used only when torch is
            // missing.
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                // Prefer torch if it's supported.
                return Camera.Parameters.FLASH_MODE_TORCH;
            } else {
                // Otherwise we assume that "on" is the ideal on-state for the torch
                return Camera.Parameters.FLASH_MODE_ON;
            }
        } else {
            return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    /**
     * Returns whether the device can display a proper portrait camera preview.
     * This is false before FROYO and for a list of excluded models.
     *
     * @return whether a proper portrait camera preview can be displayed
     */
    public static boolean canDisplayProperPortraitCameraPreview() {
        // GT-S6102 uses startsWith, so its model variants are excluded too; the other models must
        // match exactly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                && !android.os.Build.MODEL.equals("GT-P1000")
                && !android.os.Build.MODEL.equals("GT-P1010")
                && !android.os.Build.MODEL.equals("GT-S5360")
                && !android.os.Build.MODEL.equals("GT-S5830")
                && !android.os.Build.MODEL.equals("GT-S5830i")
                && !android.os.Build.MODEL.startsWith("GT-S6102")
                && !android.os.Build.MODEL.equals("YP-G70")
                && !Build.MODEL.equals("MT27i");
    }

    /**
     * Returns whether to restart the camera on a torch switch event.
     * @return True if the camera should be restarted on a torch switch event.
     */
    public static boolean shouldRestartCameraOnTorchSwitch() {
        // Always true on every device, so callers that check it always restart the camera.
        return true;
    }

    /**
     * Returns the size of the default display in pixels.
     * @param context context used to get the window manager.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize;

        // getWidth and getHeight follow the current rotation, so width and height swap between
        // portrait and landscape.
        displaySize = new Point(display.getWidth(), display.getHeight());
        return displaySize;
    }
}
