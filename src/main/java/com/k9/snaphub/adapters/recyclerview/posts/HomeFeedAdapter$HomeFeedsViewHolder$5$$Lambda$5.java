/*
 * Holds an image-upload task and its key; when a(Throwable) is called it logs and tells the
 * holder's upload callbacks that the upload under that key failed.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.helpers.AppHelper;

import io.realm.ay;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5 implements ay {
    private final HomeFeedAdapter$HomeFeedsViewHolder$5 task;
    private final String key;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5(HomeFeedAdapter$HomeFeedsViewHolder$5 task, String key) {
        this.task = task;
        this.key = key;
    }

    public static ay create(HomeFeedAdapter$HomeFeedsViewHolder$5 task, String key) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5(task, key);
    }

    @Override
    @LambdaForm$Hidden
    public void a(Throwable error) {
        AppHelper.logDebug();
        // The throwable is not read; only the key tells the callbacks which upload failed.
        this.task.holder.uploadCallbacks.onUploadFailed(this.key);
    }
}
