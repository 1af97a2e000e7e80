package com.k9.snaphub.presenters.posts;

import android.content.Intent;

import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import org.joda.time.DateTime;

/**
 * Presenter of the new-post screen. publishPost stores the post as a local draft (createdOnline
 * false) and announces it with "addNewRowPost"; the feed adapters then upload its file and publish
 * it, replacing the draft with the server's post.
 */
public class PublishPresenter implements Presenter {

    private PublishActivity publishActivity;
    private Realm realm;

    /**
     * Used by BottomSheetCamera, which only hands picker results on.
     */
    public PublishPresenter() {
        this.realm = SocApplication.getRealm();
    }

    public PublishPresenter(PublishActivity publishActivity) {
        this.publishActivity = publishActivity;
        this.realm = SocApplication.getRealm();
    }

    /**
     * Shows the signed-in user's picture. The profile preview is addressed by the user id, so a
     * user not stored locally yet still gets a model carrying that id.
     */
    public void onStart() {
        int userId = PreferenceManager.getUserId(publishActivity);
        UsersModel user = realm.where(UsersModel.class).equalTo("_id", userId).findFirst();
        if (user == null) {
            user = new UsersModel();
            user.setUserId(userId);
        }
        publishActivity.loadUserImage(user);
    }

    /**
     * At most one of mediaPath and videoPath is set; thumbnailPath comes with a video. A post
     * without a file keeps the text "null" as its file and "text" as its type, which is what the
     * feed adapters test before uploading.
     */
    public void publishPost(String mediaPath, String videoPath, String thumbnailPath, String text,
                            String place, boolean isPublic, String link) {
        final int userId = PreferenceManager.getUserId(publishActivity);
        final int postId = RealmBackupRestore.nextFeedId();
        UsersModel user = realm.where(UsersModel.class).equalTo("_id", userId).findFirst();

        FeedsModel feed = new FeedsModel();
        feed.setId(postId);
        feed.setUserId(userId);
        if (user != null) {
            feed.setUsername(user.getUsername());
            feed.setUserImage(user.getImage());
        }
        feed.setBody(text);
        feed.setPlace(place);
        feed.setLink(link == null || link.trim().isEmpty() ? null : link.trim());
        // 1 marks a public post, as the profile list's "shared" flag does.
        feed.setPrivacy(isPublic ? 1 : 0);
        feed.setDate(String.valueOf(new DateTime()));
        if (mediaPath != null) {
            feed.setMediaType("image");
            feed.setFileUrl(mediaPath);
            feed.setLocalPath(mediaPath);
        } else if (videoPath != null) {
            feed.setMediaType("video");
            feed.setFileUrl(videoPath);
            feed.setLocalPath(videoPath);
            feed.setThumbnail(thumbnailPath);
        } else {
            feed.setMediaType("text");
            feed.setFileUrl("null");
        }
        feed.setCreatedOnline(false);
        // One's own posts are in the home feed, which lists followed posts.
        feed.setFollowed(true);

        realm.executeTransaction(bgRealm -> bgRealm.copyToRealmOrUpdate(feed));
        AppHelper.logDebug();

        // The feed screens add the draft by this id and start its upload.
        EventBus.getDefault().post(new Pusher(postId, "addNewRowPost"));
        publishActivity.finish();
        publishActivity.overridePendingTransition(2130771997, 2130772000);
    }

    /**
     * Picker results belong to the publish screen, which turns them into the media to post.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (publishActivity != null) {
            publishActivity.onActivityResult(requestCode, resultCode, data);
        } else {
            AppHelper.logDebug();
        }
    }

    public void onDestroy() {
        publishActivity = null;
        if (!realm.isClosed()) {
            realm.close();
        }
    }
}
