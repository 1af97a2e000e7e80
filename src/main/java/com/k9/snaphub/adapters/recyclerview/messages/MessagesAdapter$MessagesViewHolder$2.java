/*
 * Drives the per-media-type transfer controls of one message row, keyed by the strings "image",
 * "video", "audio" and "document". onDownloadFailed shows a determinate progress bar at the given
 * value together with its cancel button. onDownloadStarted hides progress and cancel and brings
 * back the download button for image and video, or the retry button for audio and document.
 * onDownloadCompleted hides those controls, loads the finished media into the row and asks the
 * adapter to refresh that message. Any other key matches no case and leaves the views unchanged.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.PorterDuff;
import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.messages.DownloadCallbacks;
import com.k9.snaphub.models.messages.MessagesModel;

/**
 * Each method switches on a String, so a null key throws NullPointerException.
 */
class MessagesAdapter$MessagesViewHolder$2 implements DownloadCallbacks {
    final MessagesAdapter$MessagesViewHolder holder;
    final MessagesAdapter adapter;

    MessagesAdapter$MessagesViewHolder$2(MessagesAdapter$MessagesViewHolder holder, MessagesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Receives a progress value plus the media-type key in failureMessage.
     */
    @Override
    public final void onDownloadFailed(int progress, String failureMessage) {
        // The initial spinner is hidden and the determinate bar plus its cancel button are shown;
        // the same steps repeat for each media type.
        switch (failureMessage) {
            case "image":
                this.holder.mProgressDownloadImageInitial.setVisibility(View.GONE);
                this.holder.mProgressDownloadImage.setVisibility(View.VISIBLE);
                this.holder.cancelDownloadImage.setVisibility(View.VISIBLE);
                // Indeterminate mode must be off for setProgress to show; for example, progress 40
                // fills the bar to 40 of the default maximum of 100.
                this.holder.mProgressDownloadImage.setIndeterminate(false);
                // SRC_IN keeps the drawable's shape and paints it in the orange colour.
                this.holder.mProgressDownloadImage.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.orange), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressDownloadImage.setProgress(progress);
                break;

            case "video":
                this.holder.mProgressDownloadVideoInitial.setVisibility(View.GONE);
                this.holder.mProgressDownloadVideo.setVisibility(View.VISIBLE);
                this.holder.cancelDownloadVideo.setVisibility(View.VISIBLE);
                this.holder.mProgressDownloadVideo.setIndeterminate(false);
                this.holder.mProgressDownloadVideo.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.orange), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressDownloadVideo.setProgress(progress);
                break;

            case "audio":
                this.holder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                this.holder.mProgressDownloadAudio.setVisibility(View.VISIBLE);
                this.holder.cancelDownloadAudio.setVisibility(View.VISIBLE);
                this.holder.mProgressDownloadAudio.setIndeterminate(false);
                this.holder.mProgressDownloadAudio.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.orange), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressDownloadAudio.setProgress(progress);
                break;

            case "document":
                this.holder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                this.holder.mProgressDownloadDocument.setVisibility(View.VISIBLE);
                this.holder.cancelDownloadDocument.setVisibility(View.VISIBLE);
                this.holder.mProgressDownloadDocument.setIndeterminate(false);
                this.holder.mProgressDownloadDocument.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.orange), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressDownloadDocument.setProgress(progress);
                break;
        }
    }

    @Override
    public final void onDownloadStarted(String downloadFailureMessage) {
        // Returns the row to its not-yet-transferred look: every progress view and the cancel
        // button are hidden.
        switch (downloadFailureMessage) {
            case "image":
                /*Image*/
                this.holder.mProgressDownloadImage.setVisibility(View.GONE);
                this.holder.mProgressDownloadImageInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadImage.setVisibility(View.GONE);
                // Image and video offer the download button again.
                this.holder.downloadImage.setVisibility(View.VISIBLE);
                break;

            case "video":
                /*Video*/
                this.holder.mProgressDownloadVideo.setVisibility(View.GONE);
                this.holder.mProgressDownloadVideoInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadVideo.setVisibility(View.GONE);
                this.holder.downloadVideo.setVisibility(View.VISIBLE);
                break;

            case "audio":
                /*Audio*/
                this.holder.mProgressDownloadAudio.setVisibility(View.GONE);
                this.holder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadAudio.setVisibility(View.GONE);
                // Audio and document offer a separate retry button instead.
                this.holder.retryDownloadAudio.setVisibility(View.VISIBLE);
                break;

            case "document":
                /*Document*/
                this.holder.mProgressDownloadDocument.setVisibility(View.GONE);
                this.holder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadDocument.setVisibility(View.GONE);
                this.holder.retryDownloadDocument.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * messageParam must be non-null on every matching branch, since each one reads its message id.
     */
    @Override
    public final void onDownloadCompleted(String failureMessage, MessagesModel messageParam) {
        // Same key strings as above; here the transfer has finished and messageParam supplies the
        // stored media to show.
        switch (failureMessage) {
            case "image":
                this.holder.mProgressDownloadImage.setVisibility(View.GONE);
                this.holder.mProgressDownloadImageInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadImage.setVisibility(View.GONE);
                this.holder.downloadImage.setVisibility(View.GONE);

                // The image views are reset before loading, so the new image is drawn into reset
                // views.
                this.holder.resetImageState();
                this.holder.loadImage(messageParam);
                // Asks the adapter to refresh the row for this message id after the holder's own
                // views are updated.
                holder.adapter.refreshMessage(messageParam.getMessageId());

                break;
            case "video":
                this.holder.mProgressDownloadVideo.setVisibility(View.GONE);
                this.holder.mProgressDownloadVideoInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadVideo.setVisibility(View.GONE);
                this.holder.downloadVideo.setVisibility(View.GONE);

                this.holder.resetVideoState();
                // Video needs both the media and its thumbnail loaded after the reset.
                this.holder.loadVideo(messageParam);
                this.holder.loadVideoThumbnail(messageParam);

                holder.adapter.refreshMessage(messageParam.getMessageId());

                break;
            case "audio":
                this.holder.mProgressDownloadAudio.setVisibility(View.GONE);
                this.holder.mProgressDownloadAudioInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadAudio.setVisibility(View.GONE);
                this.holder.retryDownloadAudio.setVisibility(View.GONE);
                this.holder.cancelDownloadAudio.setVisibility(View.GONE);

                // Audio becomes playable: the play button shows and the seek bar accepts input
                // again.
                this.holder.playBtnAudio.setVisibility(View.VISIBLE);
                this.holder.audioSeekBar.setEnabled(true);
                holder.adapter.refreshMessage(messageParam.getMessageId());

                break;
            case "document":
                this.holder.mProgressDownloadDocument.setVisibility(View.GONE);
                this.holder.mProgressDownloadDocumentInitial.setVisibility(View.GONE);
                this.holder.cancelDownloadDocument.setVisibility(View.GONE);
                this.holder.retryDownloadDocument.setVisibility(View.GONE);
                // Document rows show documentImage once the file is available.
                this.holder.documentImage.setVisibility(View.VISIBLE);
                holder.adapter.refreshMessage(messageParam.getMessageId());
                break;
        }
    }
}
