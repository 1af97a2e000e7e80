/*
 * Holds only a position and, on a(as), calls the static applyRealmChanges with that position and
 * the given realm object. No holder is captured, so this object keeps no reference to any view.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.as;
import io.realm.ax;

final class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$7 implements ax {
    private final int position;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$7(int i) {
        this.position = i;
    }

    public static ax create(int i) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$7(i);
    }

    @Override
    public void a(as realm) {
        ProfileFeedAdapter$HomeFeedsViewHolder.applyRealmChanges(this.position, realm);
    }
}
