/*
 * Runs one pick-and-crop flow for an activity: check storage write permission, launch the
 * subclass's picker, crop the result with UCrop, then pass the cropped URI to the image listener.
 * TempActivity drives these steps in order: requestPermission, handlePermissionResult, startCrop,
 * then handleCropResult, which finishes the activity. imageUri is the state these steps share; it
 * is set by the picker or by onImageUri and read as the crop source.
 */
package com.k9.snaphub.activities.images;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Manager for pick and crop actions, to keep everything in one place
 */
public abstract class PickerManager {

    private PickerBuilder$onImageReceivedListener imageListener;
    private PickerBuilder$onPermissionRefusedListener permissionListener;
    private boolean galleryAllowed = true;
    private String folderName = null;
    private String fileName;
    private int themeRes = 2131099762;
    protected Activity activity;
    /**
     * Crop source: set by CameraPickerManager before the camera launches, or by onImageUri after a
     * gallery pick.
     */
    public Uri imageUri;
    /**
     * Built on the first startCrop and reused afterwards, so later calls keep its first source and
     * output URIs.
     */
    private UCrop cropper;


    public PickerManager(Activity activity) {
        this.activity = activity;
        // The app name is the default file name, giving <app name>.jpg in createOutputUri.
        this.fileName = activity.getString(R.string.app_name);
    }

    public final PickerManager setImageListener(PickerBuilder$onImageReceivedListener imageListener) {
        this.imageListener = imageListener;
        return this;
    }

    public final PickerManager setPermissionListener(PickerBuilder$onPermissionRefusedListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public final void requestPermission() {
        // Without write access, the picker waits until TempActivity passes request 201's result to
        // handlePermissionResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    201);
        } else {
            launchPicker();
        }
    }

    protected abstract void launchPicker();

    public final void handlePermissionResult(int[] grantResults) {
        // An empty result array, as happens when the request is interrupted, counts as refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchPicker();
        } else {
            if (permissionListener != null) {
                permissionListener.onPermissionRefused();
            }
            // Finishes even when no listener is set, so the flow always closes after refusal.
            activity.finish();
        }
    }

    protected final Uri createOutputUri() {
        String path = Environment.getExternalStorageDirectory() + "/";
        if (folderName == null) {
            path += Environment.DIRECTORY_DCIM + "/" + activity.getString(R.string.app_name);
        } else {
            path += folderName;
        }

        // Create the directory if it doesn't exist
        File fileDirectory = new File(path);
        if (!fileDirectory.exists()) {
            // mkdirs also creates missing parent directories; its return value is not checked.
            fileDirectory.mkdirs();
        }

        // The same folder and name always give the same file, so in the camera flow the crop
        // source and output are one file.
        String finalOutPutPath = fileName + ".jpg";
        File fileImage = new File(fileDirectory, finalOutPutPath);
        return FilesManager.getFileUri(fileImage);
    }

    /**
     * No-op by default; ImagePickerManager overrides it to take the picked URI.
     */
    public void onImageUri(Uri imageUri) {

    }

    public final void startCrop() {
        if (cropper == null) {
            cropper = UCrop.of(imageUri, createOutputUri());

            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();
            options.useSourceImageAspectRatio();
            options.setDimmedLayerColor(AppHelper.getColor(activity, R.color.colorBlackOverlay));
            options.setActiveWidgetColor(AppHelper.getColor(activity, R.color.colorAccent));
            options.setToolbarWidgetColor(AppHelper.getColor(activity, R.color.colorBlackOverlay));
            cropper = cropper.withOptions(options);
        }

        cropper.start(activity);
    }

    public final void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (imageListener != null) {
            imageListener.onImageReceived(resultUri);
        }

        // After calling back, finish the activity
        activity.finish();
    }

    /**
     * Sets an activity
     */
    public final PickerManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * Sets a name for the file that will be written to storage
     */
    public final PickerManager setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public final PickerManager resetTheme() {
        themeRes = 2131099762;
        return this;
    }

    public final PickerManager disableGallery() {
        galleryAllowed = false;
        return this;
    }

    public final PickerManager setFolder(String folderName) {
        this.folderName = folderName;
        return this;
    }
}
