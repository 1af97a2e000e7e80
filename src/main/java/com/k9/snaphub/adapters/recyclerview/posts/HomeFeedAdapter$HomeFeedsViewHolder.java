/*
 * Binds one post card in the home feed list and handles taps on it. It shows the like count and
 * likers, the post body with hashtag and mention spans, the recent comments, media visibility, and
 * the offline, online or uploading state. The constructor binds the views with ButterKnife, makes
 * the holder the click listener and builds the upload callback object. onClick looks up the post
 * in the adapter's feeds list by adapter position, then opens activities, posts EventBus events,
 * or calls toggleLike or retryUpload. A like or unlike goes to the feed service first, then
 * updates the local Realm copy, then fetches the post again and asks the adapter to refresh it; a
 * retried offline post is either uploaded through a task started in startUpload or sent straight
 * to publishPost.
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
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.feeds.PublishModel;
import com.k9.snaphub.ui.CustomProgressView;
import com.k9.snaphub.ui.CustomTextureView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One holder is reused for different posts as the list scrolls, so states such as offline/online
 * and liked/unliked are set explicitly in both directions rather than assumed from a fresh layout.
 */
public class HomeFeedAdapter$HomeFeedsViewHolder
        extends
        RecyclerView.ViewHolder
        implements
        View.OnClickListener {

    /**
     * Owning adapter. The holder reads its activity, feeds list, recyclerView and shared intent
     * field, and calls its removeFeed, prependFeed and refreshFeed methods.
     */
    final HomeFeedAdapter feedAdapter;

    @BindView( R.id.lastCommentList )
    RecyclerView lastCommentList;
    @BindView( R.id.feedImage )
    ImageView feedImage;
    @BindView( R.id.videoTimeTotal )
    TextView videoTimeTotal;
    @BindView( R.id.videoTime )
    TextView videoTime;
    @BindView( R.id.retryBtn )
    AppCompatImageButton retryBtn;
    @BindView( R.id.createdOffline )
    FrameLayout createdOffline;
    @BindView( R.id.optionsBtn )
    ImageView optionsBtn;
    @BindView( R.id.img_vol )
    ImageView img_vol;
    @BindView( R.id.feedDate )
    TextView feedDate;
    @BindView( R.id.feedSeeComments )
    TextView feedSeeComments;
    @BindView( R.id.likeCounter )
    TextView likeCounter;
    @BindView( R.id.lastLikesList )
    TextView lastLikesList;
    @BindView( R.id.feedComment )
    TextView feedComment;
    @BindView( R.id.videoLayout )
    FrameLayout videoLayout;
    @BindView( R.id.feedVideoPlayBtn )
    ImageButton feedVideoPlayBtn;
    @BindView( R.id.viewsCounter )
    TextView viewsCounter;
    @BindView( R.id.viewsCounterIcon )
    ImageView viewsCounterIcon;
    @BindView( R.id.feedThumbnail )
    ImageView feedThumbnail;
    @BindView( R.id.userImage )
    ImageView userImage;
    @BindView( R.id.feedLike )
    ImageButton feedLike;
    @BindView( R.id.feedFileLike )
    ImageButton feedFileLike;
    @BindView( R.id.feedUnlike )
    ImageButton feedUnlike;
    @BindView( R.id.feedPlace )
    TextView feedPlace;
    @BindView( R.id.progressBarLoad )
    CustomProgressView progressBarLoad;
    @BindView( R.id.finishingUp )
    TextView finishingUp;
    @BindView( R.id.mProgressUpload )
    ProgressBar mProgressUpload;
    @BindView( R.id.mProgressUploadInitial )
    ProgressBar mProgressUploadInitial;
    @BindView( R.id.feedVideo )
    CustomTextureView feedVideo;
    @BindView( R.id.feedBody )
    TextView feedBody;
    @BindView( R.id.feedLink )
    TextView feedLink;
    @BindView( R.id.username )
    TextView username;

    /**
     * Replaced on each image or video retry in retryUpload and then handed to startUpload for that
     * upload.
     */
    UploadFeedFilesHelper uploadHelper;

    /**
     * Built once in the constructor from this holder and the adapter, then passed to each
     * UploadFeedFilesHelper that retryUpload creates.
     */
    UploadFeedCallbacks uploadCallbacks;


    /**
     * Initializing View holder views
     * */
    HomeFeedAdapter$HomeFeedsViewHolder(HomeFeedAdapter homeFeedAdapter, View rootView) {
        // Stores rootView as this holder's itemView; the super call has to come first.
        super(rootView);

        // Must be assigned before tintProgressBars runs below, because that method reads
        // feedAdapter.activity. ButterKnife.bind must also come first, because the progress bars
        // it tints are only set by the bind.
        this.feedAdapter = homeFeedAdapter;

        // Butter Knife
        ButterKnife.bind(this, rootView);

        // Tinting post upload progressBar
        tintProgressBars();

        // Changing progressBar view color
        progressBarLoad.setColor(Color.WHITE);

        // onClick on feedSeeComments
        feedSeeComments.setOnClickListener(this);

        // A tap on the likers line opens LikesActivity for this post.
        lastLikesList.setOnClickListener(this);

        // onClick on feedComment
        feedComment.setOnClickListener(this);

        // Setting onClickListener to userImage
        userImage.setOnClickListener(this);

        // Setting feedVideoPlayBtn onClick listeners
        feedVideoPlayBtn.setOnClickListener(this);

        // Setting feedImage onClick listeners
        feedImage.setOnClickListener(this);

        // Setting upload retry button onClick listeners
        retryBtn.setOnClickListener(this);

        // Setting feedLink onClick listener
        feedLink.setOnClickListener(this);

        // Setting onClickListener to feedLike and feedUnlike
        feedLike.setOnClickListener(this);
        // Both buttons lead to toggleLike, which picks like or unlike from feed.isLiked() and not
        // from which button was tapped.
        feedUnlike.setOnClickListener(this);

        // Setting onClickListener to optionsBtn
        optionsBtn.setOnClickListener(
                this);

        // Setting feedSeeComments typeface
        feedSeeComments.setTypeface(AppHelper.getTypeface(homeFeedAdapter.activity, "Futura"));

        // Single callback instance shared by every upload this holder starts.
        uploadCallbacks = new HomeFeedAdapter$HomeFeedsViewHolder$1(this, homeFeedAdapter);
    }

    /**
     * Showing the like count and the names of the last likers
     * */
    void showLikes(int postId) {
        // Opens a Realm instance for this lookup and closes it at the end; only counts and name
        // strings are written into the views, so nothing read from Realm stays in use after the
        // close.
        Realm realm = SocApplication.getRealm();
        // Every like pointing at this post, newest first because _id is sorted descending.
        List<LikesModel> likes = realm.where(LikesModel.class).equalTo("to_id", postId)
                .findAllSorted("_id", Sort.DESCENDING);
        // With no likes the counter reads "0 likes" and the likers line is hidden.
        if (likes.size() != 0) {
            // The counter always shows the full like count, even when the names are hidden.
            showLikeCount(String.valueOf(likes.size()));
            // The likes are copied into a standalone RealmList before their names are joined.
            RealmList<LikesModel> lastLikes = new RealmList<>();
            // Names are listed only for 1 to 3 likes. With 4 or more, for example 5, only "5
            // likes" is shown and the likers line is GONE.
            if (likes.size() <= 3) {
                for (int i = 0; i < likes.size(); i++) {
                    lastLikes.add(likes.get(i));
                }
                lastLikesList.setVisibility(View.VISIBLE);
                StringBuilder likersBuilder = new StringBuilder();
                for (LikesModel like : lastLikes) {
                    // A like whose from id equals the stored user id is shown as "You". Each name
                    // is followed by " ,", so two likes from "sam" and the current user, newest
                    // first, build "sam ,You ," before removeLastComma is applied.
                    likersBuilder.append(like.getFromId() == PreferenceManager.getUserId(feedAdapter.activity)
                            ? "You" : like.getUsername()).append(" ,");
                }
                String likers = UtilsString.removeLastComma(likersBuilder.toString());
                lastLikesList.setText(likers);
                lastLikesList.setTypeface(AppHelper.getTypeface(feedAdapter.activity, "Futura"));
            } else {
                lastLikesList.setVisibility(View.GONE);
            }
        } else {
            lastLikesList.setVisibility(View.GONE);
            showLikeCount("0");
        }
        // Closes only if the instance is still open.
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Showing the offline state of a post that is not uploaded yet
     * */
    void showOffline() {
        // Shows the offline banner and retry button for a post that has not reached the server.
        createdOffline.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
        // Media views are disabled so an unuploaded post can neither open the player nor take part
        // in the double tap like on feedImage.
        feedVideoPlayBtn.setEnabled(false);
        feedImage.setEnabled(false);
        feedVideoPlayBtn.setClickable(false);
        feedImage.setClickable(false);
    }

    /**
     * Tints the indeterminate drawables of both upload progress bars with the app's dark colour.
     * It runs in the constructor and again on each retry.
     */
    private void tintProgressBars() {
        mProgressUploadInitial.getIndeterminateDrawable().setColorFilter(AppHelper
                .getColor(feedAdapter.activity, R
                        .color.default_app_color_dark), PorterDuff.Mode.SRC_IN);
        mProgressUpload.getIndeterminateDrawable().setColorFilter(AppHelper
                .getColor(feedAdapter.activity, R
                        .color.default_app_color_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Showing the post body with clickable hashtags and mentions
     * */
    final void showBody(String body) {
        // The spans are laid over a SpannableString copy of the body, and the whole string is then
        // set on feedBody.
        SpannableString spannableString = new SpannableString(body);

        // Each entry is cast to an int[] below; index 0 is used as the span start and index 1 as
        // the span end.
        ArrayList hashIndexes = UtilsString.findTagRanges(body, '#');
        ArrayList userIndexes = UtilsString.findTagRanges(body, '@');

        for (int i = 0; i < hashIndexes.size(); i++) {
            int[] ints = (int[]) hashIndexes.get(i);
            int start = ints[0];
            int end = ints[1];
            // One new HashTagSpan per range, set with flags 0.
            spannableString.setSpan(new HashTagSpan(feedAdapter.activity), start, end, 0);
        }
        for (int i = 0; i < userIndexes.size(); i++) {
            int[] ints = (int[]) userIndexes.get(i);
            int start = ints[0];
            int end = ints[1];
            // Mention ranges get a MentionSpan the same way.
            spannableString.setSpan(new MentionSpan(feedAdapter.activity), start, end, 0);
        }
        feedBody.setText(spannableString);
        feedBody.setTypeface(AppHelper.getTypeface(feedAdapter.activity, "Futura"));
        // LinkMovementMethod is what lets a TextView pass taps to clickable spans in its text.
        feedBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Showing the like count
     * */
    private void showLikeCount(String likesCounter) {
        // Appends " likes" to the given count, so "3" becomes "3 likes".
        likeCounter.setText(likesCounter.concat(" likes"));
        likeCounter.setTypeface(AppHelper.getTypeface(feedAdapter.activity, "Futura"));
    }

    /**
     * Showing the last comments
     * */
    final void showLastComments(RealmList<CommentsModel> last2Comments) {
        // Each call makes the list visible and gives it a new vertical LinearLayoutManager and a
        // new adapter, so a reused holder never keeps the previous post's comments.
        lastCommentList.setVisibility(View.VISIBLE);
        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(feedAdapter.activity);
        commentsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lastCommentList.setLayoutManager(commentsLayoutManager);
        // CommentsResumeAdapter lists the comments passed in by the caller.
        CommentsResumeAdapter commentsAdapter = new CommentsResumeAdapter(feedAdapter.activity,
                last2Comments);
        lastCommentList.setAdapter(commentsAdapter);
    }

    /**
     * Hides the image, the video container, the views counter and its icon, the volume icon and
     * both time labels. Nothing in this method shows them again.
     */
    final void hideMedia() {
        feedImage.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        viewsCounter.setVisibility(View.GONE);
        viewsCounterIcon.setVisibility(View.GONE);
        img_vol.setVisibility(View.GONE);
        videoTimeTotal.setVisibility(View.GONE);
        videoTime.setVisibility(View.GONE);
    }


    /**
     * Starting the upload of the post file
     * */
    private void startUpload(FeedsModel feed, UploadFeedFilesHelper uploadHelper, String selector) {

        // Captured as a final local so it can be passed into the task objects created below.
        final int postId = feed.getId();

        // Only "image" and "video" start a task; any other selector falls to default and does
        // nothing.
        switch (selector) {
            case "image":

                // Initiates the asynctask to start the upload progress
                new HomeFeedAdapter$HomeFeedsViewHolder$5
                        (this, uploadHelper, postId, selector).execute();

                break;
            case "video":

                File videoThumbFile = new File(feed.getThumbnail());
                RequestBody videoThumbRequestBody = RequestBody
                        .create(MediaType.parse("image/*"), videoThumbFile);

                new HomeFeedAdapter$HomeFeedsViewHolder$6
                        (this, uploadHelper, videoThumbRequestBody, postId, feed, selector)
                        .execute();


                break;
            default:
                break;
        }
    }

    /**
     * Undoes showOffline: hides the offline banner and retry button and enables tapping of the
     * media views again.
     */
    final void showOnline() {
        createdOffline.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        feedVideoPlayBtn.setEnabled(true);
        feedImage.setEnabled(true);
        feedVideoPlayBtn.setClickable(true);
        feedImage.setClickable(true);
    }

    final void publishPost(FeedsModel feed) {
        // Id of the local offline post, kept so that entry can be removed once the server returns
        // the published copy.
        final int postId = feed.getId();
        final PublishModel publishModel = new PublishModel();
        publishModel.setBody(feed.getBody());
        // Media fields are filled by post type. Any type other than image or video clears all
        // three, so only text, link, place and privacy are sent.
        switch (feed.getType()) {
            case "image":
                publishModel.setImage(feed.getFile());
                break;
            case "video":
                publishModel.setVideo(feed.getFile());
                publishModel.setThumbnail(feed.getThumbnail());
                break;
            default:
                publishModel.setVideo(null);
                publishModel.setThumbnail(null);
                publishModel.setImage(null);
                break;
        }

        // Link, place and privacy are copied for every type.
        publishModel.setLink(feed.getLink());
        publishModel.setPlace(feed.getPlace());
        publishModel.setPrivacy(feed.getPrivacy());

        // On success the offline entry is removed by its old id and the server's copy is put at
        // the top. The list then scrolls to position 0 so the new post is visible, and the
        // progress and offline state are cleared. On any error showUploadError brings back the
        // retry button.
        APIHelper.getFeedService().publishFeed(publishModel).subscribe(publishedFeed -> {
            // Replacing the offline post with the published one
            feedAdapter.removeFeed(postId);
            feedAdapter.prependFeed(publishedFeed);
            feedAdapter.recyclerView.scrollToPosition(0);
            hideUploadProgress();
            showOnline();
        }, throwable -> showUploadError());
    }

    /**
     * Removing upload progress state
     * */
    final void hideUploadProgress() {
        // Hides both upload progress bars and the "finishing up" label.
        mProgressUpload.setVisibility(View.GONE);
        finishingUp.setVisibility(View.GONE);
        mProgressUploadInitial.setVisibility(View.GONE);
    }

    /**
     * Showing the upload failure and the retry button
     * */
    void showUploadError() {
        // Progress views are hidden first so the spinner and the retry button are never shown
        // together.
        hideUploadProgress();
        retryBtn.setVisibility(View.VISIBLE);
        // Shows a snackbar with a resource string, anchored to a view looked up in the activity by
        // resource id.
        AppHelper.showSnackbar(feedAdapter.activity, feedAdapter.activity.findViewById(2131296770),
                feedAdapter.activity.getString(2131689874), 2131099756);
    }

    /**
     * Showing the like or the unlike button depending on the post state
     * */
    void updateLikeButtons(FeedsModel feed) {
        // feedLike is the button shown while the post is liked, and feedUnlike while it is not;
        // exactly one of the two is visible after this call.
        if (feed.isLiked()) {
            feedLike.setVisibility(View.VISIBLE);
            feedUnlike.setVisibility(View.GONE);
        } else {
            feedLike.setVisibility(View.GONE);
            feedUnlike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adding or removing a like from a post
     * */
    private void toggleLike(FeedsModel feed, boolean animate) {
        // Captured for the network calls and the Realm queries inside the lambdas.
        final int postId = feed.getId();

        // The direction comes from the post's current liked flag: a liked post is unliked,
        // otherwise it is liked.
        if (feed.isLiked()) {
            // The buttons are swapped at once, before the server answers.
            feedLike.setVisibility(View.GONE);
            feedUnlike.setVisibility(View.VISIBLE);
            // The visible button is disabled until a response arrives, so repeated taps cannot
            // send a second request.
            feedUnlike.setEnabled(false);
            APIHelper.getFeedService().unlikeFeed(postId).subscribe(
                    feedsResponse -> {
                        // Re-enabled on any response, successful or not.
                        feedUnlike.setEnabled(true);
                        // A response that is not a success only logs. Realm is left untouched and
                        // the swapped buttons stay as they are.
                        if (feedsResponse.isSuccess()) {
                            AppHelper.logDebug();
                            Realm realm = SocApplication.getRealm();
                            // The local copy is updated in an async transaction. The post is
                            // fetched again from the server only after that transaction succeeds,
                            // so refreshFeed runs after the local like flag has changed.
                            realm.executeTransactionAsync(realmTransaction -> {
                                FeedsModel feedsModel = realmTransaction.where(FeedsModel.class)
                                        .equalTo("_id", postId).findFirst();
                                // Clears the local liked flag on the stored copy of the post.
                                feedsModel.setLiked(false);
                                // The current user's LikesModel for this post is deleted if one
                                // exists, so showLikes counts one fewer like.
                                if (realmTransaction.where(LikesModel.class)
                                        .equalTo("from_id", PreferenceManager.getUserId(feedAdapter.activity))
                                        .equalTo("to_id", postId).count() != 0L) {
                                    LikesModel likesModel = realmTransaction.where(LikesModel.class)
                                            .equalTo("from_id", PreferenceManager.getUserId(feedAdapter.activity))
                                            .equalTo("to_id", postId).findFirst();
                                    if (likesModel != null) {
                                        likesModel.deleteFromRealm();
                                    }
                                } else {
                                    AppHelper.logDebug();
                                }
                                // Writes the changed post back within the same transaction.
                                realmTransaction.copyToRealmOrUpdate(feedsModel);
                            }, () -> APIHelper.getFeedService().fetchFeed(postId).subscribe(
                                    updatedFeed -> feedAdapter.refreshFeed(updatedFeed.getId()),
                                    throwable -> {
                                        throwable.getMessage();
                                        AppHelper.logDebug();
                                    }), throwable -> {
                                throwable.getMessage();
                                AppHelper.logDebug();
                            });
                            realm.close();
                        } else {
                            AppHelper.logDebug();
                        }
                    }, throwable -> {
                        // On a network error the button is re-enabled and the buttons are reset
                        // from feed.isLiked(). The liked flag is only changed after a success, so
                        // this undoes the early swap.
                        feedUnlike.setEnabled(true);
                        updateLikeButtons(feed);
                        throwable.getMessage();
                        AppHelper.logDebug();
                    });
        } else {

            // animate is true only when onClick comes from the double tap on feedImage; the like
            // and unlike buttons pass false.
            if (animate) {
                Animation pushAnimation = AnimationUtils.loadAnimation(feedAdapter.activity, R
                        .anim.scale_animation);
                pushAnimation.reset();
                // The feedFileLike overlay is shown and played with the scale animation. It is
                // hidden again once the refetch finishes or fails, or when the like request
                // errors.
                feedFileLike.setVisibility(View.VISIBLE);
                feedFileLike.startAnimation(pushAnimation);
            } else {
                // Without animation the overlay is kept hidden.
                feedFileLike.setVisibility(View.GONE);
            }

            // Same early swap and button lock as the unlike branch, in the liked direction.
            feedLike.setVisibility(View.VISIBLE);
            feedUnlike.setVisibility(View.GONE);
            feedLike.setEnabled(false);

            APIHelper.getFeedService().likeFeed(postId).subscribe(
                    feedsResponse -> {
                        feedLike.setEnabled(true);
                        if (feedsResponse.isSuccess()) {
                            AppHelper.logDebug();
                            Realm realm = SocApplication.getRealm();
                            // Unlike the unlike branch, this transaction only sets the liked flag
                            // and adds no LikesModel row.
                            realm.executeTransactionAsync(realmTransaction -> {
                                FeedsModel feedsModel = realmTransaction.where(FeedsModel.class)
                                        .equalTo("_id", postId).findFirst();
                                feedsModel.setLiked(true);
                                realmTransaction.copyToRealmOrUpdate(feedsModel);
                            }, () -> APIHelper.getFeedService().fetchFeed(postId).subscribe(
                                    updatedFeed -> {
                                        feedAdapter.refreshFeed(updatedFeed.getId());
                                        // The overlay is removed once the refreshed post has been
                                        // requested from the adapter.
                                        feedFileLike.setVisibility(View.GONE);
                                    }, throwable -> {
                                        throwable.getMessage();
                                        AppHelper.logDebug();
                                        feedFileLike.setVisibility(View.GONE);
                                    }), throwable -> {
                                throwable.getMessage();
                                AppHelper.logDebug();
                            });
                            realm.close();
                        } else {
                            AppHelper.logDebug();
                        }
                    }, throwable -> {
                        // Restores the buttons from the unchanged flag and hides the overlay, as
                        // in the unlike error path.
                        feedLike.setEnabled(true);
                        updateLikeButtons(feed);
                        feedFileLike.setVisibility(View.GONE);
                        throwable.getMessage();
                        AppHelper.logDebug();
                    });
        }

    }

    /**
     * Setting the onClick events to the layout views
     * in order to show the User selected options <br>
     *
     * @param view Layout resource of the cardView
     */
    @Override
    public void onClick(View view) {
        // NO_POSITION is returned while the holder is being removed or its layout is pending;
        // returning here avoids reading feeds at index -1.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The post is read at click time from the adapter's current list, so it matches the row
        // even after items were added or removed.
        FeedsModel feed = this.feedAdapter.feeds.get(position);
        switch (view.getId()) {
            // The likes screen and both comment entries below all pass the post id under "postId"
            // and use the same transition animations.
            case R.id.lastLikesList:
                // Get an Intent to start the activity
                feedAdapter.intent = new Intent(feedAdapter.activity,
                        LikesActivity.class);
                // Put the post id
                feedAdapter.intent.putExtra("postId", feed.getId());
                // The Intent is kept in the adapter's shared intent field before starting the
                // activity.
                feedAdapter.activity.startActivity(feedAdapter.intent);
                // Adding animations on activity transition
                feedAdapter.activity.overridePendingTransition(R.anim
                        .fade_in_center_activity, R.anim.activity_slide_out_left);
                break;
            // "See comments" and the comment button open CommentsActivity in the same way.
            case R.id.feedSeeComments:
                // Get an Intent to start the activity
                feedAdapter.intent = new Intent(feedAdapter.activity, CommentsActivity.class);
                // Put the post id
                feedAdapter.intent.putExtra("postId", feed.getId());
                feedAdapter.activity.startActivity(feedAdapter.intent);
                // Adding animations on activity transition
                feedAdapter.activity.overridePendingTransition(R.anim
                        .fade_in_center_activity, R.anim.activity_slide_out_left);
                break;
            case R.id.feedComment:
                // Get an Intent to start the activity
                feedAdapter.intent = new Intent(feedAdapter.activity, CommentsActivity.class);
                // Put the post id
                feedAdapter.intent.putExtra("postId", feed.getId());
                feedAdapter.activity.startActivity(feedAdapter.intent);
                // Adding animations on activity transition
                feedAdapter.activity.overridePendingTransition(R.anim
                        .fade_in_center_activity, R.anim.activity_slide_out_left);
                break;
            // The retry button hands the post to retryUpload.
            case R.id.retryBtn:
                retryUpload(feed);
                break;
            // A post for which isValid() is false is not acted on; a RefreshFeeds event is posted
            // instead.
            case R.id.feedLike:
                if (!feed.isValid()) {
                    EventBus.getDefault().post(new Pusher("RefreshFeeds"));
                    return;
                }
                toggleLike(feed, false);
                break;
            // Double tap detection: a tap at 1000 ms stores 1000. A tap at 1300 ms passes 1000 +
            // 500 > 1300, so it likes the post with animation if not already liked, and returns
            // without storing a new time. A tap at 1600 ms fails the check and stores 1600.
            // lastRefreshTime is static on HomeFeedAdapter, so taps on two different posts within
            // 500 ms also count as a double tap on the second.
            case R.id.feedImage:
                // Check if the post is still valid
                if (!feed.isValid()) {
                    EventBus.getDefault().post(new Pusher("RefreshFeeds"));
                    return;
                } else if (HomeFeedAdapter.lastRefreshTime + 500L >
                        System.currentTimeMillis()) {
                    // A second tap within 500 ms likes the post
                    if (!feed.isLiked()) {
                        // The second tap only ever likes; an already liked post is left as it is.
                        toggleLike(feed, true);
                    }
                    return;
                }
                // Remembering the tap time to detect a double tap
                HomeFeedAdapter.lastRefreshTime = System
                        .currentTimeMillis();
                // A single tap on the image does nothing beyond recording the time.
                break;
            case R.id.feedUnlike:
                // Check if the post is still valid
                if (!feed.isValid()) {
                    EventBus.getDefault().post(new Pusher(
                            "RefreshFeeds"));
                    return;
                }
                // Unliking follows the same validity check and then the same toggleLike call as
                // liking.
                toggleLike(feed, false);
                break;
            // The player opens only for a valid post whose file is non-null and whose type is
            // "video"; any other post does nothing here.
            case R.id.feedVideoPlayBtn:
                // Check if the post is still valid
                if (feed.isValid()) {
                    // Check if the post has a video
                    if (feed.getFile() != null &&
                            feed.getType().equals("video")) {
                        feedAdapter.intent = new Intent(feedAdapter.activity, VideoPlayerActivity
                                .class);
                        // The file and thumbnail values are passed as "videoUrl" and
                        // "videoThumbUrl".
                        feedAdapter.intent.putExtra("videoUrl", feed.getFile());
                        feedAdapter.intent.putExtra("videoThumbUrl", feed.getThumbnail());
                        // Adding transitions to the new Activity
                        feedAdapter.activity.startActivity(feedAdapter.intent);
                        feedAdapter.activity.overridePendingTransition(R.anim
                                .fade_in_center_activity, R.anim.activity_slide_out_left);
                    }
                }
                break;
            // The link opens through ACTION_VIEW; if no activity can handle it, the
            // ActivityNotFoundException is caught and only logged.
            case R.id.feedLink:
                try {
                    final Uri webpage = Uri.parse(feed.getLink());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    feedAdapter.activity.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    e.getMessage();
                    AppHelper.logDebug();
                }
                break;
            // Both ids post a "checkProfile" event carrying the post author's user id.
            case R.id.userImage:
            case R.id.username:
                EventBus.getDefault().post(new Pusher(feed.getUserId(),
                        "checkProfile"));
                break;
            // The options dialog gets the post id, and a post for which isValid() is false
            // triggers a feed refresh instead.
            case R.id.optionsBtn:
                // Check if the post is still valid
                if (feed.isValid()) {

                    Intent postDialog = new Intent(feedAdapter.activity, PostDialogActivity.class);
                    postDialog.putExtra("postId", feed.getId());

                    // Get an Intent to start the activity
                    feedAdapter.activity.startActivity(postDialog);

                    // Adding animations on activity transition
                    feedAdapter.activity.overridePendingTransition(R.anim
                            .grow_fade_in_center, R.anim.fade_out_center);
                } else {
                    EventBus.getDefault().post(new Pusher("RefreshFeeds"));
                }
                break;
            default:
        }
    }

    /**
     * Retrying the upload process after user tap the retry button
     * */
    void retryUpload(FeedsModel feed) {
        // Puts the card in the uploading state: retry hidden, progress bars re-tinted, initial
        // spinner visible and indeterminate.
        retryBtn.setVisibility(View.GONE);

        // Tinting post upload progressBar
        tintProgressBars();

        mProgressUploadInitial.setVisibility(View.VISIBLE);
        mProgressUploadInitial.setIndeterminate(true);

        // A post already marked uploaded stops here, after the progress state has been shown.
        if (feed.isUploaded()) {
            return;
        }

        // A file value equal to the string "null" means the post has no media to upload, so it
        // goes straight to publishPost.
        if (!feed.getFile().equals("null")) {
            try {

                String type = "null";

                // Only image and video types are mapped here. For any other post type, type stays
                // "null" and the switch below shows the upload error.
                if (feed.getFile() != null && feed.getType().equals("image")) {
                    type = "image";
                } else if (feed.getFile() != null && feed.getType().equals("video")) {
                    type = "video";
                }

                // The switch runs on the mapped type, so only the image and video cases create a
                // helper and call startUpload.
                switch (type) {
                    case "audio":

                        File audioFile = new File(feed.getFile());
                        uploadHelper = new UploadFeedFilesHelper(audioFile, uploadCallbacks,
                                "audio/*" , type);
                        startUpload(feed, uploadHelper, "audio");
                        break;

                    case "image":

                        // The helper gets the local file, the shared callbacks, a wildcard MIME
                        // type and the type. It is stored in the uploadHelper field and passed to
                        // startUpload with the matching selector.
                        File imageFile = new File(feed.getFile());
                        uploadHelper = new UploadFeedFilesHelper(imageFile, uploadCallbacks,
                                "image/*", type);
                        startUpload(feed, uploadHelper, "image");

                        break;

                    case "video":

                        File videoFile = new File(feed.getFile());
                        uploadHelper = new UploadFeedFilesHelper(videoFile, uploadCallbacks,
                                "video/*", type);
                        startUpload(feed, uploadHelper, "video");
                        break;

                    case "document":

                        File documentFile = new File(feed.getFile());
                        uploadHelper = new UploadFeedFilesHelper(documentFile,
                                uploadCallbacks, "application/pdf", type);
                        startUpload(feed, uploadHelper, "document");
                        break;

                    default:
                        // Any type left as "null" ends in the upload error with the retry button
                        // shown.
                        showUploadError();
                        break;
                }

            } catch (Exception e) {
                // Any exception while building the helper or starting the upload is logged and
                // shown as an upload error, so the retry button comes back.
                AppHelper.logDebug();
                showUploadError();
            }
        } else {
            publishPost(feed);
        }
    }
}
