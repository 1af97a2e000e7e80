/*
 * Lets the user choose an existing image through a system chooser for image content. It uses the
 * same request code 200 as the camera picker.
 */
package com.k9.snaphub.activities.images;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.k9.snaphub.R;

public class ImagePickerManager extends PickerManager {


    public ImagePickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected final void launchPicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(galleryIntent,
                activity.getString(R.string.ads_file_picker_title)),
                200);
    }

    @Override
    public final void onImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
