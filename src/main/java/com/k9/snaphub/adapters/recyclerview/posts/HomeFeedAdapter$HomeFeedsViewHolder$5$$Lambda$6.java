/*
 * A Runnable for the image-upload task. When run, it casts the object returned by the call chain
 * on the captured realm field to FeedsModel. The chain is given the field name "_id" and the boxed
 * feed id. It then passes that object to onUploadFinished with the tag "image".
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.as;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6 implements Runnable {
    private final HomeFeedAdapter$HomeFeedsViewHolder$5 task;
    private final as realm;
    private final int feedId;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6(HomeFeedAdapter$HomeFeedsViewHolder$5 task, as realm, int feedId) {
        this.task = task;
        this.realm = realm;
        this.feedId = feedId;
    }

    public static Runnable create(HomeFeedAdapter$HomeFeedsViewHolder$5 task, as realm, int feedId) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6(task, realm, feedId);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The int feed id is boxed with Integer.valueOf and passed with "_id", and the result of
        // the final g() call is cast straight to FeedsModel without a check.
        FeedsModel model = (FeedsModel) this.realm.a(FeedsModel.class).a("_id", Integer.valueOf(this.feedId)).g();
        this.task.holder.uploadCallbacks.onUploadFinished("image", model);
    }
}
