/*
 * A Runnable that captures the upload callback, a realm object and a position, and on run calls
 * the static runRealmUpdate with all three. It runs on whatever thread executes it, so the
 * captured realm is used on that thread.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.as;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6 implements Runnable {
    private final ProfileFeedAdapter$HomeFeedsViewHolder$5 outer;
    private final as realm;
    private final int position;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, as realm, int i) {
        this.outer = outerCallback;
        this.realm = realm;
        this.position = i;
    }

    public static Runnable create(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, as realm, int i) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$6(outerCallback, realm, i);
    }

    @Override
    public void run() {
        ProfileFeedAdapter$HomeFeedsViewHolder$5.runRealmUpdate(this.outer, this.realm, this.position);
    }
}
