package com.k9.snaphub.ui.media.managers;

import android.content.Context;
import android.content.Intent;

import com.k9.snaphub.activities.camera.PhotoProcessActivity;
import com.k9.snaphub.models.camera.PhotoItem;

/**
 * Opens a photo, picked from an album or just taken, on the filter screen.
 */
public class CameraManager {

    private static CameraManager instance;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * PhotoProcessActivity reads the photo's path from the "fileName" extra.
     */
    public static void openPhoto(Context context, PhotoItem photo) {
        Intent intent = new Intent(context, PhotoProcessActivity.class);
        intent.putExtra("fileName", photo.getPath());
        context.startActivity(intent);
    }
}
