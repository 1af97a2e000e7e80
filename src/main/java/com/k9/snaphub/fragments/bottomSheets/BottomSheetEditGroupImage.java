/*
 * Offers the same two-button sheet as a source for a group image, with the results going to
 * EditGroupPresenter. Each button checks its permission, dismisses the sheet, and then, depending
 * on AppHelper.useSystemPicker(), either starts a system intent through the hosting activity or
 * runs PickerBuilder. PickerBuilder's callback wraps the picked URI in an Intent and calls
 * presenter.onImageResult directly. Both routes use request code 17 for gallery and 18 for camera,
 * so the same codes reach the presenter whichever route delivered the image. setupDialog adds the
 * hide-to-dismiss callback and the half-height peek once the dialog shows.
 */
package com.k9.snaphub.fragments.bottomSheets;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.k9.snaphub.activities.images.PickerBuilder;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.presenters.groups.EditGroupPresenter;

public class BottomSheetEditGroupImage extends BottomSheetDialogFragment {
	@BindView(R.id.camera_btn)
	FrameLayout cameraBtn;
	@BindView(R.id.gallery_btn)
	FrameLayout galleryBtn;

	private View rootView;
	/**
	 * Only STATE_HIDDEN acts, dismissing the fragment; the other states are only logged.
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
					// setNestedScrollingEnabled is an API 21 method, hence the TargetApi mark; it
					// is set to false on every slide event.
					v.setNestedScrollingEnabled(false);
				}
			};
	/**
	 * Built with this fragment in onCreateView; the PickerBuilder callbacks call it after the
	 * sheet has already been dismissed.
	 */
	EditGroupPresenter presenter;

	@Override
	public void onStart() {
		super.onStart();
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
		presenter = new EditGroupPresenter(this);

		// request code 17: group image from the gallery, 18: group image from the camera
		galleryBtn.setOnClickListener(view -> {
			if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
				// The sheet is dismissed before either picker starts; the calls below still reach
				// the host through getActivity().
				dismiss();
				AppHelper.logDebug();
				if (AppHelper.useSystemPicker()) {

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Started from the activity, so the result with code 17 goes to the activity's
					// onActivityResult, not to this fragment.
					getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getString(R.string.select_image)),
							17);
				} else {
					// The received URI is set as the data of a fresh Intent, so onImageResult
					// reads it the way it would read a system picker result; setFileName and
					// setFolder both take the media_image_name string.
					new PickerBuilder(getActivity(), 0)
							.onImageReceived(uri -> {
						Intent intent = new Intent();
						intent.setData(uri);
						presenter.onImageResult(17, intent);
					})
							.setFileName(getActivity().getString(R.string.media_image_name))
							.setFolder(getActivity().getString(R.string.media_image_name))
							.resetTheme()
							.disableGallery()
							.onPermissionRefused(() -> {
								// If the picker reports the permission refused, the storage
								// permission is requested again through the activity.
								PermissionHandler.requestPermission(getActivity(), Manifest.permission
										.READ_EXTERNAL_STORAGE);
							})
							.start();
				}

			} else {
				AppHelper.logDebug();
				PermissionHandler.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
			}

		});

		cameraBtn.setOnClickListener(view -> {
			// Without camera permission the click only requests it, and the user must tap again
			// once it is granted.
			if (PermissionHandler.isPermissionGranted(getActivity(), Manifest.permission.CAMERA)) {
				dismiss();
				AppHelper.logDebug();
				if (AppHelper.useSystemPicker()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// An album file when useAlbumUri() is true, else a FilesManager URI; a null
					// result leaves EXTRA_OUTPUT unset, and the camera app then returns only a
					// small bitmap.
					Uri uri = AppHelper.useAlbumUri() ? FilesManager.getAlbumImageUri(1) :
							FilesManager
									.getImageUri(getActivity());
					if (uri != null) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					}
					getActivity().startActivityForResult(intent, 18);
				} else {
					// Same wrapping as the gallery route but with code 18, so the presenter
					// handles it as a camera result.
					new PickerBuilder(getActivity(), 1).onImageReceived(uri ->
					{
						AppHelper.logDebug();
						Intent intent = new Intent();
						intent.setData(uri);
						presenter.onImageResult(18, intent);
					})
							.setFileName(getActivity().getString(R.string.media_image_name))
							.setFolder(getActivity().getString(R.string.media_image_name))
							.resetTheme()
							.disableGallery()
							.onPermissionRefused(() -> {
								// A refused picker permission leads to a fresh camera permission
								// request.
								PermissionHandler.requestPermission(getActivity(), Manifest.permission.CAMERA);
							})
							.start();
				}

			} else {
				AppHelper.logDebug();
				PermissionHandler.requestPermission(getActivity(), Manifest.permission.CAMERA);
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
			// The sheet container is rootView's parent, and its CoordinatorLayout params carry the
			// behavior.
			View sheet = (View) rootView.getParent();
			CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) sheet
					.getLayoutParams()).getBehavior();
			//Set the coordinator layout behavior
			if (behavior != null && behavior instanceof BottomSheetBehavior) {
				((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
				// Posted to run after layout, so the measured height is known; a 500 px sheet
				// peeks at 250 px. setHideable on the next line takes effect before this runs and
				// lets a drag reach STATE_HIDDEN.
				sheet.post(() -> ((BottomSheetBehavior) behavior).setPeekHeight(sheet.getHeight() / 2));
				((BottomSheetBehavior) behavior).setHideable(true);
			}
		});
	}
}
