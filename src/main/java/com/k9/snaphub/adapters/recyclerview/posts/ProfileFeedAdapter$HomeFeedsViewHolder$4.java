/*
 * Follows an earlier thumbnail load. On success it loads BASE_URL plus "video/postVideoThumbnail/"
 * plus the file name into feedThumbnail, 500 by 500 center-cropped. On failure it sets the stored
 * error drawable and hides the progress bar.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.k9.snaphub.app.EndPoints;

class ProfileFeedAdapter$HomeFeedsViewHolder$4 implements Callback {
    final String fileName;
    final Drawable imgError;
    final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    ProfileFeedAdapter$HomeFeedsViewHolder$4(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, String fileName, Drawable drawable) {
        this.holder = homeFeedsViewHolder;
        this.fileName = fileName;
        this.imgError = drawable;
    }

    @Override
    public void onSuccess() {
        // With no placeholder, the first-stage thumbnail stays visible while the larger one loads.
        // The resize call is required for centerCrop, and the nested callback hides the progress
        // bar once this load succeeds.
        Picasso.with(this.holder.adapter.activity.getApplicationContext()).load(EndPoints.BASE_URL + "video/postVideoThumbnail/" + this.fileName).centerCrop().resize(500, 500).noPlaceholder().into(this.holder.feedThumbnail, new ProfileFeedAdapter$HomeFeedsViewHolder$4$1(this));
    }

    @Override
    public void onError() {
        this.holder.feedThumbnail.setImageDrawable(this.imgError);
        this.holder.progressBarLoad.setVisibility(View.GONE);
    }
}
