/*
 * Completes the second image load started by HomeFeedsViewHolder$3. On success it hides
 * progressBarLoad and caches the result through ImageLoader.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.view.View;

import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.squareup.picasso.Callback;

class HomeFeedAdapter$HomeFeedsViewHolder$3$1 implements Callback {
   final HomeFeedAdapter$HomeFeedsViewHolder$3 owner;

   HomeFeedAdapter$HomeFeedsViewHolder$3$1(final HomeFeedAdapter$HomeFeedsViewHolder$3 owner) {
      this.owner = owner;
   }

   @Override
   public void onSuccess() {
      this.owner.holder.progressBarLoad.setVisibility(View.GONE);
      // Passes the owner's thumbnailName before imageUrl, along with the adapter's memoryCache,
      // its activity and the row position.
      ImageLoader.cacheImage(this.owner.holder.feedAdapter.memoryCache, this.owner.thumbnailName, this.owner.imageUrl, this.owner.holder.feedAdapter.activity, this.owner.position, "ur", "rfd");
   }

   @Override
   public void onError() {
   }
}
