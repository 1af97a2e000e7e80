/*
 * Reacts to upload callbacks for one feed row by switching which of the holder's upload views are
 * visible: mProgressUpload with finishingUp, mProgressUploadInitial, and retryBtn. Each type-based
 * handler does the same work for "image" and "video", and any other type leaves the views
 * untouched. On completion the returned FeedsModel goes to the holder's publishPost, and
 * onUploadFailed hands off to showUploadError.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.PorterDuff;
import android.view.View;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.posts.UploadFeedCallbacks;
import com.k9.snaphub.models.feeds.FeedsModel;

class HomeFeedAdapter$HomeFeedsViewHolder$1 implements UploadFeedCallbacks {
   /**
    * This is the row whose views every handler updates, and its feedAdapter.activity supplies the
    * context for AppHelper.getColor.
    */
   final HomeFeedAdapter$HomeFeedsViewHolder holder;
   final HomeFeedAdapter adapter;

   HomeFeedAdapter$HomeFeedsViewHolder$1(HomeFeedAdapter$HomeFeedsViewHolder holder, HomeFeedAdapter adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onUploadFeedFailed(int progress, final String type) {
      // Switching on a null type throws NullPointerException, and the two case branches run
      // identical steps.
      switch(type) {
      case "image":
         this.holder.retryBtn.setVisibility(View.GONE);
         this.holder.mProgressUpload.setVisibility(View.VISIBLE);
         this.holder.finishingUp.setVisibility(View.VISIBLE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         this.holder.mProgressUpload.setIndeterminate(false);
         // Tints the indeterminate drawable with the colour AppHelper.getColor returns for the
         // activity and the given int. SRC_IN makes the colour replace the drawable's pixels while
         // keeping its alpha.
         this.holder.mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.holder.feedAdapter.activity, 2131099696), PorterDuff.Mode.SRC_IN);
         // Indeterminate mode was turned off just above, so the bar shows this value, which
         // ProgressBar clamps to its range.
         this.holder.mProgressUpload.setProgress(progress);
         break;
      case "video":
         this.holder.retryBtn.setVisibility(View.GONE);
         this.holder.mProgressUpload.setVisibility(View.VISIBLE);
         this.holder.finishingUp.setVisibility(View.VISIBLE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         this.holder.mProgressUpload.setIndeterminate(false);
         this.holder.mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(this.holder.feedAdapter.activity, 2131099696), PorterDuff.Mode.SRC_IN);
         this.holder.mProgressUpload.setProgress(progress);
      }

   }

   @Override
   public final void onUploadFeedStarted(final String type) {
      // The dialog is hidden before the switch, so it closes even for a type that is neither
      // "image" nor "video".
      AppHelper.hideDialog();
      switch(type) {
      case "image":
         this.holder.mProgressUpload.setVisibility(View.GONE);
         this.holder.finishingUp.setVisibility(View.GONE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         // All three progress views are hidden, and retryBtn is left as the only visible control.
         this.holder.retryBtn.setVisibility(View.VISIBLE);
         break;
      case "video":
         this.holder.mProgressUpload.setVisibility(View.GONE);
         this.holder.finishingUp.setVisibility(View.GONE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         this.holder.retryBtn.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final void onUploadFailed(final String key) {
      // The key is not read, so every failure shows the same upload error.
      this.holder.showUploadError();
   }

   @Override
   public final void onUploadFeedCompleted(final String type, final FeedsModel feedsModel) {
      switch(type) {
      case "image":
         this.holder.mProgressUpload.setVisibility(View.GONE);
         this.holder.finishingUp.setVisibility(View.GONE);
         this.holder.retryBtn.setVisibility(View.GONE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         // The upload views are hidden before publishPost runs, so the row shows no upload state
         // once the post is handed on.
         this.holder.publishPost(feedsModel);
         break;
      case "video":
         this.holder.mProgressUpload.setVisibility(View.GONE);
         this.holder.retryBtn.setVisibility(View.GONE);
         this.holder.finishingUp.setVisibility(View.GONE);
         this.holder.mProgressUploadInitial.setVisibility(View.GONE);
         this.holder.publishPost(feedsModel);
      }

   }
}
