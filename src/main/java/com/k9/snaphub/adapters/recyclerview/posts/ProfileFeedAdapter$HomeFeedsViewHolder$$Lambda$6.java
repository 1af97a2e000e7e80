/*
 * Wraps one view holder so that a Throwable given to a(Object) goes to the static onPublishError
 * together with that holder. Each create call builds a new wrapper.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$6 implements f {
    private final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$6(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder) {
        this.holder = homeFeedsViewHolder;
    }

    public static f create(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$6(homeFeedsViewHolder);
    }

    @Override
    public void a(Object obj) {
        // The cast throws ClassCastException on any non-Throwable argument.
        ProfileFeedAdapter$HomeFeedsViewHolder.onPublishError(this.holder, (Throwable) obj);
    }
}
