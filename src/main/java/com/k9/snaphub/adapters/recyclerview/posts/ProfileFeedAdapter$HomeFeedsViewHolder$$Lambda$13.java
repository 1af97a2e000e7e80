/*
 * Realm OnSuccess callback bound to a feed view holder and a feedId. onSuccess itself receives no
 * arguments, so the captured feedId is what tells
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$6600 which feed the finished transaction
 * concerned.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$13 implements Realm.Transaction.OnSuccess {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;
    private final int arg$2;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$13(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int feedId) {
        this.arg$1 = feedsViewHolder;
        this.arg$2 = feedId;
    }

    public static Realm.Transaction.OnSuccess a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int feedId) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$13(feedsViewHolder, feedId);
    }

    @Override
    @LambdaForm$Hidden
    public final void onSuccess() {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6600(this.arg$1, this.arg$2);
    }
}
