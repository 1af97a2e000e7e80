/*
 * Realm transaction body bound to a feed view holder and an int taken as feedId. execute passes
 * both, plus the Realm running the transaction, to
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$6500.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$12 implements Realm.Transaction {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;
    private final int arg$2;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$12(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int feedId) {
        this.arg$1 = feedsViewHolder;
        this.arg$2 = feedId;
    }

    public static Realm.Transaction a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int feedId) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$12(feedsViewHolder, feedId);
    }

    @Override
    @LambdaForm$Hidden
    public final void execute(Realm realm) {
        // This realm is the one the transaction runs on, so writes made through it inside
        // access$6500 commit or roll back together with that transaction.
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6500(this.arg$1, this.arg$2, realm);
    }
}
