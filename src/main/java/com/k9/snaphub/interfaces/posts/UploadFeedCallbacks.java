package com.k9.snaphub.interfaces.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

/**
 * Same shape as the message upload callbacks, but completion hands back a FeedsModel.
 */
public interface UploadFeedCallbacks {
    void onUploadFeedFailed(int position, String title);
    void onUploadFeedStarted(String key);
    void onUploadFeedCompleted(String key, FeedsModel feedsModel);

    // The upload tasks report under these names: a failed upload (a feed row shows its own
    // upload error; by default only the retry button, as onUploadFeedStarted shows it) and a
    // finished one.
    default void onUploadFailed(String key) { onUploadFeedStarted(key); }
    default void onFailedFileUpload(String key) { onUploadFeedStarted(key); }
    default void onUploadFinished(String key, FeedsModel feedsModel) { onUploadFeedCompleted(key, feedsModel); }
    default void onFileUploaded(String key, FeedsModel feedsModel) { onUploadFeedCompleted(key, feedsModel); }
}
