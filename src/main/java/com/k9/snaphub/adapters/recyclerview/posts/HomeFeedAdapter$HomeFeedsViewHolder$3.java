/*
 * Chains two Picasso loads for feedImage. If the load this callback watches succeeds, the full
 * post image is requested next, and if it fails, the placeholder is shown instead.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.k9.snaphub.app.EndPoints;

class HomeFeedAdapter$HomeFeedsViewHolder$3 implements Callback {
   final HomeFeedAdapter$HomeFeedsViewHolder holder;
   final String imageUrl;
   final String thumbnailName;
   final int position;
   final Drawable placeholder;

   HomeFeedAdapter$HomeFeedsViewHolder$3(HomeFeedAdapter$HomeFeedsViewHolder holder, final String imageUrl, final String thumbnailName, final int position, final Drawable placeholder) {
      this.holder = holder;
      this.imageUrl = imageUrl;
      this.thumbnailName = thumbnailName;
      this.position = position;
      this.placeholder = placeholder;
   }

   @Override
   public void onSuccess() {
      // The URL is BASE_URL + "image/postImage/" + imageUrl, so imageUrl "p1.jpg" ends in
      // image/postImage/p1.jpg. The image is center-cropped to 500 by 500, and with noPlaceholder
      // the current image stays until the new one arrives.
      Picasso.with(this.holder.feedAdapter.activity.getApplicationContext()).load(EndPoints.BASE_URL + "image/postImage/" + this.imageUrl).centerCrop().resize(500, 500).noPlaceholder().into(this.holder.feedImage, new HomeFeedAdapter$HomeFeedsViewHolder$3$1(this));
   }

   @Override
   public void onError() {
      // The spinner is hidden on this path as well, so it does not stay up after a failed first
      // load.
      this.holder.feedImage.setImageDrawable(this.placeholder);
      this.holder.progressBarLoad.setVisibility(View.GONE);
   }
}
