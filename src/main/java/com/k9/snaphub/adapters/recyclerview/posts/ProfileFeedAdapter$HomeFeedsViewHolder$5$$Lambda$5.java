/*
 * Captures the upload callback and a type. On a(Throwable), it calls the static logFileError with
 * only those two, so the Throwable itself is dropped and its message and stack trace never reach
 * the handler.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import io.realm.ay;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5 implements ay {
    private final ProfileFeedAdapter$HomeFeedsViewHolder$5 outer;
    private final String type;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, String str) {
        this.outer = outerCallback;
        this.type = str;
    }

    public static ay create(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, String str) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$5(outerCallback, str);
    }

    @Override
    public void a(Throwable throwable) {
        ProfileFeedAdapter$HomeFeedsViewHolder$5.logFileError(this.outer, this.type);
    }
}
