/*
 * Carries a feed id and an upload response. When a is called with a realm object, it writes the
 * response's URL and thumbnail onto the FeedsModel obtained from that object for field "_id" and
 * the boxed id. It then passes the model back to that object's b method.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import com.k9.snaphub.models.FilesResponse;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.as;
import io.realm.ax;

import java.lang.invoke.LambdaForm$Hidden;

final class HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$3 implements ax {
    private final int feedId;
    private final FilesResponse response;

    private HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$3(int feedId, FilesResponse response) {
        this.feedId = feedId;
        this.response = response;
    }

    public static ax create(int feedId, FilesResponse response) {
        return new HomeFeedAdapter$HomeFeedsViewHolder$6$$Lambda$3(feedId, response);
    }

    @Override
    @LambdaForm$Hidden
    public void a(as realm) {
        FeedsModel model = (FeedsModel) realm.a(FeedsModel.class).a("_id", Integer.valueOf(this.feedId)).g();
        // URL and thumbnail both come from the same response, so the feed's media and its preview
        // are updated together.
        model.setMediaUrl(this.response.getUrl());
        model.setThumbnail(this.response.getThumbnail());
        realm.b(model);
    }
}
