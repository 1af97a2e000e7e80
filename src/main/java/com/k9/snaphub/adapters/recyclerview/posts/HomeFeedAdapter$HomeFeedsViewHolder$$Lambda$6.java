/*
 * Pairs a HomeFeedsViewHolder with the static lambda$retryStartUpload$232 as an f, and each
 * Throwable given to a is passed on together with the holder.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$6 implements f {
    private final HomeFeedAdapter.HomeFeedsViewHolder arg$1;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$6(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        this.arg$1 = homeFeedsViewHolder;
    }

    public static f lambdaFactory$(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$6(homeFeedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // A value that is not a Throwable makes the cast throw ClassCastException before the
        // target runs.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$retryStartUpload$232(this.arg$1, (Throwable) obj);
    }
}
