/*
 * Error Consumer with no state. accept casts the value to Throwable and passes it to the static
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$6900. Because it holds no fields, one shared
 * INSTANCE is reused and a() returns it.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$16 implements Consumer {
    private static final ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$16 INSTANCE = new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$16();

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$16() {
    }

    public static Consumer a() {
        return INSTANCE;
    }

    @Override
    @LambdaForm$Hidden
    public final void accept(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6900((Throwable) obj);
    }
}
