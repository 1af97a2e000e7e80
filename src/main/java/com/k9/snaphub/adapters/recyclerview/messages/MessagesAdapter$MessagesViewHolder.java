/*
 * Binds one message row for MessagesAdapter and runs that row's attachment transfers and
 * voice-note playback. While binding, the adapter calls the show, set and reset methods. The
 * listeners these attach lead to downloadFile, uploadFile, retryTransfer, openFile and the audio
 * methods. Transfers update the stored message in Realm and report through uploadCallbacks and
 * downloadCallbacks, which drive the spinners and buttons. Playback uses the adapter's one
 * MediaPlayer and Handler; the static playingHolder and uploading set are shared by every row.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIMessagesFilesUpload;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.FilesDownloadService;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.interfaces.messages.DownloadCallbacks;
import com.k9.snaphub.interfaces.messages.UploadCallbacks;
import com.k9.snaphub.interfaces.posts.UploadFeedCallbacks;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.messages.FilesResponse;
import com.k9.snaphub.models.messages.MessagesModel;

import de.greenrobot.event.EventBus;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.realm.Realm;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chat row. The three layouts MessagesAdapter inflates (received, sent, group event) hold the
 * same views, so every field is set whatever the row; the event layout keeps all but the text in a
 * hidden container. An attachment is keyed "image", "video", "audio" or "document".
 * <p>
 * Own files are uploaded from the path the attachment field holds until the upload ends; then the
 * field takes the stored name the recipients load and the path stays in localPath. Received files
 * are downloaded to FilesManager.getFile(context, key, name). Transfers run through DownloadTask
 * and the upload calls below and report to uploadCallbacks, except the document upload, which
 * reports to downloadCallbacks through $16.
 */
public class MessagesAdapter$MessagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The row whose voice note the adapter's MediaPlayer is playing or has paused, if any.
     */
    private static MessagesAdapter$MessagesViewHolder playingHolder;

    /**
     * Supplies the activity, the shared MediaPlayer and Handler, the image cache and the
     * selection-mode flag.
     */
    final MessagesAdapter adapter;

    EmojiconTextView message;
    TextView date;
    TextView senderName;
    ImageView statusMessages;

    /*Image*/
    View imageLayout;
    /**
     * The image views come in an upload set (progress, initial spinner, cancel, retry) and a
     * download set. showTransferStarted uses the upload set for both directions.
     */
    ImageView imageFile;
    ProgressBar mProgressUploadImage;
    ProgressBar mProgressUploadImageInitial;
    View cancelUploadImage;
    View retryUploadImage;
    ProgressBar mProgressDownloadImage;
    ProgressBar mProgressDownloadImageInitial;
    View cancelDownloadImage;
    View downloadImage;

    /*Video*/
    View videoLayout;
    ImageView videoThumbnailFile;
    ProgressBar mProgressUploadVideo;
    ProgressBar mProgressUploadVideoInitial;
    View cancelUploadVideo;
    View retryUploadVideo;
    ProgressBar mProgressDownloadVideo;
    ProgressBar mProgressDownloadVideoInitial;
    View cancelDownloadVideo;
    View downloadVideo;

    /*Audio*/
    View audioLayout;
    ImageView userAudioImage;
    /**
     * Only one of playBtnAudio and pauseBtnAudio is visible at a time, and every audio method that
     * changes state swaps them.
     */
    View playBtnAudio;
    View pauseBtnAudio;
    /**
     * Progress is a percentage from 0 to 100. UtilsTime.scaleByPercent turns it into a player
     * position using the note's duration.
     */
    SeekBar audioSeekBar;
    TextView audioCurrentDurationAudio;
    ProgressBar mProgressUploadAudio;
    ProgressBar mProgressUploadAudioInitial;
    View cancelUploadAudio;
    View retryUploadAudio;
    /**
     * Only retryUploadAudioButton gets the retry listener, while retryUploadAudio is only hidden
     * and shown. The document views follow the same split.
     */
    View retryUploadAudioButton;
    ProgressBar mProgressDownloadAudio;
    ProgressBar mProgressDownloadAudioInitial;
    View cancelDownloadAudio;
    View retryDownloadAudio;

    /*Document*/
    View documentLayout;
    View documentImage;
    ProgressBar mProgressUploadDocument;
    ProgressBar mProgressUploadDocumentInitial;
    View cancelUploadDocument;
    View retryUploadDocument;
    View retryUploadDocumentButton;
    /**
     * Document transfers cross over: uploadFile shows a document upload in these download views,
     * while showTransferStarted puts a document download in the upload views.
     */
    ProgressBar mProgressDownloadDocument;
    ProgressBar mProgressDownloadDocumentInitial;
    View cancelDownloadDocument;
    View retryDownloadDocument;

    /**
     * Both are created once per holder in the constructor. Every transfer result for this row is
     * reported through one of these two objects.
     */
    UploadCallbacks uploadCallbacks;
    DownloadCallbacks downloadCallbacks;
    /** Ids of the messages whose file is being uploaded; a row bound again starts no second upload. */
    static final Set<Integer> uploading = new HashSet<>();
    /**
     * Wraps $3 so that a start, the percentages and a single stop reach it. Both the player's
     * completion and stopAudio go through it.
     */
    AudioController audioController;

    /**
     * $17 is posted to the adapter's handler while this row plays. It is removed on pause and on
     * reset, and while the seek bar is being dragged.
     */
    private final Runnable updateTimeTask;
    /**
     * The message whose voice note this row currently shows. playAudio reads its source, and the
     * prepared listener compares its id to catch a rebind.
     */
    private MessagesModel audioMessage;
    /**
     * Set by pauseAudio and cleared by every start and reset. When it is set and playingHolder is
     * this row, playAudio resumes instead of preparing again.
     */
    private boolean audioPaused = false;

    MessagesAdapter$MessagesViewHolder(MessagesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        message = (EmojiconTextView) view.findViewById(R.id.message);
        date = (TextView) view.findViewById(R.id.date);
        senderName = (TextView) view.findViewById(R.id.senderName);
        statusMessages = (ImageView) view.findViewById(R.id.statusMessages);

        imageLayout = view.findViewById(R.id.imageLayout);
        imageFile = (ImageView) view.findViewById(R.id.imageFile);
        mProgressUploadImage = (ProgressBar) view.findViewById(R.id.mProgressUploadImage);
        mProgressUploadImageInitial = (ProgressBar) view.findViewById(R.id.mProgressUploadImageInitial);
        cancelUploadImage = view.findViewById(R.id.cancelUploadImage);
        retryUploadImage = view.findViewById(R.id.retryUploadImage);
        mProgressDownloadImage = (ProgressBar) view.findViewById(R.id.mProgressDownloadImage);
        mProgressDownloadImageInitial = (ProgressBar) view.findViewById(R.id.mProgressDownloadImageInitial);
        cancelDownloadImage = view.findViewById(R.id.cancelDownloadImage);
        downloadImage = view.findViewById(R.id.downloadImage);

        videoLayout = view.findViewById(R.id.videoLayout);
        videoThumbnailFile = (ImageView) view.findViewById(R.id.videoThumbnailFile);
        mProgressUploadVideo = (ProgressBar) view.findViewById(R.id.mProgressUploadVideo);
        mProgressUploadVideoInitial = (ProgressBar) view.findViewById(R.id.mProgressUploadVideoInitial);
        cancelUploadVideo = view.findViewById(R.id.cancelUploadVideo);
        retryUploadVideo = view.findViewById(R.id.retryUploadVideo);
        mProgressDownloadVideo = (ProgressBar) view.findViewById(R.id.mProgressDownloadVideo);
        mProgressDownloadVideoInitial = (ProgressBar) view.findViewById(R.id.mProgressDownloadVideoInitial);
        cancelDownloadVideo = view.findViewById(R.id.cancelDownloadVideo);
        downloadVideo = view.findViewById(R.id.downloadVideo);

        audioLayout = view.findViewById(R.id.audioLayout);
        userAudioImage = (ImageView) view.findViewById(R.id.userAudioImage);
        playBtnAudio = view.findViewById(R.id.playBtnAudio);
        pauseBtnAudio = view.findViewById(R.id.pauseBtnAudio);
        audioSeekBar = (SeekBar) view.findViewById(R.id.audioSeekBar);
        audioCurrentDurationAudio = (TextView) view.findViewById(R.id.audioCurrentDurationAudio);
        mProgressUploadAudio = (ProgressBar) view.findViewById(R.id.mProgressUploadAudio);
        mProgressUploadAudioInitial = (ProgressBar) view.findViewById(R.id.mProgressUploadAudioInitial);
        cancelUploadAudio = view.findViewById(R.id.cancelUploadAudio);
        retryUploadAudio = view.findViewById(R.id.retryUploadAudio);
        retryUploadAudioButton = view.findViewById(R.id.retryUploadAudioButton);
        mProgressDownloadAudio = (ProgressBar) view.findViewById(R.id.mProgressDownloadAudio);
        mProgressDownloadAudioInitial = (ProgressBar) view.findViewById(R.id.mProgressDownloadAudioInitial);
        cancelDownloadAudio = view.findViewById(R.id.cancelDownloadAudio);
        retryDownloadAudio = view.findViewById(R.id.retryDownloadAudio);

        documentLayout = view.findViewById(R.id.documentLayout);
        documentImage = view.findViewById(R.id.documentImage);
        mProgressUploadDocument = (ProgressBar) view.findViewById(R.id.mProgressUploadDocument);
        mProgressUploadDocumentInitial = (ProgressBar) view.findViewById(R.id.mProgressUploadDocumentInitial);
        cancelUploadDocument = view.findViewById(R.id.cancelUploadDocument);
        retryUploadDocument = view.findViewById(R.id.retryUploadDocument);
        retryUploadDocumentButton = view.findViewById(R.id.retryUploadDocumentButton);
        mProgressDownloadDocument = (ProgressBar) view.findViewById(R.id.mProgressDownloadDocument);
        mProgressDownloadDocumentInitial = (ProgressBar) view.findViewById(R.id.mProgressDownloadDocumentInitial);
        cancelDownloadDocument = view.findViewById(R.id.cancelDownloadDocument);
        retryDownloadDocument = view.findViewById(R.id.retryDownloadDocument);

        uploadCallbacks = new HolderUploadCallbacks(this, adapter);
        downloadCallbacks = new MessagesAdapter$MessagesViewHolder$2(this, adapter);
        audioController = new AudioController(new MessagesAdapter$MessagesViewHolder$3(this, adapter));
        updateTimeTask = new MessagesAdapter$MessagesViewHolder$17(this);

        view.setOnClickListener(this);
        // Set once per holder. Each callback checks playingHolder, so dragging only affects the
        // player when this row owns it.
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, the label follows the thumb instead of the player.
                if (fromUser && playingHolder == MessagesAdapter$MessagesViewHolder.this && adapter.mediaPlayer != null) {
                    audioCurrentDurationAudio.setText(UtilsTime.formatDuration(UtilsTime.scaleByPercent(progress, adapter.mediaPlayer.getDuration())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker so it does not pull the thumb back while the user is dragging.
                adapter.handler.removeCallbacks(updateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A row that is not playing starts from this position on its next play.
                if (playingHolder == MessagesAdapter$MessagesViewHolder.this && adapter.mediaPlayer != null) {
                    // The seek is applied once, on release, rather than on every step of the drag.
                    adapter.mediaPlayer.seekTo(UtilsTime.scaleByPercent(seekBar.getProgress(), adapter.mediaPlayer.getDuration()));
                    if (adapter.mediaPlayer.isPlaying()) {
                        // Ticking restarts only if the player is running, so a paused row keeps
                        // its thumb where it was dropped.
                        adapter.handler.post(updateTimeTask);
                    }
                }
            }
        });
    }

    /**
     * In selection mode a tap on the row is passed to the screen, which toggles the row.
     */
    @Override
    public void onClick(View view) {
        // Outside selection mode a tap on the row itself does nothing. Attachments have their own
        // listeners.
        if (adapter.selectionMode) {
            EventBus.getDefault().post(new Pusher("ItemIsActivated", itemView));
        }
    }

    /**
     * Stops a running transfer. Its callback then sees the cancelled call and shows the retry
     * state.
     */
    static void cancelRequest(MessagesAdapter$MessagesViewHolder holder, Call call) {
        // The call may be null or already cancelled; the toast is shown in either case.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        AppHelper.showToast(holder.adapter.activity, holder.adapter.activity.getString(R.string.transfer_canceled));
    }

    /*Sender name (group chats)*/

    final void showSenderName() {
        senderName.setVisibility(View.VISIBLE);
    }

    final void setSenderName(String name) {
        senderName.setText(name);
    }

    final void setSenderNameColor(int color) {
        senderName.setTextColor(color);
    }

    /*Image*/

    final void showImage() {
        imageFile.setVisibility(View.VISIBLE);
    }

    final void hideImage() {
        imageFile.setVisibility(View.GONE);
    }

    /**
     * Clears the previous message's picture before a reused row loads a new one, so the old image
     * is not shown while the new one loads.
     */
    final void resetImageState() {
        imageFile.setImageDrawable(null);
        showImage();
    }

    /**
     * An uploaded image. An own image comes from this device when it is still there, else from the
     * server ($5 keeps a copy). A received one is shown from its download, else from the server
     * with the download button.
     */
    final void setImageFile(MessagesModel messagesModel) {
        // For an own message this is the device path until the upload ends and the stored name
        // after it. getLocalFile picks the matching file.
        String name = messagesModel.getImageFile();
        if (isOwnMessage(messagesModel)) {
            File local = getLocalFile(messagesModel, "image");
            // Sources are tried in order: the sender's own file, then FilesManager's sent-image
            // copy under the stored name, then the server.
            if (local.exists()) {
                InstaImageLoader.loadImage(adapter.activity, local, new MessagesAdapter$MessagesViewHolder$7(this, imageFile), 500);
            } else if (FilesManager.isSentImageExists(adapter.activity, name)) {
                InstaImageLoader.loadImage(adapter.activity, FilesManager.getSentImageFile(adapter.activity, name), new MessagesAdapter$MessagesViewHolder$7(this, imageFile), 500);
            } else {
                InstaImageLoader.loadImage(adapter.activity, getRemoteUrl("image", name), new MessagesAdapter$MessagesViewHolder$5(this, imageFile, name, messagesModel), 500);
            }
        } else {
            loadImage(messagesModel);
            // Stays visible until isFileDownloaded is set, so the full file can still be fetched
            // with a tap.
            downloadImage.setVisibility(messagesModel.isFileDownloaded() ? View.GONE : View.VISIBLE);
        }
        // Listeners are rebound on every bind because they capture this messagesModel. Without
        // that, a reused holder would act on its previous message.
        setImageListeners(messagesModel);
    }

    /**
     * An image whose upload has not ended. The sender sees the file on this device; the others see
     * an empty frame until the upload ends.
     */
    final void setPendingImageFile(MessagesModel messagesModel) {
        if (isOwnMessage(messagesModel)) {
            // Before the upload ends the image field holds a device path, so it is opened directly
            // as a File.
            InstaImageLoader.loadImage(adapter.activity, new File(messagesModel.getImageFile()), new MessagesAdapter$MessagesViewHolder$7(this, imageFile), 500);
        } else {
            imageFile.setImageDrawable(null);
            // The file is not on the server yet, so there is nothing to download.
            downloadImage.setVisibility(View.GONE);
        }
        setImageListeners(messagesModel);
    }

    final void loadImage(MessagesModel messagesModel) {
        // Used for received images: the downloaded copy if it exists, else the server copy through
        // $6.
        File local = getLocalFile(messagesModel, "image");
        if (local.exists()) {
            InstaImageLoader.loadImage(adapter.activity, local, new MessagesAdapter$MessagesViewHolder$7(this, imageFile), 500);
        } else {
            InstaImageLoader.loadImage(adapter.activity, getRemoteUrl("image", messagesModel.getImageFile()), new MessagesAdapter$MessagesViewHolder$6(this, imageFile, messagesModel.getImageFile(), messagesModel), 500);
        }
    }

    private void setImageListeners(MessagesModel messagesModel) {
        downloadImage.setOnClickListener(v -> downloadFile(messagesModel, "image"));
        retryUploadImage.setOnClickListener(v -> retryTransfer(messagesModel, "image"));
        imageFile.setOnClickListener(v -> openFile(messagesModel, "image"));
    }

    /*Video*/

    final void showVideo() {
        videoThumbnailFile.setVisibility(View.VISIBLE);
    }

    final void hideVideo() {
        videoThumbnailFile.setVisibility(View.GONE);
    }

    final void resetVideoState() {
        videoThumbnailFile.setImageDrawable(null);
        showVideo();
    }

    /**
     * An uploaded video. A tap plays it; a received one that is not downloaded yet also shows the
     * download button.
     */
    final void setVideoFile(MessagesModel messagesModel) {
        // Own videos have no download button to manage.
        if (!isOwnMessage(messagesModel)) {
            downloadVideo.setVisibility(messagesModel.isFileDownloaded() ? View.GONE : View.VISIBLE);
        }
        setVideoListeners(messagesModel);
    }

    final void setPendingVideoFile(MessagesModel messagesModel) {
        if (!isOwnMessage(messagesModel)) {
            downloadVideo.setVisibility(View.GONE);
        }
        setVideoListeners(messagesModel);
    }

    /**
     * The sender's thumbnail comes from this device until the upload ends, then from the server.
     * A received one is loaded with $9 before the download and $8 after it. An upload that ends
     * after the chat was closed loads nothing.
     */
    final void setVideoThumbnail(MessagesModel messagesModel) {
        if (adapter.activity.isDestroyed()) {
            return;
        }
        String thumbnail = messagesModel.getVideoThumbnailFile();
        // The text "null" counts as no thumbnail, matching the check used for file names elsewhere
        // in this class.
        if (thumbnail == null || thumbnail.equals("null")) {
            videoThumbnailFile.setImageDrawable(null);
            return;
        }
        if (isOwnMessage(messagesModel)) {
            // Before the upload ends the thumbnail field is a device path and is loaded straight
            // into the view. Afterwards it holds the stored name.
            if (!messagesModel.isFileUploaded()) {
                InstaImageLoader.loadFile(adapter.activity, new File(thumbnail), videoThumbnailFile, 500);
            } else {
                InstaImageLoader.loadImage(adapter.activity, getThumbnailUrl(thumbnail), new VideoThumbnailUploadTarget(this, videoThumbnailFile, thumbnail, messagesModel), 500);
            }
        } else if (messagesModel.isFileDownloaded()) {
            InstaImageLoader.loadImage(adapter.activity, getThumbnailUrl(thumbnail), new MessagesAdapter$MessagesViewHolder$8(this, videoThumbnailFile, thumbnail, messagesModel), 500);
        } else {
            InstaImageLoader.loadImage(adapter.activity, getThumbnailUrl(thumbnail), new MessagesAdapter$MessagesViewHolder$9(this, videoThumbnailFile, thumbnail, messagesModel), 500);
        }
    }

    /**
     * After a download: the video now plays from this device.
     */
    final void loadVideo(MessagesModel messagesModel) {
        downloadVideo.setVisibility(View.GONE);
        setVideoListeners(messagesModel);
    }

    /**
     * After a download the thumbnail is loaded again and a copy is kept on this device.
     */
    final void loadVideoThumbnail(MessagesModel messagesModel) {
        String thumbnail = messagesModel.getVideoThumbnailFile();
        if (thumbnail != null && !thumbnail.equals("null")) {
            InstaImageLoader.loadImage(adapter.activity, getThumbnailUrl(thumbnail), new VideoThumbnailTarget(this, videoThumbnailFile, thumbnail), 500);
        }
    }

    /**
     * After the sender's upload: the row takes the stored names.
     */
    final void setupVideo(MessagesModel messagesModel) {
        setVideoFile(messagesModel);
        setVideoThumbnail(messagesModel);
    }

    private void setVideoListeners(MessagesModel messagesModel) {
        downloadVideo.setOnClickListener(v -> downloadFile(messagesModel, "video"));
        retryUploadVideo.setOnClickListener(v -> retryTransfer(messagesModel, "video"));
        videoThumbnailFile.setOnClickListener(v -> openFile(messagesModel, "video"));
    }

    /*Audio*/

    /**
     * The picture beside a voice note: from the adapter's cache, else from the server ($4 caches
     * it).
     */
    final void setUserAudioImage(String image, int userId) {
        // A null image shows the default icon rather than requesting a URL built from null.
        if (image == null) {
            setDefaultAudioImage();
            return;
        }
        Bitmap bitmap = ImageLoader.getCachedBitmap(adapter.memoryCache, image, adapter.activity, userId, "ur", "rpr");
        if (bitmap != null) {
            ImageLoader.displayBitmap(bitmap, userAudioImage);
        } else {
            InstaImageLoader.loadImage(adapter.activity, EndPoints.BASE_URL + "image/rowImage/" + image, new MessagesAdapter$MessagesViewHolder$4(this, userAudioImage, image, userId), 100);
        }
    }

    final void setDefaultAudioImage() {
        userAudioImage.setImageResource(R.drawable.ic_user_unselected);
    }

    /**
     * Binds a voice note. A row reused for another message first stops the note it was playing.
     */
    final void setAudioFile(MessagesModel messagesModel) {
        // Stops playback only when this row owns the player and is now bound to a different
        // message. Rebinding the same message keeps it playing.
        if (audioMessage != null && audioMessage.getId() != messagesModel.getId() && playingHolder == this) {
            stopAudio();
        }
        audioMessage = messagesModel;
        // A row that is playing keeps its thumb, label and pause button. Any other row is put back
        // at the start of its note.
        if (playingHolder != this) {
            audioSeekBar.setProgress(0);
            audioCurrentDurationAudio.setText(getAudioDuration(messagesModel));
            pauseBtnAudio.setVisibility(View.GONE);
        }
        // Play and pause act on audioMessage, which is the current binding. The retry buttons act
        // on the message captured here.
        playBtnAudio.setOnClickListener(v -> playAudio());
        pauseBtnAudio.setOnClickListener(v -> pauseAudio());
        retryUploadAudioButton.setOnClickListener(v -> retryTransfer(messagesModel, "audio"));
        retryDownloadAudio.setOnClickListener(v -> retryTransfer(messagesModel, "audio"));
    }

    /**
     * After the sender's upload: the row takes the stored name.
     */
    final void setupAudio(MessagesModel messagesModel) {
        setAudioFile(messagesModel);
    }

    /**
     * Plays the bound note from this device, else from the server, on the adapter's player. A
     * paused note resumes; another row's note is stopped first. $17 ticks the progress.
     */
    final void playAudio() {
        if (audioMessage == null) return;
        // The player is created lazily and stored on the adapter, so every row shares the same
        // one.
        if (adapter.mediaPlayer == null) {
            adapter.mediaPlayer = new MediaPlayer();
        }
        MediaPlayer mediaPlayer = adapter.mediaPlayer;
        try {
            // Resuming skips reset and prepare, so the paused position is kept.
            if (playingHolder == this && audioPaused) {
                mediaPlayer.start();
            } else {
                // Stopping the other row resets its views and clears playingHolder before the
                // shared player is reset for this note.
                if (playingHolder != null) {
                    playingHolder.stopAudio();
                }
                // reset returns a used MediaPlayer to its idle state. setDataSource throws
                // IllegalStateException in any other state.
                mediaPlayer.reset();
                // The local file is played when it exists; otherwise the server URL is streamed.
                mediaPlayer.setDataSource(getFileSource(audioMessage, "audio"));
                // Completion goes through audioController, so onAudioStopped fires only once even
                // if stopAudio also runs.
                mediaPlayer.setOnCompletionListener(mp -> audioController.stop());
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    AppHelper.logError();
                    audioController.stop();
                    resetAudioState();
                    AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.audio_play_failed));
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                });
                // Captured to detect a rebind to another message while the asynchronous prepare is
                // running.
                final MessagesModel preparedMessage = audioMessage;
                mediaPlayer.setOnPreparedListener(mp -> {
                    // If the row was rebound during prepare, the prepared note is not started.
                    if (audioMessage.getId() != preparedMessage.getId()) return;
                    int progress = audioSeekBar.getProgress();
                    // A bar dragged to any value from 1 to 99 on a stopped row is honoured. At 0
                    // or 100 the note plays from the start.
                    if (progress > 0 && progress < 100) {
                        mp.seekTo(UtilsTime.scaleByPercent(progress, mp.getDuration()));
                    }
                    mp.start();
                    // playingHolder is set only once playback has actually started, so a failed
                    // prepare leaves no row marked as playing.
                    playingHolder = this;
                    audioPaused = false;
                    audioController.start();
                    playBtnAudio.setVisibility(View.GONE);
                    pauseBtnAudio.setVisibility(View.VISIBLE);
                    adapter.handler.post(updateTimeTask);
                });
                // Preparing runs off the UI thread, and for a URL it includes buffering. The
                // method returns here, and the prepared listener above finishes the start.
                mediaPlayer.prepareAsync();
                return;
            }
            // Reached only when resuming a paused note.
            audioPaused = false;
            audioController.start();
            playBtnAudio.setVisibility(View.GONE);
            pauseBtnAudio.setVisibility(View.VISIBLE);
            adapter.handler.post(updateTimeTask);
        } catch (Exception e) {
            AppHelper.logError();
            resetAudioState();
            AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.audio_play_failed));
        }
    }

    final void pauseAudio() {
        // pause is called only on a running player; otherwise only the row's views and flags
        // change.
        if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
            adapter.mediaPlayer.pause();
        }
        audioPaused = true;
        adapter.handler.removeCallbacks(updateTimeTask);
        pauseBtnAudio.setVisibility(View.GONE);
        playBtnAudio.setVisibility(View.VISIBLE);
    }

    private void stopAudio() {
        if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
            // A stopped player has to be reset and prepared again, which playAudio does on every
            // start that is not a resume.
            adapter.mediaPlayer.stop();
        }
        audioController.stop();
        resetAudioState();
    }

    /**
     * Back to the start: play shown, progress at 0, the label at the note's length.
     */
    final void resetAudioState() {
        adapter.handler.removeCallbacks(updateTimeTask);
        // Only the owning row clears playingHolder, so resetting some other row does not detach
        // the one that is playing.
        if (playingHolder == this) {
            playingHolder = null;
        }
        audioPaused = false;
        audioSeekBar.setProgress(0);
        pauseBtnAudio.setVisibility(View.GONE);
        playBtnAudio.setVisibility(View.VISIBLE);
        // audioMessage stays null until the first setAudioFile.
        if (audioMessage != null) {
            audioCurrentDurationAudio.setText(getAudioDuration(audioMessage));
        }
    }

    private static String getAudioDuration(MessagesModel messagesModel) {
        try {
            // The duration is stored as text. A missing or non-numeric value shows
            // formatDuration(0) instead of failing the bind.
            return UtilsTime.formatDuration(Long.parseLong(messagesModel.getDuration()));
        } catch (Exception e) {
            return UtilsTime.formatDuration(0);
        }
    }

    /*Document*/

    /**
     * A tap opens the document. The sender sees the icon; a recipient sees it once the document is
     * downloaded. A finished document upload ($16) is completed here, see completeDocumentUpload.
     */
    final void setDocumentFile(MessagesModel messagesModel) {
        if (isOwnMessage(messagesModel)) {
            documentImage.setVisibility(View.VISIBLE);
            // The url differs from the document field only after $16 has stored the reply and
            // before completion has run. Once completed, the two fields are equal, so later binds
            // skip this.
            if (messagesModel.isFileUploaded() && messagesModel.getFileUrl() != null && !messagesModel.getFileUrl().equals(messagesModel.getDocumentFile())) {
                completeDocumentUpload(messagesModel.getId());
            }
        } else {
            documentImage.setVisibility(messagesModel.isFileDownloaded() ? View.VISIBLE : View.GONE);
        }
        documentLayout.setOnClickListener(v -> openFile(messagesModel, "document"));
        retryUploadDocumentButton.setOnClickListener(v -> retryTransfer(messagesModel, "document"));
        retryDownloadDocument.setOnClickListener(v -> retryTransfer(messagesModel, "document"));
    }

    /**
     * $16 stores only the returned url, so the document field still holds the path on this device.
     * Here it takes the stored name, the path moves to localPath, and the upload is reported as
     * completed, which also lets the screen send the message.
     */
    private void completeDocumentUpload(final int messageId) {
        Realm realm = SocApplication.getRealm();
        // A one-element array lets the background lambda pass a flag to the success lambda, which
        // runs on a different thread.
        final boolean[] changed = {false};
        realm.executeTransactionAsync(bgRealm -> {
            MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();
            // Checked again inside the transaction, because another bind may have completed the
            // upload in the meantime.
            if (messagesModel != null && messagesModel.getFileUrl() != null && !messagesModel.getFileUrl().equals(messagesModel.getDocumentFile())) {
                changed[0] = true;
                messagesModel.setLocalPath(messagesModel.getDocumentFile());
                messagesModel.setDocumentFile(messagesModel.getFileUrl());
                bgRealm.copyToRealmOrUpdate(messagesModel);
            }
        }, () -> {
            if (changed[0]) {
                // Queried again on this thread's Realm, because an object from the background
                // Realm cannot be used on this thread.
                MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();
                uploadCallbacks.onUploadCompleted("document", messagesModel);
            }
            realm.close();
        }, error -> {
            AppHelper.logError();
            realm.close();
        });
    }

    /*Transfers*/

    /**
     * The retry buttons serve both ways: the sender uploads again, a recipient downloads again.
     */
    private void retryTransfer(MessagesModel messagesModel, String key) {
        if (isOwnMessage(messagesModel)) {
            uploadFile(messagesModel, key);
        } else {
            downloadFile(messagesModel, key);
        }
    }

    /**
     * Downloads a received file with DownloadTask, which writes it to FilesManager.getFile and
     * marks the message downloaded. The row shows the transfer until uploadCallbacks reports the
     * end.
     */
    final void downloadFile(MessagesModel messagesModel, String key) {
        String name = getFileName(messagesModel, key);
        // No name means there is nothing to fetch, so the tap is ignored.
        if (name == null || name.equals("null")) return;
        FilesDownloadService downloadService = APIService.createService(FilesDownloadService.class);
        // Images use the small-file endpoint; every other kind uses the large-file one.
        Call<ResponseBody> call = key.equals("image")
                ? downloadService.downloadSmallFileSizeUrlSync(getRemoteUrl(key, name))
                : downloadService.downloadLargeFileSizeUrlSync(getRemoteUrl(key, name));
        showTransferStarted(key, call);
        new DownloadTask(this, call, name, key, messagesModel.getId()).execute();
    }

    /**
     * Uploads the sender's file from the path its field holds. Image, video and audio report to
     * uploadCallbacks; the document goes through $16, which reports to downloadCallbacks.
     */
    final void uploadFile(MessagesModel messagesModel, String key) {
        final int messageId = messagesModel.getId();
        // The field holds the device path until the upload ends; getFileName picks it by key.
        File file = new File(getFileName(messagesModel, key));
        // A missing file still puts the row back in the state that the failure paths below use,
        // through onDownloadStarted for documents and onUploadStarted for the rest, before the
        // toast.
        if (!file.exists()) {
            if (key.equals("document")) {
                downloadCallbacks.onDownloadStarted(key);
            } else {
                uploadCallbacks.onUploadStarted(key);
            }
            AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.file_not_on_device));
            return;
        }
        // add returns false when the id is already present, so a second tap or a rebind during an
        // upload starts nothing.
        if (!uploading.add(messageId)) return;
        APIMessagesFilesUpload uploadService = APIService.createServiceWithToken(APIMessagesFilesUpload.class, PreferenceManager.getToken(adapter.activity));
        // UploadFeedFilesHelper wraps the file as the request body and reports its progress to
        // ProgressCallbacks. The form field is named after the key.
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getName(), new UploadFeedFilesHelper(file, new ProgressCallbacks(), getMimeType(key, file.getName()), key));
        Call<FilesResponse> call;
        switch (key) {
            case "video":
                // The thumbnail goes in the same request as a second part named "thumbnail".
                File thumbnail = new File(messagesModel.getVideoThumbnailFile());
                call = uploadService.uploadMessageVideo(part, MultipartBody.Part.createFormData("thumbnail", thumbnail.getName(), RequestBody.create(MediaType.parse("image/*"), thumbnail)));
                break;
            case "audio":
                call = uploadService.uploadMessageAudio(part);
                break;
            case "document":
                call = uploadService.uploadMessageDocument(part);
                break;
            // Any key other than "video", "audio" or "document" is uploaded as an image.
            default:
                call = uploadService.uploadMessageImage(part);
                break;
        }

        if (key.equals("document")) {
            retryUploadDocument.setVisibility(View.GONE);
            retryDownloadDocument.setVisibility(View.GONE);
            documentImage.setVisibility(View.GONE);
            mProgressDownloadDocumentInitial.setVisibility(View.VISIBLE);
            mProgressDownloadDocumentInitial.setIndeterminate(true);
            cancelDownloadDocument.setVisibility(View.VISIBLE);
            cancelDownloadDocument.setOnClickListener(CancelClickListener.create(this, call));
            // The document upload runs in $16, and the method returns before the enqueue below.
            new MessagesAdapter$MessagesViewHolder$16(this, call, messageId, key).execute();
            return;
        }

        showTransferStarted(key, call);
        // Retrofit runs the call in the background and delivers both callbacks on the Android main
        // thread.
        call.enqueue(new Callback<FilesResponse>() {
            @Override
            public void onResponse(Call<FilesResponse> call, Response<FilesResponse> response) {
                // The id is removed first, so a retry is possible whatever happens next.
                uploading.remove(messageId);
                // Success needs an HTTP 2xx response, a body, and isUploaded() true on that body.
                if (response.isSuccessful() && response.body() != null && response.body().isUploaded()) {
                    saveUploadedFile(messageId, key, response.body());
                } else {
                    AppHelper.logError();
                    uploadCallbacks.onUploadStarted(key);
                    AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.file_upload_failed));
                }
            }

            @Override
            public void onFailure(Call<FilesResponse> call, Throwable t) {
                uploading.remove(messageId);
                AppHelper.logError();
                uploadCallbacks.onUploadStarted(key);
                // A cancel also arrives here. It puts the row back in the retry state but shows no
                // toast, because cancelRequest has already shown one.
                if (!call.isCanceled()) {
                    AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.file_upload_failed));
                }
            }
        });
    }

    /**
     * The stored name replaces the path in the attachment field (for a video also the thumbnail's),
     * the path moves to localPath, and the message counts as uploaded.
     */
    private void saveUploadedFile(final int messageId, final String key, final FilesResponse filesResponse) {
        Realm realm = SocApplication.getRealm();
        realm.executeTransactionAsync(bgRealm -> {
            // The message with this id must exist. A missing one throws inside the transaction and
            // ends in the error callback below.
            MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();
            // Read before the field is overwritten below, so localPath keeps the device path.
            messagesModel.setLocalPath(getFileName(messagesModel, key));
            switch (key) {
                case "video":
                    messagesModel.setVideoFile(filesResponse.getUrl());
                    // Without a returned file name, the thumbnail field keeps the value it had
                    // before the upload.
                    if (filesResponse.getFileName() != null) {
                        messagesModel.setVideoThumbnailFile(filesResponse.getFileName());
                    }
                    break;
                case "audio":
                    messagesModel.setAudioFile(filesResponse.getUrl());
                    break;
                // Documents are saved through completeDocumentUpload rather than here, so the
                // default case is the image.
                default:
                    messagesModel.setImageFile(filesResponse.getUrl());
                    break;
            }
            // fileUrl gets the stored name for every kind.
            messagesModel.setFileUrl(filesResponse.getUrl());
            messagesModel.setFileUpload(true);
            bgRealm.copyToRealmOrUpdate(messagesModel);
        }, () -> {
            MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();
            // Reported with the object from this thread's Realm, because the background one cannot
            // be used here.
            uploadCallbacks.onUploadCompleted(key, messagesModel);
            realm.close();
        }, error -> {
            AppHelper.logError();
            // If the save fails, the row goes back to the retry state even though the server
            // already has the file.
            uploadCallbacks.onUploadStarted(key);
            realm.close();
        });
    }

    /**
     * The spinner and the cancel button of a transfer that has just begun, in the views
     * uploadCallbacks drives.
     */
    private void showTransferStarted(String key, Call call) {
        // One cancel listener, bound to this call, serves whichever kind of transfer is shown.
        View.OnClickListener cancel = CancelClickListener.create(this, call);
        switch (key) {
            case "image":
                downloadImage.setVisibility(View.GONE);
                retryUploadImage.setVisibility(View.GONE);
                mProgressUploadImageInitial.setVisibility(View.VISIBLE);
                mProgressUploadImageInitial.setIndeterminate(true);
                cancelUploadImage.setVisibility(View.VISIBLE);
                cancelUploadImage.setOnClickListener(cancel);
                break;
            case "video":
                downloadVideo.setVisibility(View.GONE);
                retryUploadVideo.setVisibility(View.GONE);
                mProgressUploadVideoInitial.setVisibility(View.VISIBLE);
                mProgressUploadVideoInitial.setIndeterminate(true);
                cancelUploadVideo.setVisibility(View.VISIBLE);
                cancelUploadVideo.setOnClickListener(cancel);
                break;
            case "audio":
                retryDownloadAudio.setVisibility(View.GONE);
                retryUploadAudio.setVisibility(View.GONE);
                // Play is hidden during an audio transfer, so a note that is only partly loaded
                // cannot be started.
                playBtnAudio.setVisibility(View.GONE);
                mProgressUploadAudioInitial.setVisibility(View.VISIBLE);
                mProgressUploadAudioInitial.setIndeterminate(true);
                cancelUploadAudio.setVisibility(View.VISIBLE);
                cancelUploadAudio.setOnClickListener(cancel);
                break;
            case "document":
                retryDownloadDocument.setVisibility(View.GONE);
                retryUploadDocument.setVisibility(View.GONE);
                mProgressUploadDocumentInitial.setVisibility(View.VISIBLE);
                mProgressUploadDocumentInitial.setIndeterminate(true);
                cancelUploadDocument.setVisibility(View.VISIBLE);
                cancelUploadDocument.setOnClickListener(cancel);
                break;
        }
    }

    /**
     * Opens the attachment in another app: the copy on this device if there is one, else the
     * server's.
     */
    private void openFile(MessagesModel messagesModel, String key) {
        // In selection mode a tap on an attachment toggles the row, just like a tap elsewhere on
        // it.
        if (adapter.selectionMode) {
            EventBus.getDefault().post(new Pusher("ItemIsActivated", itemView));
            return;
        }
        String name = getFileName(messagesModel, key);
        if (name == null || name.equals("null")) return;
        File local = getLocalFile(messagesModel, key);
        // A device file is shared through the Uri from FilesManager. The read-permission flag
        // below lets the receiving app open it.
        Uri uri = local.exists() ? FilesManager.getFileUri(local) : Uri.parse(getRemoteUrl(key, name));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(key, name));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the type, a toast is shown instead of letting the exception
            // escape.
            AppHelper.showToast(adapter.activity, adapter.activity.getString(R.string.file_no_app_to_open));
        }
    }

    /*Files*/

    private boolean isOwnMessage(MessagesModel messagesModel) {
        // A message counts as own when the signed-in user sent it. This decides between upload and
        // download in every transfer path.
        return messagesModel.getSenderId() == PreferenceManager.getUserId(adapter.activity);
    }

    private static String getFileName(MessagesModel messagesModel, String key) {
        switch (key) {
            case "video":
                return messagesModel.getVideoFile();
            case "audio":
                return messagesModel.getAudioFile();
            case "document":
                return messagesModel.getDocumentFile();
            default:
                return messagesModel.getImageFile();
        }
    }

    /**
     * The sender's file is at the path its field holds until the upload ends, then at localPath;
     * anything else is where downloads go.
     */
    private File getLocalFile(MessagesModel messagesModel, String key) {
        String name = getFileName(messagesModel, key);
        if (isOwnMessage(messagesModel)) {
            // For example, before the upload the path is the field itself. After it, the field
            // holds the stored name and localPath holds the old path.
            String path = messagesModel.isFileUploaded() ? messagesModel.getLocalPath() : name;
            // A null path falls through to the download location.
            if (path != null) {
                return new File(path);
            }
        }
        return FilesManager.getFile(adapter.activity, key, name);
    }

    private String getFileSource(MessagesModel messagesModel, String key) {
        File local = getLocalFile(messagesModel, key);
        // Returns either a file path or a URL; MediaPlayer.setDataSource accepts both.
        return local.exists() ? local.getPath() : getRemoteUrl(key, getFileName(messagesModel, key));
    }

    private static String getRemoteUrl(String key, String name) {
        switch (key) {
            case "video":
                return EndPoints.BASE_URL + "video/messageVideo/" + name;
            case "audio":
                return EndPoints.BASE_URL + "audio/messageAudio/" + name;
            case "document":
                return EndPoints.BASE_URL + "document/messageDocument/" + name;
            default:
                return EndPoints.BASE_URL + "image/messageImage/" + name;
        }
    }

    private static String getThumbnailUrl(String name) {
        return EndPoints.BASE_URL + "video/messageVideoThumbnail/" + name;
    }

    private static String getMimeType(String key, String name) {
        switch (key) {
            case "image":
                return "image/*";
            case "video":
                return "video/*";
            case "audio":
                return "audio/*";
            default:
                // Documents get their type from the name's extension, lower-cased for the lookup.
                // An unknown or missing type becomes application/octet-stream.
                String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                return type != null ? type : "application/octet-stream";
        }
    }

    /**
     * Passes the upload body's progress to the row: the document's to downloadCallbacks (as $16
     * does), the others' to uploadCallbacks.
     */
    private class ProgressCallbacks implements UploadFeedCallbacks {

        @Override
        public void onUploadFeedFailed(int progress, String key) {
            // Only progress is routed here. The end of the upload is handled by the response
            // callbacks in uploadFile and $16.
            if (key.equals("document")) {
                downloadCallbacks.onDownloadFailed(progress, key);
            } else {
                uploadCallbacks.onUploadFailed(progress, key);
            }
        }

        @Override
        public void onUploadFeedStarted(String key) {
            // Start and completion are both sent as percentages, 0 and 100, through
            // onUploadFeedFailed, the one callback here that forwards a percentage.
            onUploadFeedFailed(0, key);
        }

        @Override
        public void onUploadFeedCompleted(String key, FeedsModel feedsModel) {
            onUploadFeedFailed(100, key);
        }
    }
}
