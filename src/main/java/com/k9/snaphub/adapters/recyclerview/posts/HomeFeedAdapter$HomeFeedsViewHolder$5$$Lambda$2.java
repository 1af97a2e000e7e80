/*
 * Pairs a HomeFeedsViewHolder$5 instance with a String, so each Throwable passed to a reaches that
 * instance's lambda$onImageResultWithFace$58.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2 implements f {
    private final HomeFeedAdapter$HomeFeedsViewHolder$5 arg$1;
    private final String arg$2;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, String str) {
        this.arg$1 = homeFeedsViewHolder$5;
        this.arg$2 = str;
    }

    public static f lambdaFactory$(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, String str) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2(homeFeedsViewHolder$5, str);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The captured String goes first, then the cast Throwable, and any other value type throws
        // ClassCastException.
        this.arg$1.lambda$onImageResultWithFace$58(this.arg$2, (Throwable) obj);
    }
}
