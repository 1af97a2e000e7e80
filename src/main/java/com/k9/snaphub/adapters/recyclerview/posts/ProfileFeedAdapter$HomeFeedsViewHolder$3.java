/*
 * Runs after an earlier image load ends. On success it fetches BASE_URL plus "image/postImage/"
 * plus the file name into feedImage, center-cropped at 500 by 500. On failure it shows the stored
 * error drawable and hides the progress bar.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.k9.snaphub.app.EndPoints;

class ProfileFeedAdapter$HomeFeedsViewHolder$3 implements Callback {
    final String fileName;
    final Drawable imgError;
    final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    ProfileFeedAdapter$HomeFeedsViewHolder$3(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, String fileName, Drawable drawable) {
        this.holder = homeFeedsViewHolder;
        this.fileName = fileName;
        this.imgError = drawable;
    }

    @Override
    public void onSuccess() {
        // noPlaceholder leaves the current picture in feedImage until the new one arrives.
        // centerCrop needs the resize call, since Picasso rejects centerCrop without a target
        // size. The nested callback hides progressBarLoad on success.
        Picasso.with(this.holder.adapter.activity.getApplicationContext()).load(EndPoints.BASE_URL + "image/postImage/" + this.fileName).centerCrop().resize(500, 500).noPlaceholder().into(this.holder.feedImage, new ProfileFeedAdapter$HomeFeedsViewHolder$3$1(this));
    }

    @Override
    public void onError() {
        this.holder.feedImage.setImageDrawable(this.imgError);
        this.holder.progressBarLoad.setVisibility(View.GONE);
    }
}
