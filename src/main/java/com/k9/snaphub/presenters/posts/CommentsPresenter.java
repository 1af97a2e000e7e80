/*
 * Drives the comments screen of one post: init reads the post id from the launching intent, builds
 * a FeedService on the application's shared Realm, and subscribes to two FeedService comment
 * streams whose results both go to showComments. postComment sends new text, swaps the send button
 * for a progress bar until the call ends, then appends the returned comment to the cached post.
 * init must run before refresh or postComment, since it creates feedService; close nulls the
 * activity so late callbacks skip the UI.
 */
package com.k9.snaphub.presenters.posts;

import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class CommentsPresenter implements Presenter {

    Realm realm;
    private APIService apiService;
    private FeedService feedService;

    CommentsActivity activity;
    /**
     * Stays 0 when the intent has no postId extra; init then loads nothing, but refresh and
     * postComment still use 0.
     */
    int postId = 0;

    public CommentsPresenter(CommentsActivity activity) {
        this.activity = activity;
        this.realm = SocApplication.getRealm();
    }

    public void init() {
        apiService = APIService.create(activity);
        feedService = new FeedService(realm, activity, apiService);

        if (activity.getIntent().hasExtra("postId")) {
            postId = activity.getIntent().getIntExtra("postId", 0);
            // Clears the system notification whose id is this post id, so opening the comments
            // dismisses the alert for that post.
            if (SocNotificationsManager.hasNotifications()) {
                SocNotificationsManager.cancelNotification(postId);
            }

            fetchComments();
            getComments();
        }
    }

    private void fetchComments() {
        feedService.fetchComments(postId).subscribe(commentsModels -> {
            // The null check covers results arriving after close has detached the activity.
            if (activity != null) activity.showComments(commentsModels);
        }, throwable -> {
            if (activity != null) activity.showMessage(activity.getString(R.string.some_thing_wrong));
        });
    }

    private void getComments() {
        feedService.getComments(postId).subscribe(commentsModels -> {
            if (activity != null) activity.showComments(commentsModels);
        }, throwable -> {
            if (activity != null) activity.showMessage(activity.getString(R.string.some_thing_wrong));
        });

    }

    public void postComment(final String text) {
        // Hiding the send button while the request runs keeps the same text from being sent twice;
        // both callbacks restore it.
        activity.getCommentSendBtn().setVisibility(View.GONE);
        activity.getProgressBar().setVisibility(View.VISIBLE);
        feedService.postComment(postId, text).subscribe(commentsModel -> {
            if (activity != null) {
                activity.getCommentSendBtn().setVisibility(View.VISIBLE);
                activity.getProgressBar().setVisibility(View.GONE);
                activity.addComment(commentsModel);
            }
            // Store the new comment on the cached post, then announce it once the transaction succeeds
            realm.executeTransactionAsync(realm1 -> {
                FeedsModel feedsModel = realm1.where(FeedsModel.class).equalTo("_id", postId).findFirst();
                // A post not in the cache is skipped; the transaction still completes, so the
                // success callback still posts the event.
                if (feedsModel == null) return;
                feedsModel.getComments().add(commentsModel);
                realm1.copyToRealmOrUpdate(feedsModel);
            }, () -> EventBus.getDefault().post(new Pusher(commentsModel.getPostId(), "addNewComment")));

        }, throwable -> {
            if (activity == null) return;
            activity.getCommentSendBtn().setVisibility(View.VISIBLE);
            activity.getProgressBar().setVisibility(View.GONE);
            throwable.getMessage();
            AppHelper.logError();
            activity.showMessage(activity.getString(R.string.some_thing_wrong));
        });
    }

    public void close() {
        this.activity = null;
        this.realm.close();
    }

    public void refresh() {
        fetchComments();
        getComments();
    }
}
