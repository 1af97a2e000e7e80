/*
 * Image view that acts as a hover target and, when asked, builds an InstaThumbnailExpand from the
 * feed model and activity last stored by setSharedData.
 */
package com.k9.snaphub.ui.hover;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.k9.snaphub.interfaces.posts.HoverTouchAble;
import com.k9.snaphub.models.feeds.FeedsModel;

public class InstaThumbnail extends AppCompatImageView implements HoverTouchAble {

    /**
     * Shared by every instance. setSharedData must run before createExpandedView, because the
     * expanded view reads the model in its constructor and a null model fails there.
     */
    private static FeedsModel feedsModel;
    private static Activity hostActivity;

    public InstaThumbnail(Context context) {
        super(context);
    }

    public static void setSharedData(FeedsModel feedsModel, Activity hostActivity) {
        InstaThumbnail.feedsModel = feedsModel;
        InstaThumbnail.hostActivity = hostActivity;
    }

    public InstaThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstaThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final View createExpandedView() {
        return new InstaThumbnailExpand(getContext(), feedsModel, hostActivity);
    }

}
