/*
 * onCreateView inflates the sheet, binds both buttons, creates a presenter and sets their tap
 * handlers. Each handler checks its permission first. If it is granted, the handler starts the
 * picker or the recorder from the activity and dismisses the sheet. If not, it only asks for the
 * permission. setupDialog sets the dialog's content and hooks sheetCallback to the sheet's
 * behavior so that swiping it away dismisses the fragment.
 */
package com.k9.snaphub.fragments.bottomSheets;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.presenters.posts.PublishPresenter;

/**
 * Bottom sheet offering a video from the gallery or a new recording for a post. Both are started
 * from the activity with request code 2, so PublishActivity.onActivityResult receives the video.
 */
public class BottomSheetVideo extends BottomSheetDialogFragment {
    /**
     * Filled through BottomSheetVideo_ViewBinding by ButterKnife.bind in onCreateView, and null
     * before that.
     */
    @BindView(R.id.record_video_btn)
    FrameLayout recordBtn;
    @BindView(R.id.gallery_video_btn)
    FrameLayout galleryBtn;

    /**
     * Set in onCreateView; the record tap uses it to check for a camera.
     */
    PackageManager packageManager;
    private View rootView;
    /**
     * A new presenter is made on each onCreateView; only onActivityResult uses it.
     */
    private PublishPresenter publishPresenter;
    /**
     * Swiping the sheet away closes the fragment; the other states just log.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    } else {
                        AppHelper.logDebug();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    AppHelper.logDebug();
                }
            };

    /**
     * Results that reach this fragment go to the presenter, as in BottomSheetCamera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first; the presenter then gets the same request code, result and
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        publishPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_video, container, false);
        ButterKnife.bind(this, rootView);
        publishPresenter = new PublishPresenter();
        packageManager = getActivity().getPackageManager();

        galleryBtn.setOnClickListener(view -> {
            // Without the permission only the request is made and the sheet stays open.
            if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                // request code 2: video picked
                getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)), 2);
                // The sheet is closed right after the start, so it is not showing when the result
                // comes back.
                dismiss();
            } else {
                AppHelper.logDebug();
                PermissionHandler.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        recordBtn.setOnClickListener(view -> {
            // On a device without a camera the tap does nothing.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.CAMERA)) {
                    // The camera app returns the recorded video's content Uri as the result data.
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Quality 1 asks the camera app for high quality.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // Request code 2, the same as the gallery path, so both kinds of video reach
                    // the same result handling.
                    getActivity().startActivityForResult(intent, 2);
                    dismiss();
                } else {
                    AppHelper.logDebug();
                    PermissionHandler.requestPermission(getActivity(), Manifest.permission.CAMERA);
                }
            }
        });

        return rootView;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The dialog gets its own inflated copy of the layout; the buttons wired in onCreateView
        // belong to rootView.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_video, null);
        dialog.setContentView(contentView);

        // The behavior sits on the layout params of the content's parent, the sheet container the
        // dialog puts it in.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams()).getBehavior();
        // Being hideable lets the sheet reach STATE_HIDDEN, which sheetCallback turns into
        // dismiss.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
            ((BottomSheetBehavior) behavior).setHideable(true);
        }
    }
}
