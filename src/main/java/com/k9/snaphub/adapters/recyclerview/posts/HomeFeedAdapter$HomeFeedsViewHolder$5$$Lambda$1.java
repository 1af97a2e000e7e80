/*
 * Wraps a HomeFeedsViewHolder$5 instance, an int and a String as an f. Each FilesResponse passed
 * to a goes to that instance's lambda$onImageResultWithFace$57.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.FilesResponse;

import io.reactivex.c.f;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1 implements f {
    private final HomeFeedAdapter$HomeFeedsViewHolder$5 arg$1;
    private final int arg$2;
    /**
     * The String is captured at construction and passed second, after the int.
     */
    private final String arg$3;

    private HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, int i, String str) {
        this.arg$1 = homeFeedsViewHolder$5;
        this.arg$2 = i;
        this.arg$3 = str;
    }

    public static f lambdaFactory$(HomeFeedAdapter$HomeFeedsViewHolder$5 homeFeedsViewHolder$5, int i, String str) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1(homeFeedsViewHolder$5, i, str);
    }

    @Override
    @LambdaForm$Hidden
    public final void a(Object obj) {
        // The target is an instance method of the captured object, and a value that is not a
        // FilesResponse throws ClassCastException.
        this.arg$1.lambda$onImageResultWithFace$57(this.arg$2, this.arg$3, (FilesResponse) obj);
    }
}
