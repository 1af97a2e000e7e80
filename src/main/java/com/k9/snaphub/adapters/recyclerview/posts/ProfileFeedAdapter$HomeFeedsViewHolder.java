/*
 * Binds one post row of a profile feed list and handles its taps: body text with hashtag and
 * mention spans, like count and likers read from Realm, recent comments, and image or video media.
 * Likes update the buttons at once, go to the feed service, are then written to Realm, and end
 * with a fetch of the post and an adapter update. Unsent posts can be retried: a stored file is
 * uploaded through UploadFeedFilesHelper, while a file of "null" goes straight to publishPost.
 * Each holder reads its parent adapter's activity, feeds list and recycler view, and all rows
 * share one static tap timestamp on the adapter.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.activities.media.VideoPlayerActivity;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.activities.posts.LikesActivity;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.editTextHelper.HashTagSpan;
import com.k9.snaphub.helpers.editTextHelper.MentionSpan;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.interfaces.posts.UploadFeedCallbacks;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.FeedsResponse;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.feeds.PublishModel;
import com.k9.snaphub.ui.CustomProgressView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileFeedAdapter$HomeFeedsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.profile_feed_image_layout)
    FrameLayout feedView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.message_empty)
    TextView messageEmpty;
    @BindView(R.id.message_empty_icon)
    TextView messageEmptyIcon;
    @BindView(R.id.body_post)
    TextView feedBody;
    @BindView(R.id.likes_counter)
    TextView likeCounter;
    @BindView(R.id.finishing_up)
    TextView finishingUp;
    @BindView(R.id.last_likes_list)
    TextView lastLikesList;
    @BindView(R.id.hashtag_post_link)
    TextView feedLink;
    @BindView(R.id.user_place)
    TextView feedPlace;
    @BindView(R.id.feed_like)
    ImageButton feedLike;
    @BindView(R.id.like_button)
    ImageButton feedUnlike;
    @BindView(R.id.comment_button)
    TextView feedComment;
    @BindView(R.id.see_comments_label)
    TextView feedSeeComments;

    @BindView(R.id.last_comments_list)
    RecyclerView lastCommentList;

    @BindView(R.id.feed_image)
    ImageView feedImage;
    @BindView(R.id.feed_thumbnail)
    ImageView feedThumbnail;
    @BindView(R.id.user_date)
    TextView feedDate;
    @BindView(R.id.imgV_option_btn)
    ImageView optionsBtn;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.feed_video_play_btn)
    ImageButton feedVideoPlayBtn;
    @BindView(R.id.feed_file_like)
    ImageButton feedFileLike;
    @BindView(R.id.bTx_file_created_offline)
    FrameLayout createdOffline;
    @BindView(R.id.user_username)
    TextView username;
    @BindView(R.id.imgV_user_picture)
    ImageView userImage;
    @BindView(R.id.m_progress_upload_initial)
    ProgressBar mProgressUploadInitial;
    @BindView(R.id.m_progress_upload)
    ProgressBar mProgressUpload;
    @BindView(R.id.retry_button)
    AppCompatImageButton retryBtn;

    /**
     * Holds the helper built by the latest retryUpload call for an image or video post; it stays
     * null until one is made.
     */
    UploadFeedFilesHelper uploadHelper;

    @BindView(R.id.charger)
    CustomProgressView progressBarLoad;

    @BindView(R.id.viewsCounterIcon)
    ImageView viewsCounterIcon;
    @BindView(R.id.viewsCounter)
    TextView viewsCounter;

    /**
     * Built once per holder and handed to every UploadFeedFilesHelper that retryUpload creates, so
     * upload progress for this row comes back through one object.
     */
    UploadFeedCallbacks callbacks;

    /**
     * Parent adapter; the holder reads its activity, feeds list and recyclerView, and writes its
     * shared intent field.
     */
    final ProfileFeedAdapter adapter;

    /**
     * Binds the views first, because every later step in this constructor, including
     * tintProgressBars, touches bound fields.
     */
    ProfileFeedAdapter$HomeFeedsViewHolder(ProfileFeedAdapter parent, View itemView) {
        super(itemView);
        adapter = parent;

        ButterKnife.bind(this, itemView);

        tintProgressBars();

        messageEmpty.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));

        // Chooses between the post layout and the empty-state message from the adapter's list size
        // when the holder is created, not when it is later bound to a position.
        if (adapter.feeds.size() != 0) {
            feedView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            feedView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            messageEmpty.setText(adapter.activity.getString(R.string.nofeeds_msg_home));
            messageEmptyIcon.setText(adapter.activity.getString(R.string.emptyicon_home_sreen));
        }

        progressBarLoad.setColor(Color.WHITE);

        feedSeeComments.setOnClickListener(this);
        lastLikesList.setOnClickListener(this);
        feedComment.setOnClickListener(this);
        userImage.setOnClickListener(this);
        feedVideoPlayBtn.setOnClickListener(this);
        feedImage.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        feedLink.setOnClickListener(this);
        feedLike.setOnClickListener(this);
        feedUnlike.setOnClickListener(this);
        optionsBtn.setOnClickListener(this);
        feedSeeComments.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));

        // The upload callbacks get both this holder and the parent adapter, so upload events can
        // update this row and the list.
        callbacks = new ProfileFeedAdapter$HomeFeedsViewHolder$1(this, parent);
    }

    /**
     * Counts the likes stored in Realm for one post, newest _id first, and fills the counter and
     * the likers line. For example, two likes, one from the signed-in user and one from alice,
     * build "You ,alice ," before removeLastComma trims it. Four or more likes hide the likers
     * line, and no likes shows "0 likes".
     */
    void loadLikes(int feedId) {
        Realm realm = SocApplication.getRealm();
        List<LikesModel> likes = realm.where(LikesModel.class).equalTo("to_id", feedId).findAllSorted("_id", Sort.DESCENDING);
        if (likes.size() != 0) {
            setLikeCount(String.valueOf(likes.size()));
            RealmList<LikesModel> lastLikes = new RealmList<>();
            // the names of the likers are only listed for up to three likes
            if (likes.size() <= 3) {
                for (int i = 0; i < likes.size(); i++) {
                    lastLikes.add(likes.get(i));
                }
                lastLikesList.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                for (LikesModel like : lastLikes) {
                    builder.append(like.getFromId() == PreferenceManager.getUserId(adapter.activity) ? "You" : like.getUsername()).append(" ,");
                }
                String likers = UtilsString.removeLastComma(builder.toString());
                lastLikesList.setText(likers);
                lastLikesList.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
            } else {
                lastLikesList.setVisibility(View.GONE);
            }
        } else {
            lastLikesList.setVisibility(View.GONE);
            setLikeCount("0");
        }
        // The results are only read into the views above, so the Realm instance is closed once
        // they are no longer needed.
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Marks the row as created offline: shows the offline marker and retry button and blocks taps
     * on the media until showMedia reverses each of these settings.
     */
    void showCreatedOffline() {
        createdOffline.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
        feedVideoPlayBtn.setEnabled(false);
        feedImage.setEnabled(false);
        feedVideoPlayBtn.setClickable(false);
        feedImage.setClickable(false);
    }

    /**
     * Shows exactly one of the two like buttons, chosen from the post's stored liked flag; the
     * error paths of toggleLike call it to put the buttons back as they were.
     */
    void updateLikeButtons(FeedsModel feed) {
        if (feed.isLiked()) {
            feedLike.setVisibility(View.VISIBLE);
            feedUnlike.setVisibility(View.GONE);
        } else {
            feedLike.setVisibility(View.GONE);
            feedUnlike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints both upload spinners with the same color using SRC_IN, which keeps each drawable's
     * shape but replaces its color; retryUpload runs it again before showing a spinner.
     */
    private void tintProgressBars() {
        mProgressUploadInitial.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, R.color.colorFuturaLigth), PorterDuff.Mode.SRC_IN);
        mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper.getColor(adapter.activity, R.color.colorFuturaLigth), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Wraps the post text in a SpannableString and marks each '#' range with a HashTagSpan and
     * each '@' range with a MentionSpan, using the start and end pair that findTagRanges returns
     * for each tag.
     */
    final void setBodyText(String text) {

        SpannableString spannable = new SpannableString(text);

        ArrayList<int[]> hashTagsPositions = UtilsString.findTagRanges(text, '#');
        ArrayList<int[]> mentionsPositions = UtilsString.findTagRanges(text, '@');

        for (int i = 0; i < hashTagsPositions.size(); i++) {
            int start = hashTagsPositions.get(i)[0];
            int end = hashTagsPositions.get(i)[1];

            // Flag 0 asks for no particular span flags; hashtag spans are all set before any
            // mention span.
            spannable.setSpan(new HashTagSpan(adapter.activity), start, end, 0);
        }

        for (int i = 0; i < mentionsPositions.size(); i++) {
            int start = mentionsPositions.get(i)[0];
            int end = mentionsPositions.get(i)[1];

            spannable.setSpan(new MentionSpan(adapter.activity), start, end, 0);
        }

        feedBody.setText(spannable);
        feedBody.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        // LinkMovementMethod is what sends taps on ClickableSpan instances in a TextView to those
        // spans; without it the text shows but taps do nothing.
        feedBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends " likes" to the given count, so "3" is shown as "3 likes".
     */
    private void setLikeCount(String likeCount) {
        likeCounter.setText(likeCount.concat(" likes"));
        likeCounter.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
    }

    /**
     * Builds a new vertical LinearLayoutManager and a new CommentsResumeAdapter on each call, so
     * binding a row again replaces whatever comment list it showed before.
     */
    final void bindComments(RealmList<CommentsModel> commentsList) {
        lastCommentList.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(adapter.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lastCommentList.setLayoutManager(linearLayoutManager);
        lastCommentList.setAdapter(new CommentsResumeAdapter(adapter.activity, commentsList));
    }

    /**
     * Hides the image, the video frame and the views counter with its icon, for posts that carry
     * no media.
     */
    final void hideMedia() {

        feedImage.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        viewsCounter.setVisibility(View.GONE);
        viewsCounterIcon.setVisibility(View.GONE);
    }

    /**
     * Starts the upload task that matches the post type, passing the helper and the local post id.
     * Only "image" and "video" start a task; any other type returns without doing anything.
     */
    private void uploadFile(FeedsModel feed, UploadFeedFilesHelper helper, String type) {

        final int feedId = feed.getId();

        switch (type) {
            case "image":
                new ProfileFeedAdapter$HomeFeedsViewHolder$5(this, helper, feedId, type).execute();
                break;
            case "video":

                File thumbnail = new File(feed.getThumbnail());
                RequestBody thumbFile = RequestBody.create(MediaType.parse("image/*"), thumbnail);
                new ProfileFeedAdapter$HomeFeedsViewHolder$6(this, helper, thumbFile, feedId, feed, type).execute();
                break;
        }

    }

    /**
     * Undoes showCreatedOffline: hides the offline marker and retry button and lets the media take
     * taps again.
     */
    final void showMedia() {

        createdOffline.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        feedVideoPlayBtn.setEnabled(true);
        feedImage.setEnabled(true);
        feedVideoPlayBtn.setClickable(true);
        feedImage.setClickable(true);
    }

    /**
     * Builds a PublishModel from the local post and sends it to the feed service. The fields that
     * get the file and thumbnail depend on the post type, and any type other than image or video
     * clears them. The local id is kept so onPublished can find the placeholder entry.
     */
    final void publishPost(FeedsModel feed) {
        final int feedId = feed.getId();
        PublishModel model = new PublishModel();
        model.setDescription(feed.getDescription());

        switch (feed.getType()) {
            case "image":
                model.setVisibility(feed.getFile());
                break;
            case "video":
                model.setTags(feed.getFile());
                model.setCaption(feed.getThumbnail());
                break;
            default:
                model.setTags(null);
                model.setCaption(null);
                model.setVisibility(null);
                break;
        }

        model.setLocation(feed.getLink());
        model.setTitle(feed.getTitle());
        model.setShared(feed.getShared());

        APIHelper.getFeedService().publishFeed(model)
                .subscribe(publishedFeed -> onPublished(feedId, publishedFeed),
                        throwable -> onPublishFailed());

    }

    /**
     * Swaps the local entry for the post the server returned, then scrolls to the top so the new
     * post is in view. After that it hides the spinners and lets the media take taps again.
     */
    private void onPublished(int feedId, FeedsModel publishedFeed) {
        adapter.removeFeed(feedId);
        adapter.insertFeed(publishedFeed);
        adapter.recyclerView.scrollToPosition(0);
        hideProgress();
        showMedia();
    }

    /**
     * Puts the retry button back so the user can run retryUpload again, and shows a snackbar
     * message.
     */
    void onPublishFailed() {
        hideProgress();
        retryBtn.setVisibility(View.VISIBLE);
        AppHelper.showSnackbar(adapter.activity, adapter.activity.findViewById(2131296770), adapter.activity.getString(2131689874), 2131099756);
    }

    /**
     * Hides both upload spinners and the finishing-up label; the publish, failure and retry paths
     * all call it.
     */
    final void hideProgress() {
        mProgressUpload.setVisibility(View.GONE);
        finishingUp.setVisibility(View.GONE);
        mProgressUploadInitial.setVisibility(View.GONE);
    }

    /**
     * Flips the buttons before the request is sent and disables the button that was just shown
     * until the answer comes back. On error, updateLikeButtons reads the post's unchanged liked
     * flag and restores the old buttons. For example, for a liked post, feedUnlike is shown and
     * disabled; if the call fails, isLiked is still true, so feedLike is shown again. doubleTap
     * only decides whether the heart overlay plays its animation.
     */
    private void toggleLike(final FeedsModel feed, boolean doubleTap) {
        final int feedId = feed.getId();

        if (feed.isLiked()) {
            feedLike.setVisibility(View.GONE);
            feedUnlike.setVisibility(View.VISIBLE);
            feedUnlike.setEnabled(false);
            APIHelper.getFeedService().unlikeFeed(feedId)
                    .subscribe(response -> onUnlikeResponse(feedId, response),
                            throwable -> {
                                feedUnlike.setEnabled(true);
                                updateLikeButtons(feed);
                                throwable.getMessage();
                                AppHelper.logDebug();
                            });

        } else {
            if (doubleTap) {
                Animation animLikeFile = AnimationUtils.loadAnimation(adapter.activity, R.anim.anim_feed_like_file);
                animLikeFile.reset();
                feedFileLike.setVisibility(View.VISIBLE);
                feedFileLike.startAnimation(animLikeFile);
            } else {
                feedFileLike.setVisibility(View.GONE);
            }
            feedLike.setVisibility(View.VISIBLE);
            feedUnlike.setVisibility(View.GONE);
            feedLike.setEnabled(false);
            APIHelper.getFeedService().likeFeed(feedId)
                    .subscribe(response -> onLikeResponse(feedId, response),
                            throwable -> {
                                feedLike.setEnabled(true);
                                updateLikeButtons(feed);
                                feedFileLike.setVisibility(View.GONE);
                                throwable.getMessage();
                                AppHelper.logDebug();
                            });

        }
    }

    /**
     * Enables the unlike button again whatever the result. On success, an async Realm transaction
     * clears the post's liked flag and deletes the signed-in user's like on that post, if one
     * exists. When the transaction succeeds, the post is fetched again.
     */
    private void onUnlikeResponse(int feedId, FeedsResponse response) {
        feedUnlike.setEnabled(true);
        if (response.isSuccess()) {
            AppHelper.logDebug();
            Realm realm = SocApplication.getRealm();
            realm.executeTransactionAsync(transactionRealm -> {
                        FeedsModel feed = transactionRealm.where(FeedsModel.class).equalTo("_id", feedId).findFirst();
                        feed.setLiked(false);
                        if (transactionRealm.where(LikesModel.class).equalTo("from_id", PreferenceManager.getUserId(adapter.activity))
                                .equalTo("to_id", feedId).count() != 0L) {
                            LikesModel like = transactionRealm.where(LikesModel.class)
                                    .equalTo("from_id", PreferenceManager.getUserId(adapter.activity)).equalTo("to_id", feedId).findFirst();
                            if (like != null) {
                                like.deleteFromRealm();
                            }
                        } else {
                            AppHelper.logDebug();
                        }
                        transactionRealm.copyToRealmOrUpdate(feed);
                    },
                    () -> refreshUnlikedFeed(feedId),
                    throwable -> {
                        throwable.getMessage();
                        AppHelper.logDebug();
                    });
            // The transaction runs on its own Realm instance, transactionRealm, so this instance
            // is closed once the transaction is queued.
            realm.close();
        } else {
            AppHelper.logDebug();
        }
    }

    /**
     * Enables the like button again whatever the result. On success, an async transaction sets the
     * stored post's liked flag and, when it finishes, refreshLikedFeed fetches the post.
     */
    private void onLikeResponse(int feedId, FeedsResponse response) {
        feedLike.setEnabled(true);
        if (response.isSuccess()) {
            AppHelper.logDebug();
            Realm realm = SocApplication.getRealm();
            realm.executeTransactionAsync(transactionRealm -> {
                        FeedsModel feed = transactionRealm.where(FeedsModel.class).equalTo("_id", feedId).findFirst();
                        feed.setLiked(true);
                        transactionRealm.copyToRealmOrUpdate(feed);
                    },
                    () -> refreshLikedFeed(feedId),
                    throwable -> {
                        throwable.getMessage();
                        AppHelper.logDebug();
                    });
            realm.close();
        } else {
            AppHelper.logDebug();
        }
    }

    /**
     * Fetches the post from the server and asks the adapter to update the entry with that id. The
     * heart overlay is hidden on success and on error, so a double-tap animation never stays on
     * screen.
     */
    private void refreshLikedFeed(int feedId) {
        APIHelper.getFeedService().fetchFeed(feedId)
                .subscribe(feed -> {
                            adapter.updateFeed(feed.getId());
                            feedFileLike.setVisibility(View.GONE);
                        },
                        throwable -> {
                            throwable.getMessage();
                            AppHelper.logDebug();
                            feedFileLike.setVisibility(View.GONE);
                        });
    }

    /**
     * Same as refreshLikedFeed but leaves the heart overlay alone, since unliking never shows it.
     */
    private void refreshUnlikedFeed(int feedId) {
        APIHelper.getFeedService().fetchFeed(feedId)
                .subscribe(feed -> adapter.updateFeed(feed.getId()),
                        throwable -> {
                            throwable.getMessage();
                            AppHelper.logDebug();
                        });
    }

    /**
     * Taps that arrive while the row has no adapter position are ignored. Otherwise the post is
     * read from adapter.feeds at index position minus one, so adapter position 3 maps to
     * feeds.get(2).
     */
    @Override
    public void onClick(View view) {

        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        FeedsModel feed = adapter.feeds.get(getAdapterPosition() - 1);

        switch (view.getId()) {

            case R.id.feedLike:
                toggleLike(feed, false);
                break;
            case R.id.feedUnlike:
                toggleLike(feed, false);
                break;
            case R.id.feedSeeComments:
                // Reuses the adapter's shared intent field for the comments, likes and video
                // screens; each of these passes the post id or media URLs as extras.
                adapter.intent = new Intent(adapter.activity, CommentsActivity.class);
                adapter.intent.putExtra("postId", feed.getId());
                adapter.activity.startActivity(adapter.intent);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case R.id.lastLikesList:
                adapter.intent = new Intent(adapter.activity, LikesActivity.class);
                adapter.intent.putExtra("postId", feed.getId());
                adapter.activity.startActivity(adapter.intent);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case R.id.feedComment:
                adapter.intent = new Intent(adapter.activity, CommentsActivity.class);
                adapter.intent.putExtra("postId", feed.getId());
                adapter.activity.startActivity(adapter.intent);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case R.id.feedLink:
                // ActivityNotFoundException is thrown when no installed app can open the link's
                // URI; it is caught and logged so the tap does nothing instead of crashing.
                try {
                    Uri feedLink = Uri.parse(feed.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, feedLink);
                    adapter.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    String error = e.getMessage();
                    AppHelper.logDebug();
                }
                break;
            case R.id.userImage:
            case R.id.username:
                // Posts a Pusher event carrying the author's user id and "checkProfile" on the
                // default EventBus, so a subscriber elsewhere handles opening the profile.
                EventBus.getDefault().post(new Pusher(feed.getUserId(), "checkProfile"));
                break;
            case R.id.optionsBtn:
                Intent intent = new Intent(adapter.activity, PostDialogActivity.class);
                intent.putExtra("postId", feed.getId());
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_slide_stay_put);
                break;
            case R.id.retryBtn:
                retryUpload(feed);
                break;
            case R.id.feedImage:
                // a second tap within 500 ms likes the post
                if ((ProfileFeedAdapter.lastUpdateTime + 500) > System.currentTimeMillis()) {
                    if (!feed.isLiked()) {
                        toggleLike(feed, true);
                    }
                } else {
                    ProfileFeedAdapter.lastUpdateTime = System.currentTimeMillis();
                }

                break;
            case R.id.feedVideoPlayBtn:
                // Opens the player only when the Realm object is still valid, the post is a video
                // and it has a file, passing the video and thumbnail URLs.
                if (feed.isValid() && feed.getFile() != null && feed.getType().equals("video")) {
                    adapter.intent = new Intent(adapter.activity, VideoPlayerActivity.class);
                    adapter.intent.putExtra("videoUrl", feed.getFile());
                    adapter.intent.putExtra("videoThumbUrl", feed.getThumbnail());
                    adapter.activity.startActivity(adapter.intent);
                    adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
        }
    }

    /**
     * Hides the retry button and shows the spinning initial progress bar before anything is sent.
     * Only posts not yet marked uploaded go further: a stored file is uploaded, and a file of
     * "null" is published as is.
     */
    void retryUpload(FeedsModel feed) {

        retryBtn.setVisibility(View.GONE);
        tintProgressBars();
        mProgressUploadInitial.setVisibility(View.VISIBLE);
        mProgressUploadInitial.setIndeterminate(true);

        if (!feed.isUploaded()) {
            if (!feed.getFile().equals("null")) {
                try {
                    // Only "image" and "video" come out of this expression. A null file or any
                    // other feed type gives "null", which falls to the default case below.
                    String type = feed.getFile() == null ? "null" : feed.getType().equals("image") && feed.getFile() != null ? "image" : feed.getType().equals("video") && feed.getFile() != null ? "video" : "null";

                    switch (type) {
                        case "image":
                            // Each upload case makes a fresh UploadFeedFilesHelper with the file,
                            // the shared callbacks and a MIME type, keeps it in uploadHelper, then
                            // calls uploadFile with the same type.
                            File imageFile = new File(feed.getFile());
                            uploadHelper = new UploadFeedFilesHelper(imageFile, callbacks, "image/*", type);
                            uploadFile(feed, uploadHelper, "image");
                            break;
                        case "audio":
                            File audioFile = new File(feed.getFile());
                            uploadHelper = new UploadFeedFilesHelper(audioFile, callbacks, "audio/*", type);
                            uploadFile(feed, uploadHelper, "audio");
                            break;
                        case "video":
                            File videoFile = new File(feed.getFile());
                            uploadHelper = new UploadFeedFilesHelper(videoFile, callbacks, "video/*", type);
                            uploadFile(feed, uploadHelper, "video");
                            break;
                        case "document":
                            File documentFile = new File(feed.getFile());
                            uploadHelper = new UploadFeedFilesHelper(documentFile, callbacks, "application/pdf", type);
                            uploadFile(feed, uploadHelper, "document");
                            break;
                        // For any type without an upload path, stops the spinners and shows the
                        // retry button again.
                        default:
                            hideProgress();
                            retryBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    String error = "failed to select a type file " + e.getMessage();
                    AppHelper.logDebug();
                    hideProgress();
                    retryBtn.setVisibility(View.VISIBLE);
                }
            } else {
                publishPost(feed);
            }
        }
    }
}
