/*
 * RxJava Consumer bound to one feed view holder. accept casts the delivered value to FeedsModel
 * and passes holder and model to ProfileFeedAdapter$HomeFeedsViewHolder.access$6800.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$15 implements Consumer {
    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$15(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        this.arg$1 = feedsViewHolder;
    }

    /**
     * Returns a new instance per call, each tied to the holder given here.
     */
    public static Consumer a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$15(feedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6800(this.arg$1, (FeedsModel) obj);
    }
}
