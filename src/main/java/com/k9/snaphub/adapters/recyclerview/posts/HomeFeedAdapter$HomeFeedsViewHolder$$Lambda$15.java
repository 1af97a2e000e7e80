/*
 * Binds a HomeFeedsViewHolder to the static lambda$executeLikeApi$235 so the pair can be passed
 * around as an f. Each value given to a is forwarded along with that holder.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsModel;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$15 implements f {
    private final HomeFeedAdapter.HomeFeedsViewHolder arg$1;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$15(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        this.arg$1 = homeFeedsViewHolder;
    }

    public static f lambdaFactory$(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$15(homeFeedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The cast to FeedsModel throws ClassCastException if a receives any other type.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$executeLikeApi$235(this.arg$1, (FeedsModel) obj);
    }
}
