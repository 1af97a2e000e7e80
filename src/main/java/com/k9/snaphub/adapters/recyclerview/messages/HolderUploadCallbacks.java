/*
 * Turns transfer events into view changes on one message row. Each method switches on a type
 * string, "image", "video", "audio" or "document", and touches only that media's progress bars,
 * cancel, retry and playback views; any other string leaves the row unchanged. onUploadFailed puts
 * the row into a determinate progress state, onUploadStarted into a retry state, and
 * onUploadCompleted clears every transfer control, refreshes the message through the adapter and
 * posts a Pusher event on the default EventBus. DownloadTask reaches onUploadStarted and
 * onUploadCompleted through holder.uploadCallbacks.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.PorterDuff;
import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.messages.UploadCallbacks;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.messages.MessagesModel;

import de.greenrobot.event.EventBus;

/**
 * Updates the view holder's file views while a file transfer progresses, fails or completes.
 */
class HolderUploadCallbacks implements UploadCallbacks {

    /**
     * The row whose views every method changes; the adapter and activity are also reached through
     * it.
     */
    private final MessagesAdapter$MessagesViewHolder holder;

    private final MessagesAdapter adapter;

    HolderUploadCallbacks(MessagesAdapter$MessagesViewHolder holder, MessagesAdapter adapter) {

        this.holder = holder;

        this.adapter = adapter;
    }

    /**
     * Shows the progress bar and cancel button for the type, hides its Initial bar and switches
     * the bar to determinate mode with callId as its value.
     */
    @Override
    public final void onUploadFailed(final int callId, String uploadType) {

        switch (uploadType) {

            case "image":

                holder.mProgressUploadImage.setVisibility(View.VISIBLE);

                holder.cancelUploadImage.setVisibility(View.VISIBLE);

                holder.mProgressUploadImageInitial.setVisibility(View.GONE);

                holder.mProgressUploadImage.setIndeterminate(false);

                // The tint goes on the indeterminate drawable only; after setIndeterminate(false)
                // the bar draws its progress drawable, which keeps its own colour.
                holder.mProgressUploadImage.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

                // ProgressBar clamps the value to 0..max, so with the default max of 100, callId
                // 40 fills the bar to 40 percent and 150 fills it completely.
                holder.mProgressUploadImage.setProgress(callId);

                break;

            // The video, audio and document branches repeat the image steps on their own views.
            case "video":

                holder.mProgressUploadVideo.setVisibility(View.VISIBLE);

                holder.cancelUploadVideo.setVisibility(View.VISIBLE);

                holder.mProgressUploadVideoInitial.setVisibility(View.GONE);

                holder.mProgressUploadVideo.setIndeterminate(false);

                holder.mProgressUploadVideo.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

                holder.mProgressUploadVideo.setProgress(callId);

                break;

            case "audio":

                holder.mProgressUploadAudio.setVisibility(View.VISIBLE);

                holder.cancelUploadAudio.setVisibility(View.VISIBLE);

                holder.mProgressUploadAudioInitial.setVisibility(View.GONE);

                holder.mProgressUploadAudio.setIndeterminate(false);

                holder.mProgressUploadAudio.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

                holder.mProgressUploadAudio.setProgress(callId);

                break;
            case "document":

                holder.mProgressUploadDocument.setVisibility(View.VISIBLE);

                holder.cancelUploadDocument.setVisibility(View.VISIBLE);

                holder.mProgressUploadDocumentInitial.setVisibility(View.GONE);

                holder.mProgressUploadDocument.setIndeterminate(false);

                holder.mProgressUploadDocument.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(holder.adapter.activity, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

                holder.mProgressUploadDocument.setProgress(callId);

                break;
        }
    }

    /**
     * Puts the type's views into the retry state: progress, Initial progress and cancel are hidden
     * and retry shown. DownloadTask calls it after an unsuccessful response, a failed call, a
     * failed disk write or a failed Realm update.
     */
    @Override
    public final void onUploadStarted(final String uploadType) {

        AppHelper.logDebug();

        switch (uploadType) {

            case "image":

                holder.mProgressUploadImage.setVisibility(View.GONE);

                holder.mProgressUploadImageInitial.setVisibility(View.GONE);

                holder.cancelUploadImage.setVisibility(View.GONE);

                holder.retryUploadImage.setVisibility(View.VISIBLE);

                break;

            case "video":

                holder.mProgressUploadVideo.setVisibility(View.GONE);

                holder.mProgressUploadVideoInitial.setVisibility(View.GONE);

                holder.cancelUploadVideo.setVisibility(View.GONE);

                holder.retryUploadVideo.setVisibility(View.VISIBLE);

                break;

            case "audio":

                holder.mProgressUploadAudio.setVisibility(View.GONE);

                holder.mProgressUploadAudioInitial.setVisibility(View.GONE);

                holder.cancelUploadAudio.setVisibility(View.GONE);

                // Hides both play and pause and disables seeking, so audio can't be started or
                // scrubbed until onUploadCompleted enables them again.
                holder.playBtnAudio.setVisibility(View.GONE);

                holder.pauseBtnAudio.setVisibility(View.GONE);

                holder.audioSeekBar.setEnabled(false);

                holder.retryUploadAudio.setVisibility(View.VISIBLE);

                break;

            case "document":

                holder.mProgressUploadDocument.setVisibility(View.GONE);

                holder.mProgressUploadDocumentInitial.setVisibility(View.GONE);

                holder.cancelUploadDocument.setVisibility(View.GONE);

                // The document image stays hidden while retry is showing; onUploadCompleted makes
                // it visible again.
                holder.documentImage.setVisibility(View.GONE);

                holder.retryUploadDocument.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Clears every transfer control for the type, then runs any type-specific setup, then
     * refreshes the row by id, then posts the event. Each of the four branches calls
     * messagesModel.getId(), so the model must not be null.
     */
    @Override
    public final void onUploadCompleted(String uploadType, MessagesModel messagesModel) {

        switch (uploadType) {

            case "image":

                holder.mProgressUploadImage.setVisibility(View.GONE);

                holder.mProgressUploadImageInitial.setVisibility(View.GONE);

                holder.cancelUploadImage.setVisibility(View.GONE);

                holder.retryUploadImage.setVisibility(View.GONE);

                // Refreshing by id makes the adapter redraw this message from its current data.
                holder.adapter.refreshMessage(messagesModel.getId());

                // Every matched type posts the same "uploadMessageFiles" Pusher carrying the
                // model, so subscribers can't tell the types apart from the tag alone.
                EventBus.getDefault().post(new Pusher("uploadMessageFiles", messagesModel));

                break;

            case "video":

                holder.mProgressUploadVideo.setVisibility(View.GONE);

                holder.mProgressUploadVideoInitial.setVisibility(View.GONE);

                holder.cancelUploadVideo.setVisibility(View.GONE);

                holder.retryUploadVideo.setVisibility(View.GONE);

                // The video views are set up from the model before the adapter refresh.
                holder.setupVideo(messagesModel);

                holder.adapter.refreshMessage(messagesModel.getId());

                EventBus.getDefault().post(new Pusher("uploadMessageFiles", messagesModel));

                break;

            case "audio":

                holder.mProgressUploadAudio.setVisibility(View.GONE);

                holder.mProgressUploadAudioInitial.setVisibility(View.GONE);

                holder.cancelUploadAudio.setVisibility(View.GONE);

                holder.retryUploadAudio.setVisibility(View.GONE);

                // Only play is shown; pause stays hidden as onUploadStarted or earlier state left
                // it.
                holder.playBtnAudio.setVisibility(View.VISIBLE);

                holder.audioSeekBar.setEnabled(true);

                holder.setupAudio(messagesModel);

                holder.adapter.refreshMessage(messagesModel.getId());

                EventBus.getDefault().post(new Pusher("uploadMessageFiles", messagesModel));

                break;
            case "document":

                holder.mProgressUploadDocument.setVisibility(View.GONE);

                holder.mProgressUploadDocumentInitial.setVisibility(View.GONE);

                holder.cancelUploadDocument.setVisibility(View.GONE);

                holder.retryUploadDocument.setVisibility(View.GONE);

                // Showing the document image reverses the hiding done in onUploadStarted.
                holder.documentImage.setVisibility(View.VISIBLE);

                holder.adapter.refreshMessage(messagesModel.getId());

                EventBus.getDefault().post(new Pusher("uploadMessageFiles", messagesModel));

                break;
        }
    }
}
