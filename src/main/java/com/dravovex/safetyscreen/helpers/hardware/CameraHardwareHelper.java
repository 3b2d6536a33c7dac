/*
 * Static checks for the device camera: whether the camera feature is declared, whether the
 * back-facing camera can actually be opened, and whether the CAMERA runtime permission is granted.
 * Each check stands alone, so callers combine them as needed.
 */
package com.dravovex.safetyscreen.helpers.hardware;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;

public final class CameraHardwareHelper {
    public static boolean hasCamera(Context context) {
        PackageManager manager = context.getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isCameraAvailable() {
        // Only a count of -1 skips the probe; a count of zero still goes on to try opening the
        // camera.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount != -1) {
            Camera cam = null;
            try {
                cam = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                cam.release();
            } catch (Exception e) {}
            return cam != null;
        } else {
            return false;
        }
    }

    public static boolean isCameraAllowed(Context context) {
        boolean isAllowed = false;
        int cam = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (cam == PackageManager.PERMISSION_GRANTED) {
            isAllowed = true;
        }
        return isAllowed;
    }
}
