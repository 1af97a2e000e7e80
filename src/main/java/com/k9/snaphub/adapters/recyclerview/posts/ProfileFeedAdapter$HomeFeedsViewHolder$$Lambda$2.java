/*
 * RxJava Consumer bound to a feed view holder that calls
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$5500 with only the holder. The value given to
 * accept is ignored, so it reacts to an emission happening and not to its content.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$2 implements Consumer {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$2(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        this.arg$1 = feedsViewHolder;
    }

    public static Consumer a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$2(feedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$5500(this.arg$1);
    }
}
