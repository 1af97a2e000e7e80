/*
 * Shows a feed of posts in a RecyclerView, one row per FeedsModel in a RealmList, and keeps that
 * list in step with Realm. setFeeds swaps in the list. onBindViewHolder then fills each row: the
 * avatar, header texts, media picked by post type, body, link, up to three newest comments queried
 * from Realm, likes, views and online or offline state. Images are looked up first in a
 * MemoryCache shared by every row. On a miss they load from a local file or as a small placeholder
 * from the server. addFeedById, removeFeed, refreshFeed and observeFeed find posts by id in Realm
 * and update single rows with item-level notify calls.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmList;

import java.io.File;
import java.util.List;

/**
 * One list, one memory cache and one muted flag serve every row, so state set while binding one
 * row can be read by any other.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static long lastRefreshTime = 0;
    Intent intent;
    RecyclerView recyclerView;
    MemoryCache memoryCache;
    /**
     * Starts as an empty list so getItemCount and the id lookup loops work before setFeeds is ever
     * called.
     */
    RealmList<FeedsModel> feeds;
    Activity activity;
    /**
     * Adapter-wide rather than per row: each video click flips it, so the next click on any video
     * row takes the opposite branch.
     */
    boolean muted = false;

    public HomeFeedAdapter(Activity activity) {
        this.activity = activity;
        feeds = new RealmList<>();
        memoryCache = new MemoryCache();
    }

    /**
     * Same as the other constructor, but also keeps the RecyclerView reference; the one-argument
     * form leaves it null.
     */
    public HomeFeedAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        feeds = new RealmList<>();
        this.recyclerView = recyclerView;
        memoryCache = new MemoryCache();
    }

    /**
     * Keeps the caller's list object itself, so later prependFeed and removeFeed calls edit that
     * same list; every row is redrawn.
     */
    public final void setFeeds(RealmList<FeedsModel> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the inflated row itself; attaching it here as
        // well would add it to the parent twice.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_feed_you_layout_moded, parent, false);
        // The holder is given the adapter, which is how the bind code below reaches the activity
        // through feedAdapter.
        return new HomeFeedAdapter$HomeFeedsViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        HomeFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder = (HomeFeedAdapter$HomeFeedsViewHolder) holder;
        // Position indexes the list directly, so the list and the positions already announced
        // through notify calls must always agree.
        FeedsModel feedsModel = feeds.get(position);
        String userImage = feedsModel.getUserImage();
        feedsModel.getUserId();
        String url = EndPoints.BASE_URL + "image/profilePreview/" + userImage;

        // onPrepareLoad puts the default avatar in first, so a recycled row does not show the
        // previous user's picture while this one loads; on failure that default stays.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                homeFeedsViewHolder.userImage.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                homeFeedsViewHolder.userImage.setImageResource(R.mipmap.woman);
            }
        };

        // The loaded bitmap reaches the row only through the target's onBitmapLoaded.
        InstaImageLoader.loadFromUrl(homeFeedsViewHolder.feedAdapter.activity, url, target, 90);

        String name = feedsModel.getUsername();
        homeFeedsViewHolder.username.setText(name);
        homeFeedsViewHolder.username.setTypeface(AppHelper.getTypeface(homeFeedsViewHolder.feedAdapter.activity, "Futura"));


        // Only posts that are online show a date; offline ones hide the date view, since rows are
        // reused and must be reset.
        if (feedsModel.isOnline()) {
            homeFeedsViewHolder.feedDate.setVisibility(View.VISIBLE);
            String date = feedsModel.getDate();
            homeFeedsViewHolder.feedDate.setText(date);
            homeFeedsViewHolder.feedDate.setTypeface(AppHelper.getTypeface(homeFeedsViewHolder.feedAdapter.activity, "Futura"));

        } else {
            homeFeedsViewHolder.feedDate.setVisibility(View.GONE);
        }
        // The options button appears only on posts whose user id matches the id stored in
        // preferences for this device.
        if (feedsModel.getUserId() == PreferenceManager.getUserId(activity)) {
            homeFeedsViewHolder.optionsBtn.setVisibility(View.VISIBLE);
        } else {
            homeFeedsViewHolder.optionsBtn.setVisibility(View.GONE);
        }

        if (feedsModel.getPlace() != null) {
            homeFeedsViewHolder.feedPlace.setVisibility(View.VISIBLE);
            String location = feedsModel.getPlace();
            homeFeedsViewHolder.feedPlace.setText(location);
            homeFeedsViewHolder.feedPlace.setTypeface(AppHelper.getTypeface(homeFeedsViewHolder.feedAdapter.activity, "Futura"));

        } else {
            homeFeedsViewHolder.feedPlace.setVisibility(View.GONE);
        }

        // Reset on every bind so a reused row never keeps a spinner; it is shown again only when a
        // placeholder download starts below.
        homeFeedsViewHolder.progressBarLoad.setVisibility(View.GONE);
        // Media is shown only when the image field is set; video posts need it too, even though
        // their branch reads the video thumbnail instead.
        if (feedsModel.getImage() != null) {
            switch (feedsModel.getType()) {
                case "image":
                    // The counter shows for any views value except null and "0": "12" shows it,
                    // "0" hides it.
                    if (feedsModel.getViews() != null && !feedsModel.getViews().equals("0")) {
                        homeFeedsViewHolder.viewsCounter.setVisibility(View.VISIBLE);
                        homeFeedsViewHolder.viewsCounterIcon.setVisibility(View.VISIBLE);

                    } else {
                        homeFeedsViewHolder.viewsCounter.setVisibility(View.GONE);
                        homeFeedsViewHolder.viewsCounterIcon.setVisibility(View.GONE);
                    }
                    // Hidden for images because a reused row may still show the volume icon from a
                    // video post.
                    homeFeedsViewHolder.img_vol.setVisibility(View.GONE);
                    String filePath = feedsModel.getImage();
                    boolean isFeedOnline = feedsModel.isOnline();
                    int id = feedsModel.getId();
                    // Images use feedImage and hide the video layout; the video branch does the
                    // reverse, so a reused row switches cleanly either way.
                    homeFeedsViewHolder.feedImage.setVisibility(View.VISIBLE);
                    homeFeedsViewHolder.videoLayout.setVisibility(View.GONE);
                    // Offline posts hold a local file path. Each branch stores in the cache with
                    // the same trailing arguments it reads with, so the offline and online lookups
                    // stay separate.
                    if (!isFeedOnline) {
                        Bitmap bitmap1 = ImageLoader.getCachedBitmap(memoryCache, filePath, activity, id, "ur", "rfdbf");
                        if (bitmap1 != null) {
                            homeFeedsViewHolder.feedImage.setImageBitmap(bitmap1);

                        } else {

                            // If file exists as local, load it with InstaImageLoader
                            InstaImageLoader.loadFromFile(homeFeedsViewHolder.feedAdapter.activity, new File(filePath), homeFeedsViewHolder.feedImage, 500);
                            // Stores the local file in the cache right away so the next bind of
                            // this post takes the hit path above.
                            ImageLoader.cacheFile(memoryCache, new File(filePath), filePath, activity, id, "ur", "rfdbf");

                        }
                    } else {
                        Bitmap bitmap1 = ImageLoader.getCachedBitmap(memoryCache, filePath, activity, id, "ur", "rfd");
                        if (bitmap1 != null) {
                            homeFeedsViewHolder.feedImage.setImageBitmap(bitmap1);

                        } else {

                            // Not in the memory cache, load a small placeholder from the server

                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                            // On a miss for an online post, only a small placeholder image is
                            // fetched from the server, keyed by the same path.
                            String holderUrl = EndPoints.BASE_URL + "image/postImageHolder/" + filePath;

                            Drawable drawable = AppHelper.getDrawable(homeFeedsViewHolder.feedAdapter.activity, R.drawable.ic_error_outline_black_24dp);
                            // Resizes to 50 by 50 with center crop, then cuts it to a circle; on
                            // failure Picasso shows the error icon.
                            Picasso.with(homeFeedsViewHolder.feedAdapter.activity)
                                    .load(holderUrl)
                                    .transform(new CropCircleTransformation())
                                    .centerCrop()
                                    .error(drawable)
                                    .resize(50, 50)
                                    .into(homeFeedsViewHolder.feedImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.GONE);
                                            // Reads the bitmap back from the view after Picasso
                                            // has set it, so the cache holds the 50 by 50 circle
                                            // image, and later binds skip the network.
                                            Bitmap bitmap = ((BitmapDrawable) homeFeedsViewHolder.feedImage.getDrawable()).getBitmap();
                                            ImageLoader.cacheBitmap(memoryCache, bitmap, filePath, homeFeedsViewHolder.feedAdapter.activity, id, "ur", "rfd");


                                        }

                                        @Override
                                        public void onError() {
                                            // Hides the spinner and sets the error icon directly,
                                            // so the row never stays with a spinner on failure.
                                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.GONE);
                                            homeFeedsViewHolder.feedImage.setImageDrawable(drawable);


                                        }
                                    });
                        }
                    }
                    break;

                case "video":

                    if (feedsModel.getViews() != null && !feedsModel.getViews().equals("0")) {
                        homeFeedsViewHolder.viewsCounter.setVisibility(View.VISIBLE);
                        homeFeedsViewHolder.viewsCounterIcon.setVisibility(View.VISIBLE);

                    } else {
                        homeFeedsViewHolder.viewsCounter.setVisibility(View.GONE);
                        homeFeedsViewHolder.viewsCounterIcon.setVisibility(View.GONE);
                    }
                    // Videos show the volume icon; the image branch hides it again for reused
                    // rows.
                    homeFeedsViewHolder.img_vol.setVisibility(View.VISIBLE);

                    // Set again on every bind, replacing the previous listener. Trace: muted is
                    // false, so a click mutes, shows no_volume, and sets muted to true. The next
                    // click on any video row unmutes.
                    homeFeedsViewHolder.feedVideo.setOnClickListener(v -> {
                        if (muted) {
                            homeFeedsViewHolder.feedVideo.unmute();
                            homeFeedsViewHolder.img_vol.setImageResource(R.drawable.vol);
                        } else {
                            homeFeedsViewHolder.feedVideo.mute();
                            homeFeedsViewHolder.img_vol.setImageResource(R.drawable.no_volume);
                        }
                        muted = !muted;
                    });

                    // The thumbnail path, not the image field, is what is shown and used as the
                    // cache key for video rows.
                    String filePathVideo = feedsModel.getVideoThumbnail();
                    boolean isFeedOnlineVideo = feedsModel.isOnline();
                    int id1 = feedsModel.getId();
                    homeFeedsViewHolder.feedImage.setVisibility(View.GONE);
                    homeFeedsViewHolder.videoLayout.setVisibility(View.VISIBLE);

                    // Same cache-first flow as images: a local file for offline posts, otherwise a
                    // cache hit or a 50 by 50 placeholder from the thumbnail endpoint.
                    if (!isFeedOnlineVideo) {
                        Bitmap bitmap1 = ImageLoader.getCachedBitmap(memoryCache, filePathVideo, activity, id1, "ur", "rfdbf");
                        if (bitmap1 != null){

                        homeFeedsViewHolder.feedThumbnail.setImageBitmap(bitmap1);
                }
                    else{

                            InstaImageLoader.loadFromFile(homeFeedsViewHolder.feedAdapter.activity, new File(filePathVideo), homeFeedsViewHolder.feedThumbnail, 500);
                            // Caches the local thumbnail so later binds of this post take the hit
                            // path.
                            ImageLoader.cacheFile(memoryCache, new File(filePathVideo), filePathVideo, activity, id1, "ur", "rfdbf");
                        }
                }
                    else{
                        Bitmap bitmap1 = ImageLoader.getCachedBitmap(memoryCache, filePathVideo, activity, id1, "ur", "rfd");
                        if (bitmap1 != null) {
                            homeFeedsViewHolder.feedThumbnail.setImageBitmap(bitmap1);
                        } else {

                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.VISIBLE);

                            // Same placeholder flow as the image branch, but it draws into
                            // feedThumbnail and uses the video thumbnail endpoint.
                            String holderUrl = EndPoints.BASE_URL + "video/postVideoThumbnailHolder/" + filePathVideo;
                            Drawable drawable = AppHelper.getDrawable(homeFeedsViewHolder.feedAdapter.activity, R.drawable.ic_error_outline_black_24dp);
                            Picasso.with(homeFeedsViewHolder.feedAdapter.activity)
                                    .load(holderUrl)
                                    .transform(new CropCircleTransformation())
                                    .centerCrop()
                                    .error(drawable)
                                    .resize(50, 50)
                                    .into(homeFeedsViewHolder.feedThumbnail, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.GONE);
                                            // As with images, the cached bitmap is the one Picasso
                                            // drew into the thumbnail view, so it is already
                                            // cropped and resized.
                                            Bitmap bitmap = ((BitmapDrawable) homeFeedsViewHolder.feedThumbnail.getDrawable()).getBitmap();
                                            ImageLoader.cacheBitmap(memoryCache, bitmap, filePathVideo, homeFeedsViewHolder.feedAdapter.activity, id1, "ur", "rfd");



                                        }

                                        @Override
                                        public void onError() {
                                            homeFeedsViewHolder.progressBarLoad.setVisibility(View.GONE);
                                            homeFeedsViewHolder.feedThumbnail.setImageDrawable(drawable);



                                        }
                                    });



                        }

                    }

                    break;

                // Any type other than image or video hides the media area, as does a post with no
                // image field.
                default:
                    homeFeedsViewHolder.hideMedia();
                    break;
            }
        } else {
            homeFeedsViewHolder.hideMedia();
        }

        // Body and link are each hidden when null, so a reused row drops text left from an earlier
        // post.
        if (feedsModel.getBody() != null) {
            homeFeedsViewHolder.feedBody.setVisibility(View.VISIBLE);
            String body = feedsModel.getBody();
            homeFeedsViewHolder.showBody(body);
        } else {
            homeFeedsViewHolder.feedBody.setVisibility(View.GONE);
        }


        if (feedsModel.getLink() != null) {
            homeFeedsViewHolder.feedLink.setVisibility(View.VISIBLE);
            String body = feedsModel.getLink();
            // The link is turned into a spannable for display and set with BufferType.SPANNABLE so
            // its spans are kept.
            CharSequence spannable = UtilsString.toSpannable(body, homeFeedsViewHolder.feedAdapter.activity, "FOR_TEXT");
            homeFeedsViewHolder.feedLink.setText(spannable, TextView.BufferType.SPANNABLE);
            homeFeedsViewHolder.feedLink.setTypeface(AppHelper.getTypeface(homeFeedsViewHolder.feedAdapter.activity, "Futura"));

        } else {
            homeFeedsViewHolder.feedLink.setVisibility(View.GONE);
        }

        // A Realm is opened on every bind and closed in both branches below, after the comments
        // have been handed to the holder.
        Realm realm = SocApplication.getRealm();

        //query comments for this feed
        List<CommentsModel> comments = realm.where(CommentsModel.class).equalTo("to_id", feedsModel.getId()).findAllSorted("_id", Sort.ASCENDING);


        // Shows the newest comments, by ascending _id. With 5 comments it shows the last 3 and
        // shows the see-comments link. With exactly 3 it takes only the last 2 and hides the link,
        // since the test is greater than 3. With 1 it shows that one.
        if (comments.size() != 0) {

            RealmList<CommentsModel> lastComments = new RealmList<>();
            if (comments.size() > 3) {

                lastComments.add(comments.get(comments.size() - 3));
                lastComments.add(comments.get(comments.size() - 2));
                lastComments.add(comments.get(comments.size() - 1));

                homeFeedsViewHolder.feedSeeComments.setVisibility(View.VISIBLE);
                homeFeedsViewHolder.showLastComments(lastComments);

            } else {

                if (comments.size() >= 2) {
                    lastComments.add(comments.get(comments.size() - 2));
                    lastComments.add(comments.get(comments.size() - 1));
                } else if (comments.size() > 0) {
                    lastComments.add(comments.get(comments.size() - 1));
                }
                homeFeedsViewHolder.feedSeeComments.setVisibility(View.GONE);
                homeFeedsViewHolder.showLastComments(lastComments);
            }

            // Closed only after showLastComments has taken the list.
            if (!realm.isClosed()) {
                realm.close();
            }

        } else {

            // With no comments, both the see-comments link and the comment list are hidden.
            homeFeedsViewHolder.feedSeeComments.setVisibility(View.GONE);
            homeFeedsViewHolder.lastCommentList.setVisibility(View.GONE);
            homeFeedsViewHolder.lastCommentList.setVisibility(View.GONE);

            if (!realm.isClosed()) {
                realm.close();
            }
        }
        //helpers counter
        homeFeedsViewHolder.showLikes(feedsModel.getId());

        //views counter
        if (feedsModel.getViews() != null) {
            // Shown as "<n> views", for example "12 views"; whether the counter is visible was
            // decided in the media branch.
            String views = feedsModel.getViews();
            homeFeedsViewHolder.viewsCounter.setText(views + " views");
            homeFeedsViewHolder.viewsCounter.setTypeface(AppHelper.getTypeface(homeFeedsViewHolder.feedAdapter.activity, "Futura"));

        }


        // Runs on every bind (the profile list binds the same way). For posts that are not online,
        // retryUpload also runs each time the row is rebound.
        homeFeedsViewHolder.updateLikeButtons(feedsModel);

        // Online posts get the online state; offline posts get the offline state and a retry of
        // the upload.
        if (feedsModel.isOnline()) {
            homeFeedsViewHolder.showOnline();
        } else {
            homeFeedsViewHolder.showOffline();
            homeFeedsViewHolder.retryUpload(feedsModel);
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView sees an empty feed instead of throwing.
        return feeds != null ? feeds.size() : 0;
    }

    /**
     * Loads the post from Realm and prepends it only if no valid row already has its id, so
     * calling twice with the same id inserts once. If no post has that id, getId on the null
     * result throws; the catch logs it and nothing is inserted.
     */
    public final void addFeedById(int id) {
        Realm realm = null;
        try {
            realm = SocApplication.getRealm();
            FeedsModel feedsModel = realm.where(FeedsModel.class).equalTo("_id", id).findFirst();
            int id_comment = feedsModel.getId();
            boolean isFindPosition = false;

            for (int i = 0, bhSize = feeds.size(); i < bhSize; i++) {

                FeedsModel current = feeds.get(i);

                // Rows whose Realm object was deleted are skipped, because reading a deleted
                // object's fields throws.
                if (current.isValid()) {

                    if (id_comment == current.getId()) {

                        isFindPosition = true;

                        break;
                    }
                }
            }
            if (!isFindPosition) {
                // New posts go to the top of the feed.
                prependFeed(feedsModel);
            }
        } catch (Exception e) {
            AppHelper.logError();
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Inserting at index 0 with notifyItemInserted(0) shifts every row down by one. Errors are
     * logged and not rethrown.
     */
    void prependFeed(FeedsModel feedsModel) {
        try {
            feeds.add(0, feedsModel);
            notifyItemInserted(0);

        } catch (Exception e) {
            AppHelper.logError();
        }
    }

    /**
     * Drops the offline post with this id from the list at once, so the published copy added
     * next never stands beside it, and deletes it from Realm unless the published copy has
     * already taken its id there.
     */
    public final void removeFeed(final int id) {
        // Only the first row with this id is removed; the loop breaks there, so the size read
        // before the loop never goes stale.
        for (int i = 0, bhSize = feeds.size(); i < bhSize; i++) {
            FeedsModel current = feeds.get(i);
            if (current.isValid() && id == current.getId()) {
                feeds.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
        Realm realm = SocApplication.getRealm();
        // Runs at once on this thread. The Realm row is deleted only while it is still offline, so
        // a published copy stored under the same id is kept.
        realm.executeTransaction(realm1 -> {
            FeedsModel draft = realm1.where(FeedsModel.class).equalTo("_id", id).findFirst();
            if (draft != null && !draft.isOnline()) {
                draft.deleteFromRealm();
            }
        });
        realm.close();
    }

    /**
     * Replaces the matching row with a fresh query for the same id and redraws only that row; if
     * no row matches, nothing changes.
     */
    public final void refreshFeed(final int id) {
        Realm realm = SocApplication.getRealm();
        for (int i = 0, bhSize = feeds.size(); i < bhSize; i++) {

            FeedsModel current = feeds.get(i);

            if (current.isValid()) {

                if (id == current.getId()) {
                    // A fresh query, so the row shows the current stored fields of the post.
                    FeedsModel update = realm.where(FeedsModel.class).equalTo("_id", id).findFirst();

                     feeds.set(i,update);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        realm.close();
    }


    /**
     * For the first valid row with this id, deletes the post from Realm in the background. The row
     * is removed from the list only when the delete succeeds; if the id is not listed, nothing
     * happens.
     */
    public final void observeFeed(final int id) {
        try {
            for (int i = 0, bhSize = feeds.size(); i < bhSize; i++) {

                FeedsModel current = feeds.get(i);
                if (current.isValid()) {

                    if (id == current.getId()) {

                        // Delete the feed in an async transaction, then drop it from the list
                        Realm realm = SocApplication.getRealm();
                        // The first lambda runs on a background thread with its own Realm. The
                        // second lambda runs after commit, and the third runs on failure.
                        realm.executeTransactionAsync(realm1 -> {

                                    FeedsModel feed = realm1.where(FeedsModel.class).equalTo("_id", id).findFirst();
                                    feed.deleteFromRealm();
                                }, () -> {
                                    try {

                                        // The row is looked up again here, since the list may
                                        // have changed while the delete ran.
                                        for (int index = 0; index < feeds.size(); index++) {
                                            // Matches by object identity with the row found
                                            // earlier, not by the old index, so inserts or
                                            // removals made meanwhile don't remove the wrong row.
                                            if (feeds.get(index) == current) {
                                                feeds.remove(index);
                                                notifyItemRemoved(index);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppHelper.logError();
                                    }
                                }
                                , e -> {
                                    e.getMessage();
                                    // A failed delete is only logged; the row stays in the list.
                                    AppHelper.logError();
                                });
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {

            AppHelper.logError();
        }
    }

    // Deletes the feed with the given id
    private static final class DeleteFeedTransaction implements Realm.Transaction {

        /**
         * The id read by execute to pick which post to delete.
         */
        private int id;

        @Override
        public final void execute(Realm realm) {

            // Runs inside the transaction Realm passes in, which is what lets deleteFromRealm
            // change data here.
            FeedsModel feedsModel = realm.where(FeedsModel.class).equalTo("_id", id).findFirst();
            feedsModel.deleteFromRealm();

        }
    }

    /**
     * A no-op success callback with a private constructor, so INSTANCE is the only instance and
     * can be shared.
     */
    private static final class EmptyCallback implements Realm.Transaction.OnSuccess {

        static final EmptyCallback INSTANCE = new EmptyCallback();

        private EmptyCallback() {
        }

        @Override
        public final void onSuccess() {

            // Transaction was a success.
        }

    }

    /**
     * On a failed transaction, shows a snackbar with the error_deleting_feeds text in the
     * adapter's activity, anchored to the snakeLayout view.
     */
    private static final class ShowErrorCallback implements Realm.Transaction.OnError {

        /**
         * The adapter whose activity supplies the snackbar's view and text.
         */
        private HomeFeedAdapter adapter;

        @Override
        public final void onError(Throwable error) {
            AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(R.id.snakeLayout), adapter.activity.getString(R.string.error_deleting_feeds), 2131099756);
        }

    }

}
