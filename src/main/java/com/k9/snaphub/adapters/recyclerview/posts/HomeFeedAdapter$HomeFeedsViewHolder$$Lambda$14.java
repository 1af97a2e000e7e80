/*
 * Adapts the static HomeFeedAdapter.HomeFeedsViewHolder.lambda$bindLike$234 to ay, and each
 * Throwable given to a is passed straight to it.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.ay;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$14 implements ay {
    /**
     * Nothing is captured, so one instance is made when the class loads and every caller shares
     * it.
     */
    private static final HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$14 $instance = new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$14();

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$14() {
    }

    public static ay lambdaFactory$() {
        return $instance;
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Throwable throwable) {
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$bindLike$234(throwable);
    }
}
