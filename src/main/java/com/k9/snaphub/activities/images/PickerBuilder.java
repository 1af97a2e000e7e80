package com.k9.snaphub.activities.images;

import android.app.Activity;
import android.content.Intent;

/**
 * Public-facing API
 */
public class PickerBuilder {

    private Activity activity;
    private PickerManager manager;

    public PickerBuilder(Activity activity, int request) {
        this.activity = activity;
        // 0 selects the gallery; any other value selects the camera.
        manager = request == 0
                ? new ImagePickerManager(activity)
                : new CameraPickerManager(activity);
    }

    /**
     * Launches the picker
     */
    public final void start() {
        // Must run on the main thread. TempActivity is created later on that thread, so the
        // manager set on the next line is in place before it reads the holder.
        Intent intent = new Intent(activity, TempActivity.class);
        activity.startActivity(intent);

        GlobalHolder.getInstance().setPickerManager(manager);
    }

    /**
     * Sets the listener that receives the cropped image
     */
    public final PickerBuilder onImageReceived(PickerBuilder$onImageReceivedListener realOnImageReceivedListener) {
        manager.setImageListener(realOnImageReceivedListener);
        return this;
    }

    /**
     * The listener is optional; without one a refusal just closes the picker.
     */
    public final PickerBuilder onPermissionRefused(PickerBuilder$onPermissionRefusedListener onPermissionRefusedListener) {
        manager.setPermissionListener(onPermissionRefusedListener);
        return this;
    }

    /**
     * The setters below all change the same manager that start() publishes.
     */
    public final PickerBuilder resetTheme() {
        manager.resetTheme();
        return this;
    }

    /**
     * Sets a name for the file that will be written to storage
     */
    public final PickerBuilder setFileName(String fileName) {
        manager.setFileName(fileName);
        return this;
    }

    /**
     * Marks the gallery picker as not allowed
     */
    public final PickerBuilder disableGallery() {
        manager.disableGallery();
        return this;
    }

    /**
     * Folder name to store into
     */
    public final PickerBuilder setFolder(String folderName) {
        manager.setFolder(folderName);
        return this;
    }
}
