/*
 * RxJava Consumer for the error path of one feed view holder. accept casts the delivered value to
 * Throwable and passes it, with the captured holder, to
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$6400.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$11 implements Consumer {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$11(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        this.arg$1 = feedsViewHolder;
    }

    /**
     * Returns a new instance on every call. Each instance keeps its own holder reference.
     */
    public static Consumer a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$11(feedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6400(this.arg$1, (Throwable) obj);
    }
}
