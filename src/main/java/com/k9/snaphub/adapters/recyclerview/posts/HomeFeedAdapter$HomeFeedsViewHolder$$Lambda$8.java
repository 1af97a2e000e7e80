/*
 * Captures a HomeFeedsViewHolder and an int, and implements az, whose a takes no arguments, by
 * calling the static lambda$null$237 with that pair.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.az;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$8 implements az {
    private final HomeFeedAdapter.HomeFeedsViewHolder arg$1;
    private final int arg$2;

    private HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$8(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        this.arg$1 = homeFeedsViewHolder;
        this.arg$2 = i;
    }

    public static az lambdaFactory$(HomeFeedAdapter.HomeFeedsViewHolder homeFeedsViewHolder, int i) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$$Lambda$8(homeFeedsViewHolder, i);
    }

    @Override
    @LambdaForm$Hidden
    public final void a() {
        // Both values come from lambdaFactory$, and nothing is supplied at call time.
        HomeFeedAdapter.HomeFeedsViewHolder.lambda$null$237(this.arg$1, this.arg$2);
    }
}
