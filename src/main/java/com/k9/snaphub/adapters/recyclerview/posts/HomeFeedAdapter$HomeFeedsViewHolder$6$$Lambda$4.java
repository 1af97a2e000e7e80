/*
 * When a() is called, copies the video at the model's local path to the file FilesManager resolves
 * from the uploaded URL. It then uses a new Handler to schedule Lambda$6 to run after 500 ms, and
 * Lambda$6 hands the feed to the upload callbacks tagged "video".
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.models.FilesResponse;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.as;
import io.realm.az;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.LambdaForm$Hidden;

import android.os.Handler;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$4 implements az {
    private final HomeFeedAdapter$HomeFeedsViewHolder$6 task;
    private final FeedsModel model;
    private final FilesResponse response;
    private final as realm;
    private final int feedId;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$4(HomeFeedAdapter$HomeFeedsViewHolder$6 task, FeedsModel model, FilesResponse response, as realm, int feedId) {
        this.task = task;
        this.model = model;
        this.response = response;
        this.realm = realm;
        this.feedId = feedId;
    }

    public static az create(HomeFeedAdapter$HomeFeedsViewHolder$6 task, FeedsModel model, FilesResponse response, as realm, int feedId) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$4(task, model, response, realm, feedId);
    }

    @Override
    @LambdaForm$Hidden
    public void a() {
        // copy the local video to the file that belongs to the uploaded url
        File from = new File(this.model.getLocalPath());
        try {
            FilesManager.copyFile(from, FilesManager.getVideoFile(this.task.holder.feedAdapter.context, this.response.getUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After 500 ms Lambda$6 runs on the Handler's looper and reads the feed through the
        // captured realm object using the same feed id.
        new Handler().postDelayed(HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$6.create(this.task, this.realm, this.feedId), 500);
        AppHelper.logDebug();
    }
}
