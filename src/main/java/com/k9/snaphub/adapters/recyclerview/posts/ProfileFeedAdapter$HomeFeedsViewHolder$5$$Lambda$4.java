/*
 * Captures the upload callback, a realm object and a position. The no-argument a() passes all
 * three to the static updateFeedAfterTransaction.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.as;
import io.realm.az;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4 implements az {
    private final ProfileFeedAdapter$HomeFeedsViewHolder$5 outer;
    /**
     * The realm instance captured at create time is the one used later, not any instance current
     * when a() runs.
     */
    private final as realm;
    private final int position;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, as realm, int i) {
        this.outer = outerCallback;
        this.realm = realm;
        this.position = i;
    }

    public static az create(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, as realm, int i) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4(outerCallback, realm, i);
    }

    @Override
    public void a() {
        ProfileFeedAdapter$HomeFeedsViewHolder$5.updateFeedAfterTransaction(this.outer, this.realm, this.position);
    }
}
