package com.k9.snaphub.adapters.recyclerview.posts;

import android.os.AsyncTask;

import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.feeds.FeedsModel;

import okhttp3.RequestBody;

/**
 * Video counterpart of the image task. It uploads helper together with body, then stores url and
 * thumbnail on the feed and copies the local file. All failures are reported under key.
 */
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
        // The outcome arrives only through these callbacks. The null return carries nothing.
        APIHelper.getFilesService().uploadVideo(helper, body).subscribe(HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$1.create(this, feedId, model, key), HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$2.create(this, key));

        return null;
    }
}
