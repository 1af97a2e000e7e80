/*
 * Picasso callback that loads thumbnailUrl into feedThumbnail once the load it watches succeeds.
 * On failure it shows the placeholder and hides progressBarLoad.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class HomeFeedAdapter$HomeFeedsViewHolder$4 implements Callback {
   final HomeFeedAdapter$HomeFeedsViewHolder holder;
   final String thumbnailUrl;
   final String imageName;
   final int position;
   final Drawable placeholder;

   HomeFeedAdapter$HomeFeedsViewHolder$4(HomeFeedAdapter$HomeFeedsViewHolder holder, final String thumbnailUrl, final String imageName, final int position, final Drawable placeholder) {
      this.holder = holder;
      this.thumbnailUrl = thumbnailUrl;
      this.imageName = imageName;
      this.position = position;
      this.placeholder = placeholder;
   }

   @Override
   public void onSuccess() {
      // Unlike the $3 callback, thumbnailUrl is loaded as given, with no BASE_URL prefix. It is
      // center-cropped to 500 by 500, and no placeholder is shown while it loads.
      Picasso.with(this.holder.feedAdapter.activity.getApplicationContext()).load(this.thumbnailUrl).centerCrop().resize(500, 500).noPlaceholder().into(this.holder.feedThumbnail, new HomeFeedAdapter$HomeFeedsViewHolder$4$1(this));
   }

   @Override
   public void onError() {
      // Both views are reset here, so a failed load leaves the placeholder visible and no spinner.
      this.holder.feedThumbnail.setImageDrawable(this.placeholder);
      this.holder.progressBarLoad.setVisibility(View.GONE);
   }
}
