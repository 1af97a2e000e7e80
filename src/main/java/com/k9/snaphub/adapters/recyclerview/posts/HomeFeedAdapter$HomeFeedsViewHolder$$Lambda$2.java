/*
 * Wraps a HomeFeedsViewHolder as an f that runs the static lambda$retryStartUpload$228 on that
 * holder.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$2 implements f {
    private final HomeFeedAdapter.HomeFeedsViewHolder arg$1;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$2(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        this.arg$1 = homeFeedsViewHolder;
    }

    public static f lambdaFactory$(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder) {
        // Each call builds a new wrapper because the captured holder can differ from one caller to
        // the next.
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$2(homeFeedsViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The value passed to a is ignored, and only the captured holder reaches the target.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$retryStartUpload$228(this.arg$1);
    }
}
