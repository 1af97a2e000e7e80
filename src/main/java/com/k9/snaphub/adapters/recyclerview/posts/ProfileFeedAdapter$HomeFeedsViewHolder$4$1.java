/*
 * Handles the outcome of the full thumbnail load started by the outer callback. Success hides the
 * holder's progressBarLoad; error does nothing, so the bar keeps its state.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.view.View;

import com.squareup.picasso.Callback;

class ProfileFeedAdapter$HomeFeedsViewHolder$4$1 implements Callback {
    final ProfileFeedAdapter$HomeFeedsViewHolder$4 outer;

    ProfileFeedAdapter$HomeFeedsViewHolder$4$1(ProfileFeedAdapter$HomeFeedsViewHolder$4 outerCallback) {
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
