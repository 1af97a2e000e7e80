/*
 * Uploads a feed's image off the main thread and reports the outcome through the view holder's
 * upload callbacks, keyed by a string. doInBackground subscribes to the files service upload. A
 * successful response starts an asynchronous Realm transaction that writes the returned URL onto
 * the FeedsModel with the matching _id. Once that commits, the feed is read back after 500 ms and
 * handed to onUploadFinished with the tag "image". An unsuccessful response, a subscription error
 * or a transaction error calls onUploadFailed with the same key instead. The Realm from
 * SocApplication is closed in the delayed success step and in the transaction error handler.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.os.AsyncTask;
import android.os.Handler;

import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.FilesResponse;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.Realm;

class HomeFeedAdapter$HomeFeedsViewHolder$5 extends AsyncTask<Object, Object, Object> {
    final HomeFeedAdapter$HomeFeedsViewHolder holder;
    final UploadFeedFilesHelper helper;
    final int feedId;
    final String key;

    HomeFeedAdapter$HomeFeedsViewHolder$5(HomeFeedAdapter$HomeFeedsViewHolder holder, UploadFeedFilesHelper helper, int feedId, String key) {
        super();
        this.holder = holder;
        this.helper = helper;
        this.feedId = feedId;
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] urls) {

        APIHelper.getFilesService().uploadImage(this.helper).subscribe(response -> onUploadResponse(this,
                this.feedId, key, response), error -> onUploadError(this, key, error));


        // The task result is always null, so the outcome travels only through the subscription's
        // handlers.
        return null;
    }

    static void onUploadResponse(HomeFeedAdapter$HomeFeedsViewHolder$5 task, int feedId, String key, FilesResponse response) {
        if (response.isSuccess()) {
            AppHelper.logDebug();
            Realm realm = SocApplication.getRealm();
            // saveImageUrl gets the background instance bgRealm, not the outer realm. The outer
            // realm stays open until the delayed read in onImageSaved or the error handler below
            // closes it.
            realm.executeTransactionAsync(bgRealm -> saveImageUrl(feedId, response, bgRealm),
                    () -> onImageSaved(task, realm, feedId),
                    error -> {
                        AppHelper.logDebug();
                        realm.close();
                        task.holder.uploadCallbacks.onUploadFailed(key);
                    });
        } else {
            AppHelper.logDebug();
            task.holder.uploadCallbacks.onUploadFailed(key);
        }
    }

    static void onUploadError(HomeFeedAdapter$HomeFeedsViewHolder$5 task, String key, Throwable error) {
        AppHelper.logDebug();
        task.holder.uploadCallbacks.onUploadFailed(key);
    }

    static void saveImageUrl(int feedId, FilesResponse response, Realm realm) {
        // Updates the FeedsModel whose _id equals the boxed feed id with the uploaded URL and
        // saves it with copyToRealmOrUpdate inside the same transaction.
        FeedsModel model = realm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(feedId)).findFirst();
        model.setMediaUrl(response.getUrl());
        realm.copyToRealmOrUpdate(model);
    }

    static void onImageSaved(HomeFeedAdapter$HomeFeedsViewHolder$5 task, Realm realm, int feedId) {
        // The read and the callback both wait 500 ms, and realm is closed only after the callback
        // has received the feed.
        new Handler().postDelayed(() -> {
            task.holder.uploadCallbacks.onUploadFinished("image",
                    realm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(feedId)).findFirst());
            realm.close();
        }, 500L);
        AppHelper.logDebug();
    }
}
