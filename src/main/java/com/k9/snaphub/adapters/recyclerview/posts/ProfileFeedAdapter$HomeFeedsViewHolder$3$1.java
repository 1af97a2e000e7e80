/*
 * Handles the outcome of the full image load started by the outer callback. Success hides the
 * holder's progressBarLoad; error does nothing and leaves the bar as it was.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.view.View;

import com.squareup.picasso.Callback;

class ProfileFeedAdapter$HomeFeedsViewHolder$3$1 implements Callback {
    final ProfileFeedAdapter$HomeFeedsViewHolder$3 outer;

    ProfileFeedAdapter$HomeFeedsViewHolder$3$1(ProfileFeedAdapter$HomeFeedsViewHolder$3 outerCallback) {
        this.outer = outerCallback;
    }

    @Override
    public void onSuccess() {
        this.outer.holder.progressBarLoad.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }
}
