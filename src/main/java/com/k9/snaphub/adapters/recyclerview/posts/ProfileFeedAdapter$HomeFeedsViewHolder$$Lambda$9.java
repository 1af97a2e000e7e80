/*
 * Hands each Throwable to the static logRealmError. It captures nothing, so one shared instance is
 * built once and create always returns it.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.ay;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$9 implements ay {
    private static final ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$9 instance = new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$9();

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$9() {
    }

    public static ay create() {
        return instance;
    }

    @Override
    public void a(Throwable throwable) {
        ProfileFeedAdapter$HomeFeedsViewHolder.logRealmError(throwable);
    }
}
