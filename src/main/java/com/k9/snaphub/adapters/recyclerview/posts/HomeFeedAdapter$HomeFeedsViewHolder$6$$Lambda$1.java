/*
 * Handles the video upload response for task $6. On success it passes three handlers to the object
 * from SocApplication.getRealm(): Lambda$3 writes the URL and thumbnail, Lambda$4 copies the local
 * file and schedules the notification, and Lambda$5 reports failure. It then calls close on that
 * object. On an unsuccessful response it logs and reports the task's key as failed.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.FilesResponse;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.reactivex.c.f;

import io.realm.as;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$1 implements f {
    private final HomeFeedAdapter$HomeFeedsViewHolder$6 task;
    private final int feedId;
    private final FeedsModel model;
    private final String key;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$1(HomeFeedAdapter$HomeFeedsViewHolder$6 task, int feedId, FeedsModel model, String key) {
        this.task = task;
        this.feedId = feedId;
        this.model = model;
        this.key = key;
    }

    public static f create(HomeFeedAdapter$HomeFeedsViewHolder$6 task, int feedId, FeedsModel model, String key) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$1(task, feedId, model, key);
    }

    @Override
    @LambdaForm$Hidden
    public void a(Object object) {
        FilesResponse filesResponse = (FilesResponse) object;
        if (filesResponse.isSuccess()) {
            as realm = SocApplication.getRealm();
            // Lambda$3 needs only the feed id and response. Lambda$4 also takes the task, the
            // model and this same realm object so that its delayed Runnable can read the feed
            // back. Lambda$5 needs only the key.
            realm.a(HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$3.create(this.feedId,
                    filesResponse), HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$4.create(this.task, this.model,
                    filesResponse, realm, this.feedId), HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$5.create(this.task, this.key));
            realm.close();
            return;
        }
        new StringBuilder("failed to upload video  ").append(filesResponse.getUrl());
        AppHelper.logDebug();
        // A response with isSuccess false ends here and gives the holder's callbacks the key, so
        // they can tell which upload failed.
        this.task.holder.uploadCallbacks.onUploadFailed(this.key);
    }
}
