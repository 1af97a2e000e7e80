package com.k9.snaphub.activities.images;

import android.net.Uri;

/**
 * Used, cropped image has been returned
 */
public interface PickerBuilder$onImageReceivedListener {
    /**
     * Called once per successful crop, before the picker activity finishes.
     */
    void onImageReceived(Uri imageUri);
}
