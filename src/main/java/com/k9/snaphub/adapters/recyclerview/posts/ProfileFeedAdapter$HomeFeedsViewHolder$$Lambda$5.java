/*
 * Captures a view holder and an int position. When a(Object) receives a FeedsResponse, it passes
 * holder, position and response to the static onFeedPublished. Each create call makes a new
 * instance with its own pair.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsResponse;

import io.reactivex.c.f;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$5 implements f {
    private final ProfileFeedAdapter$HomeFeedsViewHolder holder;
    /**
     * Fixed at creation, so the handler sees the position as it was when create ran, not where the
     * item sits later.
     */
    private final int position;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$5(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        this.holder = homeFeedsViewHolder;
        this.position = i;
    }

    public static f create(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$5(homeFeedsViewHolder, i);
    }

    @Override
    public void a(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.onFeedPublished(this.holder, this.position, (FeedsResponse) obj);
    }
}
