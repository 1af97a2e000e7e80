package com.k9.snaphub.interfaces.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

/**
 * Same shape as the message upload callbacks, but completion hands back a FeedsModel.
 */
public interface UploadFeedCallbacks {
    void onUploadFeedFailed(int position, String title);
    void onUploadFeedStarted(String key);
    void onUploadFeedCompleted(String key, FeedsModel feedsModel);
}
