/*
 * Lets the user compose a post from text, an optional photo or video, a link, a detected place
 * address and a public or private flag, then hands it all to a PublishPresenter. onCreate binds
 * the views, registers with EventBus and wires every button. Privacy and link choices arrive later
 * through onEvent as Pusher messages, and picked media arrives through onActivityResult. The
 * fields mediaPath, videoPath, thumbnailPath, location and isPublic hold the draft between these
 * callbacks until the done button reads them. Picking an image drops a selected video and picking
 * a video drops a selected image, so at most one kind of media is kept.
 */
package com.k9.snaphub.activities.posts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.LinkDialogActivity;
import com.k9.snaphub.activities.dialogs.PrivacyDialogActivity;
import com.k9.snaphub.adapters.TextWatcherAdapter;
import com.k9.snaphub.adapters.autoComplete.UsersAdapter;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetCamera;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetVideo;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.editTextHelper.CustomTokenizer;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.posts.PublishPresenter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PublishActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.userImage)
    AppCompatImageView userImage;
    @BindView(R.id.feedImage)
    AppCompatImageView feedImage;
    @BindView(R.id.text)
    MultiAutoCompleteTextView publishField;
    @BindView(R.id.postCameraLayout)
    TextView publishCameraBtn;
    @BindView(R.id.postDeleteLayout)
    TextView publishDeleteBtn;
    @BindView(R.id.postDeleteLinkLayout)
    TextView publishDeleteLinkBtn;
    @BindView(R.id.postDeleteLocationLayout)
    TextView publishDeleteLocationBtn;
    @BindView(R.id.publishDoneBtn)
    ImageButton publishDoneBtn;
    @BindView(R.id.postPrivacyLayout)
    TextView publishPrivacyBtn;
    @BindView(R.id.postVideoLayout)
    TextView publishVideoBtn;
    @BindView(R.id.postLocationLayout)
    TextView publishLocationBtn;
    @BindView(R.id.postLinkLayout)
    TextView publishLinkBtn;
    @BindView(R.id.postLocationName)
    TextView publishLocation;
    @BindView(R.id.feedMediaContent)
    FrameLayout feedMediaLayout;
    @BindView(R.id.feedVideoPlayBtn)
    ImageButton feedVideoPlayBtn;
    @BindView(R.id.postLinkName)
    TextView linkText;

    /**
     * Created and started in onCreate and destroyed in onDestroy. Its only other use here is
     * publishPost from the done button.
     */
    PublishPresenter presenter;

    /**
     * Path of the chosen image, or null when there is none. It comes from the "fileName" extra or
     * from onActivityResult, and is cleared when a video is picked or the media is deleted.
     */
    String mediaPath = null;
    /**
     * Path of the chosen video, or null. It is set only by the video branch of onActivityResult.
     */
    String videoPath = null;
    /**
     * File path of the saved video thumbnail. It is written only in the video branch, so it stays
     * null for images.
     */
    String thumbnailPath = null;
    /**
     * Defaults to public. It changes only in onEvent, on a privacyPush message.
     */
    boolean isPublic = true;
    /**
     * Address of the detected place with a trailing newline, or null when no location is attached.
     */
    String location;
    //AutoCompleteUsernames
    private UsersAdapter usersAdapter;
    //Google api
    GoogleApiClient googleApiClient;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427382);
        // Must run after setContentView, because every listener below is set on fields that this
        // binding fills.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy. While registered, onEvent receives Pusher
        // messages.
        EventBus.getDefault().register(this);
        presenter = new PublishPresenter(this);
        presenter.onStart();


        // The adapter starts with an empty list. onItemClick later reads its models by position.
        usersAdapter = new UsersAdapter(this, new ArrayList<>());
        publishField.setAdapter(usersAdapter);
        // Suggestions start after one typed character of the current token.
        publishField.setThreshold(1);
        publishField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change. Once the text reaches 16 lines, the field is capped at 16
                // visible lines and made to scroll internally, so it stops growing the layout.
                if (publishField.getLineCount() >= 16) {
                    publishField.setScroller(new Scroller(PublishActivity.this));
                    publishField.setMaxLines(16);
                    publishField.setVerticalScrollBarEnabled(true);
                    publishField.setMovementMethod(new ScrollingMovementMethod());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The tokenizer marks which part of the text is matched against usersAdapter. A chosen
        // suggestion then reaches onItemClick.
        publishField.setTokenizer(CustomTokenizer.create());
        publishField.setOnItemClickListener(this);
        publishField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        publishField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // Must come after setInputType, which makes a text field single-line when the multi-line
        // flag is absent.
        publishField.setSingleLine(false);


        // The text is not trimmed, so text made only of spaces counts as content. Location and
        // privacy alone do not count.
        publishDoneBtn.setOnClickListener((View view) -> {
            String typedText = publishField.getText().toString();
            String linkString = linkText.getText().toString();

            // A snackbar is shown only when all four are empty: text, image, video and link. For
            // example, a draft with only a location attached is refused.
            if (typedText.isEmpty() && mediaPath == null && videoPath == null && linkString.isEmpty()) {
                AppHelper.showSnackbar(this, findViewById(R.id.publishLayout), getString(2131690080), 2131099756);
            } else {
                // Sends the whole draft at once. thumbnailPath is non-null only after a video was
                // picked and its thumbnail was saved.
                presenter.publishPost(mediaPath, videoPath, thumbnailPath, typedText, location, isPublic, linkString);
            }
        });


        //publish buttons
        publishPrivacyBtn.setTextColor(AppHelper.getColor(this, 2131099736));
        // Passes the current flag to the dialog. The new choice is not read from an activity
        // result; isPublic changes only in onEvent.
        publishPrivacyBtn.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, PrivacyDialogActivity.class);
            intent.putExtra("isPublic", isPublic);
            startActivity(intent);
            overridePendingTransition(2130772001, 2130771996);
        });

        // Both the link button and the shown link text open the same dialog, pre-filled with the
        // current trimmed link under "EditedLink". The link is applied in onEvent on
        // insertLinkPush.
        publishLinkBtn.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, LinkDialogActivity.class);
            intent.putExtra("EditedLink", linkText.getText().toString().trim());
            startActivity(intent);
            overridePendingTransition(2130772001, 2130771996);
        });
        linkText.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, LinkDialogActivity.class);
            intent.putExtra("EditedLink", linkText.getText().toString().trim());
            startActivity(intent);
            overridePendingTransition(2130772001, 2130771996);
        });

        publishCameraBtn.setOnClickListener((View v) -> {
            BottomSheetCamera f = new BottomSheetCamera();
            f.show(getSupportFragmentManager(), f.getTag());
        });

        publishVideoBtn.setOnClickListener((View v) -> {
            BottomSheetVideo f = new BottomSheetVideo();
            f.show(getSupportFragmentManager(), f.getTag());
        });


        // Checks the location permission, then whether location is enabled, shows a progress
        // dialog, builds a new Places client, connects it, and asks for the current place. Without
        // permission it requests it; with location off it shows the enable dialog instead.
        publishLocationBtn.setOnClickListener((View v) -> {
            if (PermissionHandler.isPermissionGranted(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (AppHelper.isLocationEnabled(this)) {
                    AppHelper.showDialog(this, getString(2131689694));
                    // Disconnects a client left from an earlier tap before the field is replaced.
                    if (googleApiClient != null) googleApiClient.disconnect();
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(Places.GEO_DATA_API)
                            .addApi(Places.PLACE_DETECTION_API)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    AppHelper.logDebug();
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    AppHelper.logDebug();
                                }
                            })
                            .addOnConnectionFailedListener(connectionResult -> {
                                AppHelper.logDebug();
                                AppHelper.hideDialog();
                            }).build();

                    googleApiClient.connect();

                    if (AppHelper.isLocationEnabled(this)) {
                        if (PermissionHandler.isPermissionGranted(PublishActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // A null PlaceFilter asks for every place type.
                            PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi
                                    .getCurrentPlace(googleApiClient, null);
                            result.setResultCallback((PlaceLikelihoodBuffer likelyPlaces) -> {
                                StringBuilder sb = new StringBuilder();
                                sb.append("likelyPlaces ").append(likelyPlaces.getCount());
                                AppHelper.logDebug();

                                // With no places a toast is shown, but processing continues. Any
                                // exception while reading the first place is caught and logged,
                                // and location keeps its previous value.
                                if (likelyPlaces.getCount() <= 0) {
                                    AppHelper.showToast(this, getString(2131689856));
                                }
                                try {
                                    // Index 0 is the first entry of the likelihood buffer. Only
                                    // its address is used, and only when the address is non-empty.
                                    PlaceLikelihood placeLikelihood = likelyPlaces.get(0);
                                    if (placeLikelihood != null && placeLikelihood.getPlace() != null && !TextUtils.isEmpty(placeLikelihood.getPlace().getAddress()))
                                        location = placeLikelihood.getPlace().getAddress() + "\n";
                                    sb = new StringBuilder();
                                    sb.append("location ").append(location);
                                    AppHelper.logDebug();

                                } catch (Exception e) {
                                    e.getMessage();
                                    AppHelper.logDebug();
                                }
                                AppHelper.hideDialog();
                                // The row reflects whatever location now holds, which may be an
                                // address from an earlier tap if this result gave none.
                                if (location != null) {
                                    publishLocationBtn.setTextColor(AppHelper.getColor(this, 2131099736));
                                    publishLocation.setVisibility(View.VISIBLE);
                                    publishDeleteLocationBtn.setVisibility(View.VISIBLE);
                                    CharSequence finalText = UtilsString.toSpannable(location, this, "FOR_TEXT");
                                    publishLocation.setText(finalText, TextView.BufferType.SPANNABLE);
                                } else {
                                    publishLocationBtn.setTextColor(AppHelper.getColor(this, 2131099769));
                                    publishLocation.setVisibility(View.GONE);
                                    publishDeleteLocationBtn.setVisibility(View.GONE);
                                }
                                // The buffer must be released once read. It is done last because
                                // the place objects come from this buffer.
                                likelyPlaces.release();
                            });
                            disconnectGoogleApi();
                        } else {
                            AppHelper.logDebug();
                            PermissionHandler.requestPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else {
                        AppHelper.showEnableLocationDialog(this);
                        disconnectGoogleApi();
                    }
                } else AppHelper.showEnableLocationDialog(this);
            } else {
                AppHelper.logDebug();
                PermissionHandler.requestPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });


        feedVideoPlayBtn.setOnClickListener((View v) -> {
            File mVideoFile = new File(videoPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = FilesManager.getFileUri(mVideoFile);
            intent.setDataAndType(videoUri, "video/*");
            startActivity(intent);
            overridePendingTransition(2130772001, 2130771996);
        });


        //deletes
        publishDeleteBtn.setOnClickListener((View v) -> {
            feedMediaLayout.setVisibility(View.GONE);
            feedVideoPlayBtn.setVisibility(View.GONE);
            mediaPath = null;
            thumbnailPath = null;
            videoPath = null;
        });

        // Greys the button, hides the row and nulls location so it is not sent.
        publishDeleteLocationBtn.setOnClickListener((View v) -> {
            publishLocationBtn.setTextColor(AppHelper.getColor(this, 2131099769));
            publishDeleteLocationBtn.setVisibility(View.GONE);
            publishLocation.setVisibility(View.GONE);
            location = null;
        });

        // Emptying linkText matters: the done, close and back checks all read it to decide whether
        // a link exists.
        publishDeleteLinkBtn.setOnClickListener((View v) -> {
            publishLinkBtn.setTextColor(AppHelper.getColor(this, 2131099769));
            publishDeleteLinkBtn.setVisibility(View.GONE);
            linkText.setVisibility(View.GONE);
            linkText.setText("");
        });


        linkText.setTypeface(AppHelper.getTypeface(this, "Futura"));
        publishLocation.setTypeface(AppHelper.getTypeface(this, "Futura"));
        publishField.setTypeface(AppHelper.getTypeface(this, "Futura"));
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));


        if (getIntent().getExtras() != null) {
            mediaPath = getIntent().getStringExtra("fileName");
            if (mediaPath != null) {
                feedMediaLayout.setVisibility(View.VISIBLE);
                feedVideoPlayBtn.setVisibility(View.GONE);
                loadFeedImage(mediaPath.startsWith("file:") ? Uri.parse(mediaPath) : Uri.parse("file://" + mediaPath), null);
            }
        }
    }


    // Disconnects the Google API client if it is connected
    final void disconnectGoogleApi() {
        // Only a connected client is disconnected and dropped. A client that is still connecting
        // is left in place.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    // on Activity stop
    @Override
    protected void onStop() {
        // Unlike disconnectGoogleApi, this keeps the reference. The next location tap disconnects
        // it again and builds a new client.
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
        super.onStop();
    }


    public final void loadUserImage(UsersModel model) {
        // Loads the profile preview from BASE_URL plus "image/profilePreview/" plus the user id,
        // so id 42 gives BASE_URL + "image/profilePreview/42". The target forwards each load state
        // to userImage: placeholder on start, bitmap on success, error drawable on failure.
        InstaImageLoader.loadImage(this, EndPoints.BASE_URL + "image/profilePreview/" + model.getUserId(), new BitmapImageViewTarget(userImage) {
            @Override
            public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                userImage.setImageBitmap(bitmap);
            }

            @Override
            public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public final void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                userImage.setImageDrawable(placeholder);
            }
        }, 90);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter before unregistering from EventBus. After this, no Pusher
        // messages reach onEvent.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * greenrobot EventBus calls onEvent on registered subscribers. Only "privacyPush" and
     * "insertLinkPush" are handled, and any other message is ignored.
     */
    public void onEvent(Pusher event) {
        String message = event.getMessage();
        if (message.equals("privacyPush")) {
            // The button colour mirrors the flag: the highlight colour for public, the other
            // colour for private.
            isPublic = event.getEnabled();
            if (isPublic) publishPrivacyBtn.setTextColor(AppHelper.getColor(this, 2131099736));
            else
                publishPrivacyBtn.setTextColor(AppHelper.getColor(this, 2131099769));
        } else if (message.equals("insertLinkPush")) {
            String link = event.getTitle();
            // A null link hides the link row and greys the button, but does not empty linkText.
            if (link != null) {
                // Highlights the link button and shows the link with its delete button, styled
                // through UtilsString.toSpannable.
                publishLinkBtn.setTextColor(AppHelper.getColor(this, 2131099736));
                linkText.setVisibility(View.VISIBLE);
                publishDeleteLinkBtn.setVisibility(View.VISIBLE);
                CharSequence finalText = UtilsString.toSpannable(link, this, "FOR_TEXT");
                linkText.setText(finalText, TextView.BufferType.SPANNABLE);
            } else {
                publishLinkBtn.setTextColor(AppHelper.getColor(this, 2131099769));
                linkText.setVisibility(View.GONE);
                publishDeleteLinkBtn.setVisibility(View.GONE);
            }
        }
    }


    /*
    *Toolbar Close*/
    @OnClick(R.id.closePostView)
    public void onClose() {
        // Closes at once only when both text and link are blank after trimming. A draft holding
        // only media or a location closes without asking.
        if (publishField.getText().toString().trim().isEmpty() && linkText.getText().toString().trim().isEmpty()) {
            overridePendingTransition(2130771997, 2130772000);
            finish();
        } else showDiscardDialog();
    }


    private void showDiscardDialog() {
        // Finishes the activity on the positive button with the same exit animation as a direct
        // close. The negative button only dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(2131689658);
        // set dialog message
        alertDialogBuilder
                .setMessage(2131689660)
                .setPositiveButton(2131689661, (dialog, id) -> {
                    overridePendingTransition(2130771997, 2130772000);
                    finish();
                })
                .setNegativeButton(2131689659, (dialog, id) -> {
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as onClose. super.onBackPressed finishes first, then the exit
        // transition is set.
        if (publishField.getText().toString().trim().isEmpty() && linkText.getText().toString().trim().isEmpty()) {
            super.onBackPressed();
            overridePendingTransition(2130771997, 2130772000);
        } else showDiscardDialog();
    }

    /*
    *Media handling
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request codes 1 and 3 go to the image branch and 2
        // to the video branch; any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            StringBuilder sb;

            File mediaFile = null;
            switch (requestCode) {
                // image picked
                case 1:
                case 3:
                    // Picking an image drops a video chosen earlier, together with its thumbnail.
                    // Both branches then resolve the image path and show the preview.
                    if (videoPath != null) {
                        videoPath = null;
                        thumbnailPath = null;
                        feedMediaLayout.setVisibility(View.VISIBLE);
                        feedVideoPlayBtn.setVisibility(View.GONE);
                        // The path resolver depends on the API level. The preview loads from the
                        // returned Uri, not from the resolved path.
                        if (AppHelper.isNewerApi()) {
                            mediaPath = FilesManager.getImagePath(this, data.getData());
                        } else mediaPath = FilesManager.getPath(getApplicationContext(), data.getData());
                        loadFeedImage(data.getData(), null);


                    } else {
                        feedMediaLayout.setVisibility(View.VISIBLE);
                        feedVideoPlayBtn.setVisibility(View.GONE);
                        if (AppHelper.isNewerApi()) {
                            mediaPath = FilesManager.getImagePath(this, data.getData());
                        } else mediaPath = FilesManager.getPath(getApplicationContext(), data.getData());
                        loadFeedImage(data.getData(), null);
                    }
                    break;
                // video picked
                case 2:

                    // Picking a video drops an image chosen earlier. The path resolver depends on
                    // the API level, and the thumbnail is a MINI_KIND frame saved to a file.
                    if (mediaPath != null) {
                        mediaPath = null;
                        try {
                            if (AppHelper.isNewerApi())
                                videoPath = FilesManager.getVideoPath(data.getData(), this);
                            else videoPath = FilesManager.getPath(getApplicationContext(), data.getData());

                            // The thumbnail is taken from the resolved video path. Any exception
                            // in this block is logged, clears the media selection and hides it.
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                            try {
                                // If saving fails, the IOException is logged and mediaFile stays
                                // null. On newer API levels thumbnailPath then stays null too.
                                mediaFile = FilesManager.saveBitmap(this, bitmap);
                            } catch (IOException e) {
                                sb = new StringBuilder();
                                sb.append("IOException video thumbnail ").append(e.getMessage());
                                AppHelper.logDebug();
                            }
                            // On newer API levels the saved file's own path is used. On older ones
                            // the path goes back through FilesManager via the file's Uri.
                            if (AppHelper.isNewerApi()) {
                                if (mediaFile != null)
                                    thumbnailPath = mediaFile.getPath();
                            } else {
                                thumbnailPath = FilesManager.getPath(
                                        getApplicationContext(),
                                        FilesManager.getFileUri(mediaFile));
                            }

                            feedMediaLayout.setVisibility(View.VISIBLE);
                            feedVideoPlayBtn.setVisibility(View.VISIBLE);
                            // The preview shows the saved thumbnail file, and the play button
                            // opens videoPath.
                            loadFeedImage(null, mediaFile);
                        } catch (Exception e) {
                            sb = new StringBuilder();
                            sb.append(" Exception ").append(e.getMessage());
                            AppHelper.logDebug();
                            feedMediaLayout.setVisibility(View.GONE);
                            feedVideoPlayBtn.setVisibility(View.GONE);
                            clearMediaSelection();
                        }
                    } else {
                        try {
                            // With no image selected, this branch always resolves through
                            // FilesManager.getPath, whatever the API level.
                            videoPath = FilesManager.getPath(getApplicationContext(), data.getData());
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

                            try {
                                mediaFile = FilesManager.saveBitmap(this, bitmap);
                            } catch (IOException e) {
                                sb = new StringBuilder();
                                sb.append("IOException video thumbnail ").append(e.getMessage());
                                AppHelper.logDebug();
                            }
                            thumbnailPath = FilesManager.getPath(
                                    getApplicationContext(),
                                    FilesManager.getFileUri(mediaFile));


                            feedMediaLayout.setVisibility(View.VISIBLE);
                            feedVideoPlayBtn.setVisibility(View.VISIBLE);
                            loadFeedImage(null, mediaFile);

                        } catch (Exception e) {
                            sb = new StringBuilder();
                            sb.append(" Exception ").append(e.getMessage());
                            AppHelper.logDebug();
                            feedMediaLayout.setVisibility(View.GONE);
                            feedVideoPlayBtn.setVisibility(View.GONE);
                            clearMediaSelection();
                        }
                    }

                    break;
            }

        }
    }

    /**
     * Resets only the draft paths and leaves the views alone. Callers hide the preview themselves.
     */
    public final void clearMediaSelection() {
        mediaPath = null;
        videoPath = null;
        thumbnailPath = null;
    }


    /**
     * A non-null uri wins. It loads through the target below, which mirrors each load state into
     * feedImage. Otherwise mediaFile loads straight into feedImage.
     */
    private void loadFeedImage(Uri uri, File mediaFile) {
        BitmapImageViewTarget t = new BitmapImageViewTarget(feedImage) {
            @Override
            public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                feedImage.setImageBitmap(bitmap);
            }

            @Override
            public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                feedImage.setImageDrawable(errorDrawable);
            }

            @Override
            public final void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                feedImage.setImageDrawable(placeholder);
            }
        };

        if (uri != null) InstaImageLoader.loadImage(this, uri, t, 500);
        else InstaImageLoader.loadImage(this, mediaFile, feedImage, 500);

    }


    /*@mentions select*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when no model is returned for the position.
        UsersModel model = usersAdapter.getModel(position);
        if (model != null) {
            String name = "@".concat(model.getUsername()).concat(" ");
            // Skips the name if the text already contains "@username " with its trailing space, so
            // one user is not mentioned twice.
            if (!publishField.getText().toString()
                    .contains(name)) {
                Editable mText = publishField.getText();
                // Otherwise the mention is appended at the end and the cursor moved after it. For
                // example, "Hi " with user ann gives "Hi @ann ", with the cursor at 8.
                if (mText == null || mText.length() == 0) {
                    publishField.setText(name);
                    publishField.setSelection(name.length());
                } else {
                    CharSequence text = TextUtils.concat(mText, name);
                    publishField.setText(text);
                    publishField.setSelection(text.length());
                }
            } else AppHelper.logDebug();
        }
    }
}
