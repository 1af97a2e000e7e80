/*
 * Error consumer for the video upload subscription. It casts the incoming object to Throwable,
 * logs, and reports the task's key as failed through the holder's upload callbacks.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.helpers.AppHelper;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$2 implements f {
    private final HomeFeedAdapter$HomeFeedsViewHolder$6 task;
    private final String key;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$2(HomeFeedAdapter$HomeFeedsViewHolder$6 task, String key) {
        this.task = task;
        this.key = key;
    }

    public static f create(HomeFeedAdapter$HomeFeedsViewHolder$6 task, String key) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$2(task, key);
    }

    @Override
    @LambdaForm$Hidden
    public void a(Object object) {
        // Only a Throwable is expected here; any other object would throw ClassCastException at
        // this cast before the failure is reported.
        Throwable throwable = (Throwable) object;
        new StringBuilder("failed to upload video ").append(throwable.getMessage());
        AppHelper.logDebug();
        this.task.holder.uploadCallbacks.onUploadFailed(this.key);
    }
}
