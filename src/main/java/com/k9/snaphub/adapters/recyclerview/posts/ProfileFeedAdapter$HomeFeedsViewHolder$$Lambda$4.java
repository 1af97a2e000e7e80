/*
 * Wraps one view holder so that a Throwable given to a(Object) goes to the static onFeedError
 * together with that holder. Each create call builds a new wrapper.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$4 implements f {
    private final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$4(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder) {
        this.holder = homeFeedsViewHolder;
    }

    public static f create(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$4(homeFeedsViewHolder);
    }

    @Override
    public void a(Object obj) {
        // The cast throws ClassCastException if anything other than a Throwable arrives.
        ProfileFeedAdapter$HomeFeedsViewHolder.onFeedError(this.holder, (Throwable) obj);
    }
}
