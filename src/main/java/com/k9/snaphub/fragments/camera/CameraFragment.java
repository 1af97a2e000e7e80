package com.k9.snaphub.fragments.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.models.camera.PhotoItem;
import com.k9.snaphub.ui.media.managers.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Page 1 of GalleryMediaActivity: the in-app camera. It previews the back camera (the first camera
 * when there is none) while the page is resumed; the capture button saves the photo as a JPEG in
 * the app's files and opens it on the filter screen through CameraManager.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {

    SurfaceView cameraPreview;
    View captureBtn;

    Camera camera;
    int cameraId;
    /**
     * Set while the preview surface exists.
     */
    SurfaceHolder surfaceHolder;
    /**
     * Set from the shutter until the picture arrives, so a second tap meanwhile does nothing.
     */
    boolean capturing;

    public static Fragment newInstance() {
        return new CameraFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        cameraPreview = (SurfaceView) view.findViewById(R.id.cameraPreview);
        captureBtn = view.findViewById(R.id.captureBtn);
        cameraPreview.getHolder().addCallback(this);
        captureBtn.setOnClickListener(v -> takePicture());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        if (surfaceHolder != null)
            startPreview();
    }

    /**
     * The camera is let go whenever the page is not in front, so other apps can use it.
     */
    @Override
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        capturing = false;
        super.onPause();
    }

    private void openCamera() {
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // No camera, or another app holds it.
            camera = null;
            AppHelper.showToast(getActivity(), getString(R.string.error_camera_unavailable));
        }
    }

    /**
     * Turns the preview and the saved picture upright for the screen's rotation, picks the preview
     * size closest in shape to the surface, and starts the preview.
     */
    private void startPreview() {
        if (camera == null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        int rotation;
        int displayOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + degrees) % 360;
            // The front preview is mirrored.
            displayOrientation = (360 - rotation) % 360;
        } else {
            rotation = (info.orientation - degrees + 360) % 360;
            displayOrientation = rotation;
        }
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(rotation);
        int width = surfaceHolder.getSurfaceFrame().width();
        int height = surfaceHolder.getSurfaceFrame().height();
        if (width > 0 && height > 0) {
            Camera.Size size = previewSize(parameters.getSupportedPreviewSizes(), (float) Math.max(width, height) / Math.min(width, height));
            parameters.setPreviewSize(size.width, size.height);
        }
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            AppHelper.logError();
        }
    }

    /**
     * The size (long side over short side) closest to ratio; the larger of two as close.
     */
    private static Camera.Size previewSize(List<Camera.Size> sizes, float ratio) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float difference = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            float bestDifference = Math.abs((float) Math.max(best.width, best.height) / Math.min(best.width, best.height) - ratio);
            if (difference < bestDifference || (difference == bestDifference && size.width * size.height > best.width * best.height))
                best = size;
        }
        return best;
    }

    private void takePicture() {
        if (camera == null || surfaceHolder == null || capturing) return;
        capturing = true;
        camera.takePicture(null, null, (data, takenBy) -> {
            capturing = false;
            // Taking a picture stops the preview.
            takenBy.startPreview();
            File file = FilesManager.getFile(getActivity(), "picked", "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                AppHelper.showToast(getActivity(), getString(R.string.error_something_went_wrong));
                return;
            }
            CameraManager.getInstance();
            CameraManager.openPhoto(getActivity(), new PhotoItem(file.getPath(), file.lastModified()));
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * Also follows the creation, so the preview starts here with the surface's size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        camera.stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null)
            camera.stopPreview();
    }
}
