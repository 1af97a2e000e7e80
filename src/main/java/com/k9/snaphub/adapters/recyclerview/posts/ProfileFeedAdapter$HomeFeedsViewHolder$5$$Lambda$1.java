/*
 * Captures the upload callback, an item position and a type string. When a(Object) receives a
 * FilesResponse, it passes all four to the static onFileUploaded. Position and type are fixed per
 * create call, so each upload gets its own instance.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.FilesResponse;

import io.reactivex.c.f;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1 implements f {
    private final ProfileFeedAdapter$HomeFeedsViewHolder$5 outer;
    private final int position;
    private final String type;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, int i, String str) {
        this.outer = outerCallback;
        this.position = i;
        this.type = str;
    }

    public static f create(ProfileFeedAdapter$HomeFeedsViewHolder$5 outerCallback, int i, String str) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$1(outerCallback, i, str);
    }

    @Override
    public void a(Object obj) {
        // A non-FilesResponse argument makes this cast throw ClassCastException.
        ProfileFeedAdapter$HomeFeedsViewHolder$5.onFileUploaded(this.outer, this.position, this.type, (FilesResponse) obj);
    }
}
