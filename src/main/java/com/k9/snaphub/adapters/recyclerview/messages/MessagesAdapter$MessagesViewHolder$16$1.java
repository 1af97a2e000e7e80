/*
 * Handles the server reply to a document upload started by its task. Every outcome first drops the
 * message id from the holder class's shared uploading collection. A successful reply whose body
 * reports isUploaded starts an asynchronous Realm write that flags the message as uploaded and
 * stores the returned url. Half a second after that write commits, it reports completion for
 * "document" through the holder's download callbacks. Each other outcome logs, usually shows a
 * toast, and passes the task's failureMessage to onDownloadStarted.
 */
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

class MessagesAdapter$MessagesViewHolder$16$1 implements Callback<FilesResponse> {
    /**
     * Source of the message id, the failure message and the view holder whose callbacks receive
     * the result.
     */
    final MessagesAdapter$MessagesViewHolder$16 task;

    MessagesAdapter$MessagesViewHolder$16$1(MessagesAdapter$MessagesViewHolder$16 task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<FilesResponse> call, Response<FilesResponse> response) {
        // Done before the reply is inspected, so the id leaves the shared collection whether the
        // upload worked or not; onFailure does the same.
        MessagesAdapter$MessagesViewHolder.uploading.remove(task.messageId);
        if (response.isSuccessful()) {

            // An HTTP success alone is not enough: the body's isUploaded flag decides which branch
            // runs.
            if (response.body().isUploaded()) {
                Realm realm = SocApplication.getRealm();
                // Mark the message as uploaded and store the returned file url
                realm.executeTransactionAsync(bgRealm -> {
                            // Runs on Realm's background thread, so the record is looked up
                            // through bgRealm; the id is boxed to match the "_id" field query.
                            MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("_id", Integer.valueOf(task.messageId)).findFirst();
                            messagesModel.setFileUpload(true);
                            messagesModel.setFileUrl(response.body().getUrl());
                            bgRealm.copyToRealmOrUpdate(messagesModel);
                        },
                        () -> {
                            // Realm objects stay bound to their realm's thread, so the record is
                            // read again through the calling thread's realm after a 500 ms delay,
                            // and that realm is closed there.
                            new Handler().postDelayed(() -> {
                                MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("_id", Integer.valueOf(task.messageId)).findFirst();
                                task.holder.downloadCallbacks.onDownloadCompleted("document", messagesModel);
                                realm.close();
                            }, 500L);
                            AppHelper.logError();
                        },
                        error -> {
                            task.holder.downloadCallbacks.onDownloadStarted(task.failureMessage);
                            AppHelper.logError();
                            realm.close();
                        });
            } else {
                AppHelper.logError();
                task.holder.downloadCallbacks.onDownloadStarted(task.failureMessage);
                AppHelper.showToast(task.holder.adapter.activity, "Failed to upload the document");
            }

        } else {
            AppHelper.logError();
            AppHelper.showToast(task.holder.adapter.activity, "Failed to upload the document");
            task.holder.downloadCallbacks.onDownloadStarted(task.failureMessage);
        }
    }

    @Override
    public void onFailure(Call<FilesResponse> call, Throwable t) {
        MessagesAdapter$MessagesViewHolder.uploading.remove(task.messageId);
        AppHelper.showToast(task.holder.adapter.activity, "Failed to upload the document");
        AppHelper.logError();
        task.holder.downloadCallbacks.onDownloadStarted(task.failureMessage);
    }
}
