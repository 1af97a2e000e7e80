/*
 * Runs one file download for a message row: the Retrofit call is enqueued, a successful body is
 * written to disk through DownloadFilesHelper, and two seconds later the message's Realm row is
 * marked downloaded. The outcome reaches the row's views only through holder.uploadCallbacks:
 * onUploadCompleted with the re-read model on success, and onUploadStarted on any failure.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.os.AsyncTask;
import android.os.Handler;

import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.messages.DownloadFilesHelper;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadTask extends AsyncTask {

    private final Call call;

    private final String fileName, filePath;

    private final MessagesAdapter$MessagesViewHolder holder;

    private final int messageId;

    DownloadTask(MessagesAdapter$MessagesViewHolder holder, Call call, String fileName, String filePath, int messageId) {

        this.holder = holder;

        this.call = call;

        this.fileName = fileName;

        this.filePath = filePath;

        this.messageId = messageId;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // enqueue returns at once, so doInBackground ends immediately and the rest happens in
        // these callbacks, which Retrofit on Android runs on the main thread by default.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean writtenToSDCard;

                if (response.isSuccessful()) {

                    AppHelper.logDebug();

                    DownloadFilesHelper downloadFilesHelper = new DownloadFilesHelper(response.body(), fileName, filePath, holder.uploadCallbacks);

                    // Returns whether the file was written; false leads to the retry state in the
                    // else branch.
                    writtenToSDCard = downloadFilesHelper.writeToDisk(holder.adapter.activity);

                    if (writtenToSDCard) {

                        // new Handler() binds to the current thread's Looper, and the Realm update
                        // runs 2000 ms after the write.
                        new Handler().postDelayed(() -> {

                            Realm realm = SocApplication.getRealm();

                            realm.executeTransactionAsync(new Realm.Transaction() {

                                @Override
                                public void execute(Realm realm) {

                                    // Runs on Realm's background instance; if no row has this _id,
                                    // findFirst returns null, setFileDownloaded throws and the
                                    // error branch runs instead.
                                    MessagesModel model = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();

                                    model.setFileDownloaded(true);

                                    realm.copyToRealmOrUpdate(model);
                                }
                            }, () -> {

                                // The success branch runs on the calling thread after commit, so
                                // the row is read again from this realm.
                                MessagesModel model = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();

                                holder.uploadCallbacks.onUploadCompleted(filePath, model);
                                realm.close();

                            }, error -> {
                                // Both outcomes close the realm fetched before the transaction.
                                holder.uploadCallbacks.onUploadStarted(filePath);
                                realm.close();
                            });

                        }, 2000);

                    } else {

                        holder.uploadCallbacks.onUploadStarted(filePath);
                    }
                } else {

                    AppHelper.logDebug();

                    holder.uploadCallbacks.onUploadStarted(filePath);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                AppHelper.logDebug();

                // Network errors and cancelled calls end here and show the retry state.
                holder.uploadCallbacks.onUploadStarted(filePath);
            }
        });

        return null;
    }

}
