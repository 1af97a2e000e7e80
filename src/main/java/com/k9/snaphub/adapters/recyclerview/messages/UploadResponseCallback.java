package com.k9.snaphub.adapters.recyclerview.messages;

import android.os.Handler;

import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.messages.FilesResponse;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the upload reply of a message file of type ("image", "video", "audio"), as
 * MessagesAdapter$MessagesViewHolder$16$1 does for a document. On success the returned url is
 * stored on the message (SaveResponseTransaction) and, 500 ms after the write, the row shows its
 * completed state (UpdateSuccessCallback, DownloadSuccessRunnable). Every failure puts the row
 * back to its retry state (FailureCallback).
 */
class UploadResponseCallback implements Callback<FilesResponse> {

    private final MessagesAdapter$MessagesViewHolder holder;

    private final int messageId;

    private final String type;

    UploadResponseCallback(MessagesAdapter$MessagesViewHolder holder, int messageId, String type) {
        this.holder = holder;
        this.messageId = messageId;
        this.type = type;
    }

    @Override
    public void onResponse(Call<FilesResponse> call, Response<FilesResponse> response) {
        // A successful HTTP reply can still say the file was not uploaded.
        if (response.isSuccessful() && response.body() != null && response.body().isUploaded()) {
            Realm realm = SocApplication.getRealm();
            realm.executeTransactionAsync(SaveResponseTransaction.create(messageId, response),
                    UpdateSuccessCallback.create(this, realm, messageId),
                    FailureCallback.create(this, type));
            realm.close();
        } else {
            AppHelper.logError();
            reportFailure(this, type);
        }
    }

    @Override
    public void onFailure(Call<FilesResponse> call, Throwable t) {
        AppHelper.logError();
        reportFailure(this, type);
    }

    /**
     * Runs in the background transaction: marks the message uploaded and keeps the returned url.
     */
    static void saveResponse(int messageId, Response response, Realm realm) {
        MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", Integer.valueOf(messageId)).findFirst();
        messagesModel.setFileUpload(true);
        messagesModel.setFileUrl(((FilesResponse) response.body()).getUrl());
        realm.copyToRealmOrUpdate(messagesModel);
    }

    static void updateMessage(UploadResponseCallback owner, Realm realm, int messageId) {
        new Handler().postDelayed(DownloadSuccessRunnable.create(owner, realm, messageId), 500L);
    }

    /**
     * Reads the message again by id and switches the row to its completed state.
     */
    static void reportSuccess(UploadResponseCallback owner, Realm realm, int messageId) {
        MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", Integer.valueOf(messageId)).findFirst();
        owner.holder.downloadCallbacks.onDownloadCompleted(owner.type, messagesModel);
    }

    static void reportFailure(UploadResponseCallback owner, String type) {
        owner.holder.downloadCallbacks.onDownloadStarted(type);
    }
}
