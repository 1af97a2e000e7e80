/*
 * Captures the upload callback and a type string. A Throwable given to a(Object) goes to the
 * static onFileUploadFailed with that type. No position is captured, so the failure handler works
 * from the type alone.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.reactivex.c.f;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2 implements f {
    private final ProfileFeedAdapter$HomeFeedsViewHolder$5 outer;
    private final String type;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, String str) {
        this.outer = outerCallback;
        this.type = str;
    }

    public static f create(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, String str) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$2(outerCallback, str);
    }

    @Override
    public void a(Object obj) {
        ProfileFeedAdapter$HomeFeedsViewHolder$5.onFileUploadFailed(this.outer, this.type, (Throwable) obj);
    }
}
