package com.k9.snaphub.presenters.groups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.k9.snaphub.R;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetEditGroupImage;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Turns a picked group image into the "PathGroup" event, whose title is the image's file path;
 * ProfileGroupFragment uploads it and shows the new picture. Request code 17 is a gallery pick,
 * 18 a camera shot. The in-app picker crops before it hands the image over; the system chooser
 * and camera do not, so their pick is cropped here first and comes back as UCrop.REQUEST_CROP.
 * All of these results reach the activity, which passes them on (MainActivity.onActivityResult).
 */
public class EditGroupPresenter implements Presenter {

    private final Activity activity;

    /**
     * The sheet is dismissed before its picker returns, so only its activity is kept.
     */
    public EditGroupPresenter(BottomSheetEditGroupImage bottomSheet) {
        this(bottomSheet.getActivity());
    }

    public EditGroupPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onImageResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 17:
            case 18:
                Uri uri = getPickedUri(requestCode, data);
                if (uri == null) {
                    AppHelper.logError();
                    AppHelper.showToast(activity, activity.getString(R.string.try_again));
                } else if (AppHelper.useSystemPicker()) {
                    startCrop(uri);
                } else {
                    postImagePath(uri);
                }
                break;
            case UCrop.REQUEST_CROP:
                Uri cropped = data != null ? UCrop.getOutput(data) : null;
                if (cropped != null) {
                    postImagePath(cropped);
                } else {
                    AppHelper.logError();
                    AppHelper.showToast(activity, activity.getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * A gallery pick carries its Uri. The camera wrote to the new album file the sheet named
     * (the newest one in Pictures/<app name>), or, given no file, returned a thumbnail bitmap.
     */
    private Uri getPickedUri(int requestCode, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        if (requestCode != 18) {
            return null;
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            try {
                return FilesManager.getFileUri(FilesManager.saveBitmap(activity, (Bitmap) data.getExtras().get("data")));
            } catch (IOException e) {
                AppHelper.logError();
            }
        }
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        File[] photos = album.listFiles();
        File newest = null;
        if (photos != null) {
            for (File photo : photos) {
                if (photo.isFile() && photo.length() > 0 && (newest == null || photo.lastModified() > newest.lastModified())) {
                    newest = photo;
                }
            }
        }
        return newest != null ? FilesManager.getFileUri(newest) : null;
    }

    /**
     * A square crop, as the group picture is shown, written to a new file in the app's folder.
     */
    private void startCrop(Uri source) {
        File output = FilesManager.getFile(activity, "picked", "GROUP_" + System.currentTimeMillis() + ".jpg");
        UCrop.Options options = new UCrop.Options();
        options.setDimmedLayerColor(AppHelper.getColor(activity, R.color.colorBlackOverlay));
        options.setActiveWidgetColor(AppHelper.getColor(activity, R.color.colorAccent));
        options.setToolbarWidgetColor(AppHelper.getColor(activity, R.color.colorBlackOverlay));
        UCrop.of(source, FilesManager.getFileUri(output))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(activity);
    }

    private void postImagePath(Uri uri) {
        String path = FilesManager.getPath(activity, uri);
        if (path == null) {
            AppHelper.logError();
            AppHelper.showToast(activity, activity.getString(R.string.try_again));
            return;
        }
        EventBus.getDefault().post(new Pusher("PathGroup", path));
    }
}
