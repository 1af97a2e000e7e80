/*
 * RxJava Consumer bound to a feed view holder and a position. accept casts the delivered value to
 * FeedsResponse and passes holder, position and response to
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$5600.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsResponse;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$3 implements Consumer {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;
    private final int arg$2;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$3(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int position) {
        this.arg$1 = feedsViewHolder;
        this.arg$2 = position;
    }

    /**
     * The position is copied when the callback is built, so a response that arrives later still
     * reaches access$5600 with that original position, even if the list has shifted since.
     */
    public static Consumer a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int position) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$3(feedsViewHolder, position);
    }

    @Override
    @LambdaForm$Hidden
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$5600(this.arg$1, this.arg$2, (FeedsResponse) obj);
    }
}
