/*
 * Wraps a feed view holder and a position as an RxJava Consumer. When the stream delivers a value,
 * accept casts it to FeedsModel and passes holder, position and model to
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$5400.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$1 implements Consumer {

    private final ProfileFeedAdapter$HomeFeedsViewHolder arg$1;
    private final int arg$2;

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$1(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int position) {
        this.arg$1 = feedsViewHolder;
        this.arg$2 = position;
    }

    /**
     * Each call builds a new instance. The int is copied in at that moment, so access$5400 later
     * gets the position as it was when the callback was made.
     */
    public static Consumer a(ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder, int position) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$1(feedsViewHolder, position);
    }

    @Override
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$5400(this.arg$1, this.arg$2, (FeedsModel) obj);
    }
}
