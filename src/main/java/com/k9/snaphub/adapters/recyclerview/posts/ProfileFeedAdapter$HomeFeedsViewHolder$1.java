/*
 * Drives a post row's upload views from upload progress events. For the keys "image" and "video"
 * each method takes the same path, and any other key changes no views. Progress events show the
 * determinate bar and the finishing label, start events show the retry button, and completion
 * hides all four views and hands the model to publishPost. A file failure goes to onPublishFailed
 * whatever the key. Because these are String switches, a null key throws NullPointerException in
 * the three switching methods.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.PorterDuff;
import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.posts.UploadFeedCallbacks;
import com.k9.snaphub.models.feeds.FeedsModel;

class ProfileFeedAdapter$HomeFeedsViewHolder$1 implements UploadFeedCallbacks {
    final ProfileFeedAdapter adapter;
    final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    ProfileFeedAdapter$HomeFeedsViewHolder$1(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, ProfileFeedAdapter profileFeedAdapter) {
        this.holder = homeFeedsViewHolder;
        this.adapter = profileFeedAdapter;
    }

    /**
     * Shows determinate progress: the retry button and the initial spinner are hidden, and the
     * upload bar and the finishing label are shown.
     */
    @Override
    public void onUploadFeedFailed(int i, String key) {
        switch (key) {
            case "image":
                this.holder.retryBtn.setVisibility(View.GONE);
                this.holder.mProgressUpload.setVisibility(View.VISIBLE);
                this.holder.finishingUp.setVisibility(View.VISIBLE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                // Must come before setProgress, because ProgressBar ignores setProgress while it
                // is indeterminate. For example, 40 then fills 40% of a bar whose max is 100.
                this.holder.mProgressUpload.setIndeterminate(false);
                // Tints only the indeterminate drawable with colorAccent using SRC_IN, so the
                // drawable's shape is kept but its pixels take the accent color.
                this.holder.mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.holder.adapter.activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressUpload.setProgress(i);
                break;
            case "video":
                this.holder.retryBtn.setVisibility(View.GONE);
                this.holder.mProgressUpload.setVisibility(View.VISIBLE);
                this.holder.finishingUp.setVisibility(View.VISIBLE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                this.holder.mProgressUpload.setIndeterminate(false);
                this.holder.mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.holder.adapter.activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                this.holder.mProgressUpload.setProgress(i);
                break;
            default:
                break;
        }
    }

    /**
     * Closes any dialog from AppHelper before switching on the key, so an unknown key still closes
     * it. For image or video, all progress views are hidden and only the retry button stays
     * visible.
     */
    @Override
    public void onUploadFeedStarted(String key) {
        AppHelper.hideDialog();
        switch (key) {
            case "image":
                this.holder.mProgressUpload.setVisibility(View.GONE);
                this.holder.finishingUp.setVisibility(View.GONE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                this.holder.retryBtn.setVisibility(View.VISIBLE);
                break;
            case "video":
                this.holder.mProgressUpload.setVisibility(View.GONE);
                this.holder.finishingUp.setVisibility(View.GONE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                this.holder.retryBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The key is ignored, so image and video failures both end in the same holder call.
     */
    @Override
    public void onFailedFileUpload(String key) {
        this.holder.onPublishFailed();
    }

    /**
     * Every progress and retry view is cleared before publishPost runs, so the row shows no upload
     * state once the model is handed on.
     */
    @Override
    public void onUploadFeedCompleted(String key, FeedsModel feedsModel) {
        switch (key) {
            case "image":
                this.holder.mProgressUpload.setVisibility(View.GONE);
                this.holder.finishingUp.setVisibility(View.GONE);
                this.holder.retryBtn.setVisibility(View.GONE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                this.holder.publishPost(feedsModel);
                break;
            case "video":
                this.holder.mProgressUpload.setVisibility(View.GONE);
                this.holder.retryBtn.setVisibility(View.GONE);
                this.holder.finishingUp.setVisibility(View.GONE);
                this.holder.mProgressUploadInitial.setVisibility(View.GONE);
                this.holder.publishPost(feedsModel);
                break;
            default:
                break;
        }
    }
}
