/*
 * Captures an int and a FilesResponse and implements ax by passing both, with the as argument of
 * a, to the static HomeFeedsViewHolder$5.lambda$null$59.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.FilesResponse;

import io.realm.as;
import io.realm.ax;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3 implements ax {
    private final int arg$1;
    private final FilesResponse arg$2;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3(int i, FilesResponse filesResponse) {
        this.arg$1 = i;
        this.arg$2 = filesResponse;
    }

    public static ax lambdaFactory$(int i, FilesResponse filesResponse) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3(i, filesResponse);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(as realm) {
        // No HomeFeedsViewHolder$5 instance is held, so only the captured values and the incoming
        // as reach the target.
        HomeFeedAdapter$HomeFeedsViewHolder$5.lambda$null$59(this.arg$1, this.arg$2, realm);
    }
}
