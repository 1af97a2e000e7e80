/*
 * Adapts the static HomeFeedsViewHolder.lambda$executeLikeApi$236 to f, with no holder captured.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$16 implements f {
    /**
     * It holds no state, so lambdaFactory$ returns this one shared instance every time.
     */
    private static final HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$16 $instance = new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$16();

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$16() {
    }

    public static f lambdaFactory$() {
        return $instance;
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The value must be a Throwable, or the cast fails with ClassCastException before the
        // target runs.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$executeLikeApi$236((Throwable) obj);
    }
}
