/*
 * Opens the device camera and asks it to write the photo to the URI from createOutputUri, which is
 * kept in imageUri. Request code 200 is the one TempActivity treats as a picked image.
 */
package com.k9.snaphub.activities.images;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected final void launchPicker() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = createOutputUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 200);
    }

}
