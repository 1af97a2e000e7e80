/*
 * Captures a HomeFeedsViewHolder and an int, then forwards each FeedsResponse given to a into the
 * static lambda$retryStartUpload$231. It has the same shape as the $3 wrapper but a different
 * target.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.feeds.FeedsResponse;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$5 implements f {
    private final HomeFeedAdapter.HomeFeedsViewHolder arg$1;
    /**
     * The int is set once in the constructor and passed unchanged on every call.
     */
    private final int arg$2;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$5(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        this.arg$1 = homeFeedsViewHolder;
        this.arg$2 = i;
    }

    public static f lambdaFactory$(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$5(homeFeedsViewHolder, i);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The order is holder, int, then the cast response, and any other value type throws
        // ClassCastException.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$retryStartUpload$231(this.arg$1, this.arg$2, (FeedsResponse) obj);
    }
}
