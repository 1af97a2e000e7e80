/*
 * Captures only an int and implements ax by handing that int, with the as argument of a, to the
 * static HomeFeedsViewHolder.lambda$null$233.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.as;
import io.realm.ax;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$7 implements ax {
    private final int arg$1;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$7(int i) {
        this.arg$1 = i;
    }

    public static ax lambdaFactory$(int i) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$7(i);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(as realm) {
        // No holder is captured, so the target sees only these two values.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$null$233(this.arg$1, realm);
    }
}
