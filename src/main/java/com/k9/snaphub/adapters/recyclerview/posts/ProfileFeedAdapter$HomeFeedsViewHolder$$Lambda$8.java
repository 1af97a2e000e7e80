/*
 * Captures a holder and a position. When the no-argument a() runs, it calls the static
 * resetFeedState with both.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.az;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$8 implements az {
    private final ProfileFeedAdapter$HomeFeedsViewHolder holder;
    /**
     * Captured at creation, so resetFeedState gets the position from when create was called, even
     * if the list has shifted since.
     */
    private final int position;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$8(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        this.holder = homeFeedsViewHolder;
        this.position = i;
    }

    public static az create(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$8(homeFeedsViewHolder, i);
    }

    @Override
    public void a() {
        ProfileFeedAdapter$HomeFeedsViewHolder.resetFeedState(this.holder, this.position);
    }
}
