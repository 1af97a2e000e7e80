/*
 * Shows a bottom sheet with two buttons. One opens an image chooser and the other opens the camera
 * app, and each first asks for the storage or camera permission if it is missing. onCreateView
 * inflates the layout, binds the buttons, caches the package manager and creates the presenter.
 * Once the dialog shows, setupDialog finds the sheet's BottomSheetBehavior and attaches
 * sheetCallback, which dismisses the fragment when the sheet is dragged to hidden. Both launches
 * go through the hosting activity, with request codes 1 and 3, and the sheet dismisses itself
 * right after starting either one.
 */
package com.k9.snaphub.fragments.bottomSheets;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.presenters.posts.PublishPresenter;

public class BottomSheetCamera extends BottomSheetDialogFragment {
	@BindView(R.id.camera_btn)
	FrameLayout cameraBtn;
	@BindView(R.id.gallery_btn)
	FrameLayout galleryBtn;

	/**
	 * Cached in onCreateView and read by the camera button to check whether the device reports a
	 * camera feature.
	 */
	PackageManager packageManager;
	private View rootView;
	/**
	 * Created in onCreateView, so onActivityResult only works once the view has been created;
	 * otherwise this field is still null.
	 */
	private PublishPresenter publishPresenter;
	/**
	 * Only STATE_HIDDEN changes anything: it dismisses the dialog, so a swiped-away sheet also
	 * ends the fragment. The other states are only logged.
	 */
	private BottomSheetBehavior.BottomSheetCallback sheetCallback =
			new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					switch (newState) {
						case BottomSheetBehavior.STATE_DRAGGING:
							AppHelper.logDebug();
							break;
						case BottomSheetBehavior.STATE_SETTLING:
							AppHelper.logDebug();
							break;
						case BottomSheetBehavior.STATE_EXPANDED:
							AppHelper.logDebug();
							break;
						case BottomSheetBehavior.STATE_COLLAPSED:
							AppHelper.logDebug();
							break;
						case BottomSheetBehavior.STATE_HIDDEN:
							dismiss();
							break;
						default:
							break;
					}
				}

				@Override
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				public void onSlide(@NonNull View v, float slideOffset) {
					AppHelper.logDebug();
					// View.setNestedScrollingEnabled exists from API 21 on, hence the TargetApi
					// mark; it is set to false again on every slide event the sheet reports.
					v.setNestedScrollingEnabled(false);
				}
			};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on unfiltered; the presenter gets the request code (1 for gallery, 3
		// for camera) to tell the sources apart.
		publishPresenter.onActivityResult(requestCode, resultCode, data);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		//Get the content View
		rootView = inflater.inflate(R.layout.bottom_sheet_camera, container, false);
		ButterKnife.bind(this, rootView);
		publishPresenter = new PublishPresenter();
		packageManager = getActivity().getPackageManager();
		galleryBtn.setOnClickListener(view -> {


			// Without storage permission the click only requests it, and nothing here relaunches
			// the chooser afterwards, so the user must tap again.
			if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
				AppHelper.logDebug();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				// request code 1: image picked from the gallery
				getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)),
						1);

				dismiss();

			} else {
				AppHelper.logDebug();
				PermissionHandler.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
			}

		});
		cameraBtn.setOnClickListener(view -> {
			// On a device without a camera feature the click does nothing, not even a permission
			// request.
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.CAMERA)) {
					AppHelper.logDebug();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// Picks where the photo should be written: an album file when
					// AppHelper.useAlbumUri() is true, otherwise a URI from FilesManager for the
					// activity.
					Uri mProcessingPhotoUri = AppHelper.useAlbumUri() ?
							FilesManager.getAlbumImageUri(1) :
							FilesManager.getImageUri(getActivity());
					AppHelper.logDebug();

					// With no URI the intent goes out without EXTRA_OUTPUT, and the camera app
					// then returns only a small bitmap in the result extras.
					if (mProcessingPhotoUri != null) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
					}
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// request code 3: photo taken with the camera
					getActivity().startActivityForResult(intent, 3);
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
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		//get the Bottom Sheet
		View contentView = View.inflate(getContext(), R.layout.bottom_sheet_camera, null);
		// The fragment later replaces this content with rootView, so the BottomSheetBehavior is
		// read from rootView's sheet container once the dialog is shown.
		dialog.setContentView(contentView);

		dialog.setOnShowListener(d -> {
			// rootView's parent is the sheet container whose layout params hold the
			// BottomSheetBehavior; the cast assumes that container is laid out by a
			// CoordinatorLayout.
			View sheet = (View) rootView.getParent();
			CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) sheet
					.getLayoutParams()).getBehavior();
			//Set the coordinator layout behavior
			if (behavior != null && behavior instanceof BottomSheetBehavior) {
				((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
				((BottomSheetBehavior) behavior).setHideable(true);
				// Posted so it runs after layout, when getHeight() is measured; a 600 px sheet
				// peeks at 300 px. The hideable flag set just above lets a downward drag reach
				// STATE_HIDDEN, which sheetCallback turns into dismiss().
				sheet.post(() -> ((BottomSheetBehavior) behavior).setPeekHeight(sheet.getHeight() / 2));
			}
		});
	}
}
