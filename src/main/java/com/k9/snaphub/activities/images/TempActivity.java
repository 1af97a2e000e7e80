/*
 * Hosts the shared PickerManager for one pick-and-crop flow. onCreate attaches this activity to
 * the manager and starts the permission check. Permission and activity results are then routed
 * back to the manager by request code until it finishes the activity.
 */
package com.k9.snaphub.activities.images;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

/**
 * Activity used to present the picker
 */
public class TempActivity extends AppCompatActivity {

    PickerManager pickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        // Rebinding makes permission requests, result callbacks and finish() target this screen.
        pickerManager.setActivity(this).requestPermission();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop ends the flow without calling any listener.
        if (resultCode != RESULT_OK) {
             finish();
        } else {
            switch (requestCode) {
                case 200:
                    // A gallery pick returns its URI in data. When data is null, the code rebuilds
                    // the output URI from the same folder and name that the camera wrote to.
                    Uri imageToCropUri = data != null ? data.getData() : pickerManager.createOutputUri();
                    pickerManager.onImageUri(imageToCropUri);
                    pickerManager.startCrop();
                    break;
                case UCrop.REQUEST_CROP:
                    if (data != null)
                        pickerManager.handleCropResult(data);
                    else
                        finish();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            pickerManager.handlePermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
