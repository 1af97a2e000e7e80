/*
 * Captures a position and the FilesResponse reference, not the callback. On a(as), it passes both
 * plus the given realm object to the static saveUploadedFile.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.FilesResponse;

import io.realm.as;
import io.realm.ax;

final class ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3 implements ax {
    private final int position;
    /**
     * Held by reference, so changes made to the response after create are seen when a(as) runs.
     */
    private final FilesResponse filesResponse;

    private ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3(int i, FilesResponse filesResponse) {
        this.position = i;
        this.filesResponse = filesResponse;
    }

    public static ax create(int i, FilesResponse filesResponse) {
        return new ProfileFeedAdapter$HomeFeedsViewHolder$5$$Lambda$3(i, filesResponse);
    }

    @Override
    public void a(as realm) {
        ProfileFeedAdapter$HomeFeedsViewHolder$5.saveUploadedFile(this.position, this.filesResponse, realm);
    }
}
