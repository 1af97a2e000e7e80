/*
 * Drives the likes screen of one post: init reads postId from the launching intent, builds a
 * FeedService on the shared Realm and subscribes to two FeedService like streams, each sending its
 * result to showLikes and any error as a generic message. refresh repeats both calls, and close
 * detaches the activity before closing the Realm.
 */
package com.k9.snaphub.presenters.posts;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.LikesActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.interfaces.Presenter;

import io.realm.Realm;

public class LikesPresenter implements Presenter {
    LikesActivity activity;
    private Realm realm;
    private APIService apiService;
    private FeedService feedService;

    /**
     * Left at 0 when the intent lacks a postId extra, in which case init loads nothing.
     */
    private int postId = 0;

    public LikesPresenter(LikesActivity activity) {
        this.activity = activity;
        this.realm = SocApplication.getRealm();
    }

    public void init() {
        apiService = APIService.create(activity);
        feedService = new FeedService(realm, activity, apiService);

        if (this.activity.getIntent().hasExtra("postId")) {
            this.postId = this.activity.getIntent().getIntExtra("postId", 0);
            fetchLikes();
            getLikes();
        }
    }

    private void fetchLikes() {
        feedService.fetchLikes(postId).subscribe(likers -> {
            // Skipped once close has set the activity to null.
            if (activity != null) activity.showLikes(likers);
        }, throwable -> {
            if (activity != null) activity.showMessage(activity.getString(R.string.some_thing_wrong));
        });
    }

    private void getLikes() {
        feedService.getLikes(postId).subscribe(likers -> {
            if (activity != null) activity.showLikes(likers);
        }, throwable -> {
            if (activity != null) activity.showMessage(activity.getString(R.string.some_thing_wrong));
        });
    }

    public void close() {
        this.activity = null;
        this.realm.close();
    }

    public void refresh() {
        fetchLikes();
        getLikes();
    }

}
