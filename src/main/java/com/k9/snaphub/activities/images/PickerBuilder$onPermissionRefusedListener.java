package com.k9.snaphub.activities.images;

/**
 * Used, when permission has been refused to storage
 */
public interface PickerBuilder$onPermissionRefusedListener {
    /**
     * Called before the picker activity finishes.
     */
    void onPermissionRefused();
}
