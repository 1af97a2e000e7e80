package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Realm OnError callback that passes the Throwable to the static
 * ProfileFeedAdapter$HomeFeedsViewHolder.access$6700. It captures nothing, so one shared INSTANCE
 * is created once and a() returns it on every call.
 */
final /* synthetic */ class ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$14 implements Realm.Transaction.OnError {
    private static final ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$14 INSTANCE = new ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$14();

    private ProfileFeedAdapter$HomeFeedsViewHolder$$Lambda$14() {
    }

    public static Realm.Transaction.OnError a() {
        return INSTANCE;
    }

    @Override
    @LambdaForm$Hidden
    public final void onError(Throwable th) {
        ProfileFeedAdapter$HomeFeedsViewHolder.access$6700(th);
    }
}
