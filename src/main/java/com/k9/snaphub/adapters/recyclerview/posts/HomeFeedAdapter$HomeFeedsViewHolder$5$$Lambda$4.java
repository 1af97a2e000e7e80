/*
 * Captures a HomeFeedsViewHolder$5 instance, an as and an int, and implements az by calling that
 * instance's lambda$onImageResultWithFace$60 whenever a runs.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.as;
import io.realm.az;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4 implements az {
    private final HomeFeedAdapter$HomeFeedsViewHolder$5 arg$1;
    /**
     * The as is fixed when lambdaFactory$ runs rather than supplied to a, which takes no
     * arguments.
     */
    private final as arg$2;
    private final int arg$3;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, as realm, int i) {
        this.arg$1 = homeFeedsViewHolder$5;
        this.arg$2 = realm;
        this.arg$3 = i;
    }

    public static az lambdaFactory$(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, as realm, int i) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$4(homeFeedsViewHolder$5, realm, i);
    }

    @Override
    @LambdaForm$Hidden
    public final void a() {
        // The stored as is passed first, then the int.
        this.arg$1.lambda$onImageResultWithFace$60(this.arg$2, this.arg$3);
    }
}
