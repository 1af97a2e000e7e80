/*
 * A Runnable for the video task. When run, it casts the object returned by the call chain on the
 * captured realm field, given "_id" and the boxed feed id, to FeedsModel. It then passes that
 * object to onUploadFinished tagged "video".
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.as;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$6 implements Runnable {
    private final HomeFeedAdapter$HomeFeedsViewHolder$6 task;
    private final as realm;
    private final int feedId;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$6(HomeFeedAdapter$HomeFeedsViewHolder$6 task, as realm, int feedId) {
        this.task = task;
        this.realm = realm;
        this.feedId = feedId;
    }

    public static Runnable create(HomeFeedAdapter$HomeFeedsViewHolder$6 task, as realm, int feedId) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$6(task, realm, feedId);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        FeedsModel model = (FeedsModel) this.realm.a(FeedsModel.class).a("_id", Integer.valueOf(this.feedId)).g();
        // The "video" tag separates this result from the image task's, which calls the same
        // callback with "image".
        this.task.holder.uploadCallbacks.onUploadFinished("video", model);
    }
}
