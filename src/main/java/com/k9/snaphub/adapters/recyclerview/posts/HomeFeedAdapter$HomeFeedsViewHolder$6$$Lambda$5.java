/*
 * Error handler for the video task: given a Throwable, it logs and tells the holder's upload
 * callbacks that the upload under the task's key failed.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.helpers.AppHelper;

import io.realm.ay;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$5 implements ay {
    private final HomeFeedAdapter$HomeFeedsViewHolder$6 task;
    private final String key;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$5(HomeFeedAdapter$HomeFeedsViewHolder$6 task, String key) {
        this.task = task;
        this.key = key;
    }

    public static ay create(HomeFeedAdapter$HomeFeedsViewHolder$6 task, String key) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$5(task, key);
    }

    @Override
    @LambdaForm$Hidden
    public void a(Throwable error) {
        new StringBuilder("error realm video ").append(error.getMessage());
        AppHelper.logDebug();
        // Reporting by key lets the callbacks match this failure to the upload that started it.
        this.task.holder.uploadCallbacks.onUploadFailed(this.key);
    }
}
