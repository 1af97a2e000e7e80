/*
 * Uploads a feed's video off the main thread with the helper and request body, and reports the
 * result through the view holder's upload callbacks under a string key. A successful response gets
 * a Realm from SocApplication and starts an asynchronous transaction. On commit, the local video
 * is copied to the file derived from the returned URL. After 500 ms the updated FeedsModel is
 * passed to onUploadFinished tagged "video", and the realm is then closed. An unsuccessful
 * response, a subscription error or a transaction error calls onUploadFailed with the key instead.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.os.AsyncTask;
import android.os.Handler;

import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.FilesResponse;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

class HomeFeedAdapter$HomeFeedsViewHolder$6 extends AsyncTask<Object, Object, Object> {
    final HomeFeedAdapter$HomeFeedsViewHolder holder;
    final UploadFeedFilesHelper helper;
    final RequestBody body;
    final int feedId;
    final FeedsModel model;
    final String key;

    HomeFeedAdapter$HomeFeedsViewHolder$6(HomeFeedAdapter$HomeFeedsViewHolder holder, UploadFeedFilesHelper helper, RequestBody body, int feedId, FeedsModel model, String key) {
        super();
        this.holder = holder;
        this.helper = helper;
        this.body = body;
        this.feedId = feedId;
        this.model = model;
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        APIHelper.getFilesService().uploadVideo(helper, body).subscribe(this::onUploadResponse, error -> {
            AppHelper.logDebug();
            holder.uploadCallbacks.onUploadFailed(key);
        });

        // Returns null right after subscribing, so the result reaches the caller only through the
        // callbacks.
        return null;
    }

    private void onUploadResponse(FilesResponse filesResponse) {
        if (filesResponse.isSuccess()) {
            Realm realm = SocApplication.getRealm();
            // Three handlers: one writes url and thumbnail, one copies the file and notifies, and
            // one reports failure under this key.
            realm.executeTransactionAsync(bgRealm -> {
                // The feed is looked up again on the background instance by _id, because Realm
                // objects are tied to the thread of the instance that produced them.
                FeedsModel feed = bgRealm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(feedId)).findFirst();
                feed.setMediaUrl(filesResponse.getUrl());
                feed.setThumbnail(filesResponse.getThumbnail());
                bgRealm.copyToRealmOrUpdate(feed);
            }, () -> {
                // copy the local video to the file that belongs to the uploaded url
                try {
                    // The target file is resolved using the feed adapter's activity. An
                    // IOException is only printed, so the delayed notification below still runs.
                    FilesManager.copyFile(new File(model.getLocalPath()), FilesManager.getVideoFile(holder.feedAdapter.activity, filesResponse.getUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                    holder.uploadCallbacks.onUploadFinished("video",
                            realm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(feedId)).findFirst());
                    realm.close();
                }, 500);
                AppHelper.logDebug();
            }, error -> {
                AppHelper.logDebug();
                holder.uploadCallbacks.onUploadFailed(key);
                // The realm is closed here as well as in the delayed success callback, so it is
                // closed whichever way the transaction ends.
                realm.close();
            });
            return;
        }
        AppHelper.logDebug();
        holder.uploadCallbacks.onUploadFailed(key);
    }
}
