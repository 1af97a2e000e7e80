/*
 * Shows a single post on screen and handles likes, comments, links, video playback and double-tap
 * liking for it. onCreate binds the views, registers on EventBus, starts a FeedsPresenter and sets
 * the title from the "type" extra. bindPost stores the post in a field and calls updateViews,
 * which fills every view from that post and from the comments stored in Realm. toggleLike calls
 * the feed API, updates Realm in an async transaction, fetches the post again and then calls
 * refreshPost. refreshPost re-renders the screen and posts an "updatePosts" event. The post field
 * is null until bindPost runs, and updateViews skips all content while it is null.
 */
package com.k9.snaphub.activities.posts;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.activities.media.VideoPlayerActivity;
import com.k9.snaphub.adapters.recyclerview.posts.CommentsResumeAdapter;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.editTextHelper.HashTagSpan;
import com.k9.snaphub.helpers.editTextHelper.MentionSpan;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.presenters.posts.FeedsPresenter;
import com.k9.snaphub.ui.CustomProgressView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the click listener for most post views, and onClick routes each tap by view
 * id.
 */
public class SinglePostActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Timestamp of the last single tap on the post image, used to detect a double tap. It is
     * static, so every instance of this activity shares it.
     */
    private static long lastClickTime = 0;
    /**
     * The post being shown. It is null until bindPost assigns it, and updateViews, refreshPost and
     * onClick all read it from here.
     */
    private FeedsModel post;

    /**
     * In-memory bitmap cache created in onCreate. ImageLoader.getCachedImage and
     * ImageLoader.saveImage both use it, so images loaded once can be reused when updateViews runs
     * again.
     */
    MemoryCache memoryCache;

    @BindView(R.id.postTitle) TextView title;
    @BindView(R.id.postsSwipeContainer) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar) CustomProgressView progressBarLoad;

    @BindView(R.id.userImage) ImageView userImage;
    @BindView(R.id.userName) TextView username;
    @BindView(R.id.optionsBtn) ImageView optionsBtn;

    @BindView(R.id.postDate) TextView feedDate;
    @BindView(R.id.place) TextView feedPlace;

    @BindView(R.id.feedImage) ImageView feedImage;
    @BindView(R.id.feedThumbnailImage) ImageView feedThumbnail;
    @BindView(R.id.layoutVideo) FrameLayout videoLayout;
    @BindView(R.id.feedPlayVideoBtn) ImageButton feedVideoPlayBtn;
    @BindView(R.id.feedBody) TextView feedBody;
    @BindView(R.id.feedLink) TextView feedLink;
    @BindView(R.id.feedLikeBtnLayout) ImageButton feedLike;
    @BindView(R.id.feedFileLike) ImageButton feedFileLike;
    @BindView(R.id.feedUnlikeBtnLayout) ImageButton feedUnlike;

    @BindView(R.id.seeComments) TextView feedSeeComments;
    @BindView(R.id.feedCommentBtnLayout) TextView feedComment;
    @BindView(R.id.lastCommentsList) RecyclerView lastCommentList;

    @BindView(R.id.lastLikesList) TextView lastLikesList;
    @BindView(R.id.likeCounter) TextView likeCounter;

    @BindView(R.id.videoViewsCount) TextView viewsCounter;
    @BindView(R.id.videoViewsCounter) ImageView viewsCounterIcon;

    /**
     * Created and initialised in onCreate and released in onDestroy. The swipe-to-refresh gesture
     * calls its refresh method.
     */
    FeedsPresenter presenter;

    public static void logError(Throwable e){
        AppHelper.logDebug();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_post);
        // Binds every @BindView field, so it must run before any of those views is used below.
        ButterKnife.bind(this);
        memoryCache = new MemoryCache();

        // Registered here and unregistered in onDestroy. While registered, Pusher events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        presenter = new FeedsPresenter(this);
        presenter.initialize();

        // Chooses the title from the "type" extra. "image" and "video" each have their own string,
        // and a missing or null extra gets the generic title. Any other non-null value leaves the
        // title as the layout sets it.
        if(getIntent().hasExtra("type")){
            if(getIntent().getStringExtra("type") != null){
                if(getIntent().getStringExtra("type").equals("image")) {
                    title.setText(R.string.image_post);
                } else if (getIntent().getStringExtra("type").equals("video")){
                    title.setText(R.string.video_post);
                }
            } else {
                title.setText(R.string.post_title);
            }
        } else {
            title.setText(R.string.post_title);
        }

        // Each text view gets the same "Futura" typeface from AppHelper.getTypeface.
        title.setTypeface(AppHelper.getTypeface(this, "Futura"));
        username.setTypeface(AppHelper.getTypeface(this, "Futura"));
        feedBody.setTypeface(AppHelper.getTypeface(this, "Futura"));
        feedSeeComments.setTypeface(AppHelper.getTypeface(this, "Futura"));
        lastLikesList.setTypeface(AppHelper.getTypeface(this, "Futura"));
        viewsCounter.setTypeface(AppHelper.getTypeface(this, "Futura"));
        likeCounter.setTypeface(AppHelper.getTypeface(this, "Futura"));
        feedDate.setTypeface(AppHelper.getTypeface(this, "Futura"));
        feedLink.setTypeface(AppHelper.getTypeface(this, "Futura"));
        feedPlace.setTypeface(AppHelper.getTypeface(this, "Futura"));

    }

    /**
     * Back button in the layout: closes the screen with a fade transition.
     */
    @OnClick(R.id.backBtn)
    public void onClose(){
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.release();
    }

    /**
     * EventBus calls methods with this name on the main thread. Only the "addNewComment" message
     * is handled: it re-renders the post so the comment preview is read from Realm again. Other
     * messages are ignored.
     */
    public void onEventMainThread(Pusher pusher) {
        switch (pusher.getMessage()) {
            case "addNewComment": {
                updateViews();
                break;
            }
        }
    }

    /**
     * Re-renders the whole screen from the post field. Click listeners are set on every call. When
     * post is null, only the listeners and the refresh callback are set and the views keep their
     * current content. The steps are the author header, then media, body, link, the last comments
     * from Realm, likes, view count and like state.
     */
    private void updateViews() {
        progressBarLoad.setProgress(-1);
        feedSeeComments.setOnClickListener(this);
        lastLikesList.setOnClickListener(this);
        feedImage.setOnClickListener(this);
        feedComment.setOnClickListener(this);
        userImage.setOnClickListener(this);
        feedLink.setOnClickListener(this);
        feedLike.setOnClickListener(this);
        feedUnlike.setOnClickListener(this);
        optionsBtn.setOnClickListener(this);

        //Video
        feedVideoPlayBtn.setOnClickListener(this);

        // Nothing below runs until bindPost has stored a post.
        if(post != null){
            if (post.getUserId() != null) {
                // Loads the author's 90 px profile preview through InstaImageLoader into a Glide
                // target. The target shows the placeholder when loading starts, the bitmap when it
                // is ready, and the error drawable when loading fails.
                InstaImageLoader.loadImage(this, EndPoints.BASE_URL + "image/profilePreview/" + post.getUserId() ,
                        new BitmapImageViewTarget(userImage) {
                            @Override
                            public final void onResourceReady(Bitmap obj, GlideAnimation<? super Bitmap> animation) {
                                super.onResourceReady(obj, animation);
                                userImage.setImageBitmap(obj);
                            }

                            @Override
                            public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
                                super.onLoadFailed(exception, errorDrawable);
                                userImage.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public final void onLoadStarted(Drawable placeholderDrawable) {
                                super.onLoadStarted(placeholderDrawable);
                                userImage.setImageDrawable(placeholderDrawable);
                            }
                        },
                        90);
            }

            if (post.getUsername() != null) {
                String name = post.getUsername();
                username.setText(name);
            }

            // Date and place are each hidden with GONE when absent, so they take no space in the
            // layout.
            if (post.hasDate()){
                feedDate.setVisibility(View.VISIBLE);
                String date = post.getDate();
                feedDate.setText(date);
            } else {
                feedDate.setVisibility(View.GONE);
            }

            if (post.getPlace() != null){
                feedPlace.setVisibility(View.VISIBLE);
                String place = post.getPlace();
                feedPlace.setText(place);
            }else {
                feedPlace.setVisibility(View.GONE);
            }

            // Media is shown only when a media URL exists. The type string chooses the branch, and
            // an unknown type or a missing URL hides all media views and the view counter.
            if(post.getMediaUrl() != null) {
                switch(post.getMediaType()) {
                    case "image":
                        // The view counter appears only for a non-null count other than "0". For
                        // example, "0" keeps it at its current visibility, while "12" shows it.
                        if(post.getViewsCount() != null && !post.getViewsCount().equals("0")) {
                            viewsCounter.setVisibility(View.VISIBLE);
                            viewsCounterIcon.setVisibility(View.VISIBLE);
                        }
                        // Copied into final locals because the nested Picasso callbacks below need
                        // them.
                        final int postId = post.getId();
                        final String imageName = post.getMediaUrl();
                        feedImage.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        // Looks the image up in memoryCache by name and post id first. A hit is
                        // shown at once, without the progress bar or a network request.
                        Bitmap cachedImage = ImageLoader.getCachedImage(
                                memoryCache,
                                imageName,
                                this,
                                postId,
                                "ur",
                                "rfd"
                        );

                        if (cachedImage != null) {
                            feedImage.setImageBitmap(cachedImage);
                        } else {
                            progressBarLoad.setVisibility(View.VISIBLE);
                            // On a cache miss, images load in two stages. First a placeholder is
                            // fetched, blurred and resized to 50x50. Only after it succeeds is the
                            // full image requested into the same view.
                            String imageLower = EndPoints.BASE_URL + "image/postImageHolder/" + imageName;
                            final Drawable ex = AppHelper.getDrawable(this, R.drawable.exclamation);
                            Picasso
                                    .with(this)
                                    .load(imageLower)
                                    .transform(new BlurTransformation(this))
                                    .centerCrop()
                                    .error(ex)
                                    .resize(50,50)
                                    .into(feedImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // Full image at 500x500. noPlaceholder keeps the
                                            // blurred preview visible until the full image
                                            // replaces it.
                                            Picasso
                                                    .with(SinglePostActivity.this)
                                                    .load(EndPoints.BASE_URL + "image/postImage/" + imageName)
                                                    .centerCrop()
                                                    .resize(500, 500)
                                                    .noPlaceholder()
                                                    .into(feedImage, new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            progressBarLoad.setVisibility(View.GONE);
                                                            // Stores the full image in the cache under its name
                                                            // and post id, so the next updateViews finds it in
                                                            // the getCachedImage lookup above.
                                                            ImageLoader.saveImage(
                                                                    memoryCache,
                                                                    EndPoints.BASE_URL + "image/postImage/"
                                                                            + imageName,
                                                                    imageName,
                                                                    SinglePostActivity.this,
                                                                    postId,
                                                                    "ur",
                                                                    "rfd"
                                                            );
                                                        }
                                                        // Each failure path shows the exclamation drawable
                                                        // and hides the progress bar. This covers a failure
                                                        // of either stage.
                                                        @Override
                                                        public void onError() {
                                                            feedImage.setImageDrawable(ex);
                                                            progressBarLoad.setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                        // A failed blurred preview stops the chain here, so the
                                        // full image is never requested.
                                        @Override
                                        public void onError() {
                                            feedImage.setImageDrawable(ex);
                                            progressBarLoad.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        break;
                    // Same two-stage flow as the image branch, but it uses the video thumbnail
                    // name and URLs. The result goes into feedThumbnail inside the video layout,
                    // and feedImage is hidden.
                    case "video":
                        if(post.getViewsCount() != null && !post.getViewsCount().equals("0")) {
                            viewsCounter.setVisibility(View.VISIBLE);
                            viewsCounterIcon.setVisibility(View.VISIBLE);
                        }
                        final String videoName = post.getVideoThumbUrl();
                        final int postId1 = post.getId();
                        feedImage.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        Bitmap cachedImage2 = ImageLoader.getCachedImage(
                                memoryCache,
                                videoName,
                                this,
                                postId1,
                                "ur",
                                "rfd"
                        );

                        if (cachedImage2 != null) {
                            feedThumbnail.setImageBitmap(cachedImage2);
                        } else {
                            progressBarLoad.setVisibility(View.VISIBLE);
                            String imageLower = EndPoints.BASE_URL + "video/postVideoThumbnailHolder/" + videoName;
                            final Drawable ex = AppHelper.getDrawable(this, R.drawable.exclamation);
                            Picasso
                                    .with(this)
                                    .load(imageLower)
                                    .transform(new BlurTransformation(this))
                                    .centerCrop()
                                    .error(ex)
                                    .resize(50,50)
                                    .into(feedThumbnail, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // This second-stage load uses the application context,
                                            // while the image branch uses the activity.
                                            Picasso
                                                    .with(getApplicationContext())
                                                    .load(EndPoints.BASE_URL + "video/postVideoThumbnail/" + videoName)
                                                    .centerCrop()
                                                    .resize(500, 500)
                                                    .noPlaceholder()
                                                    .into(feedThumbnail, new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            progressBarLoad.setVisibility(View.GONE);
                                                            ImageLoader.saveImage(
                                                                    memoryCache,
                                                                    EndPoints.BASE_URL + "video/postVideoThumbnail/"
                                                                            + videoName,
                                                                    videoName,
                                                                    SinglePostActivity.this,
                                                                    postId1,
                                                                    "ur",
                                                                    "rfd"
                                                            );
                                                        }
                                                        @Override
                                                        public void onError() {
                                                            feedThumbnail.setImageDrawable(ex);
                                                            progressBarLoad.setVisibility(View.GONE);
                                                        }
                                                    });
                                        }
                                        @Override
                                        public void onError() {
                                            feedThumbnail.setImageDrawable(ex);
                                            progressBarLoad.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        break;
                    default:
                        hideMediaViews();
                }
            } else {
                hideMediaViews();
            }

            // Body text is styled by highlightBody so that hashtags and mentions get their own
            // spans.
            if (post.getBody() != null) {
                feedBody.setVisibility(View.VISIBLE);
                highlightBody(post.getBody());
            } else {
                feedBody.setVisibility(View.GONE);
            }

            if(post.getLink() != null) {
                feedLink.setVisibility(View.VISIBLE);
                // The link goes through UtilsString.toSpannable with the "FOR_TEXT" mode before it
                // is shown as spannable text.
                CharSequence sequence = UtilsString.toSpannable(post.getLink(), SinglePostActivity.this, "FOR_TEXT");
                feedLink.setText(sequence, TextView.BufferType.SPANNABLE);
            } else {
                feedLink.setVisibility(View.GONE);
            }

            // The Realm instance is closed in both branches below, once the comment preview list
            // has been built.
            final Realm realm = SocApplication.getRealm();

            /* Comments */
            List<CommentsModel> resultComments = realm
                    .where(CommentsModel.class)
                    .equalTo("to_id", post.getId())
                    .findAllSorted("_id", Sort.ASCENDING);
            // Comments for this post are queried by to_id and sorted by ascending _id, so the
            // entries at the end of the list have the highest _id.
            if(resultComments.size() != 0) {
                final RealmList<CommentsModel> lastComments = new RealmList<>();
                CommentsModel comment;

                /** Show last three comments else show 2 or 1 **/
                if(resultComments.size() > 3) {
                    // With more than three comments, the last three are taken and "see comments"
                    // is shown. For example, 5 results give indices 2, 3 and 4.
                    comment = resultComments.get(resultComments.size() - 3);
                    lastComments.add(comment);

                    comment = resultComments.get(resultComments.size() - 2);
                    lastComments.add(comment);

                    comment = resultComments.get(resultComments.size() - 1);
                    lastComments.add(comment);

                    feedSeeComments.setVisibility(View.VISIBLE);
                    showLastComments(lastComments);
                } else {
                    // With two or three comments, only the last two are taken. For example, 3
                    // results give indices 1 and 2, and 2 results give indices 0 and 1. A single
                    // comment gives index 0. "See comments" stays hidden in all these cases.
                    if(resultComments.size() >= 2) {
                        comment = resultComments.get(resultComments.size() - 2);
                        lastComments.add(comment);

                        comment = resultComments.get(resultComments.size() - 1);
                        lastComments.add(comment);
                    } else if(resultComments.size() > 0){
                        comment = resultComments.get(resultComments.size() - 1);
                        lastComments.add(comment);
                    }

                    feedSeeComments.setVisibility(View.GONE);
                    showLastComments(lastComments);
                }
                if(!realm.isClosed())realm.close();
            } else {
                // With no comments, both the preview list and the "see comments" link are hidden.
                feedSeeComments.setVisibility(View.GONE);
                lastCommentList.setVisibility(View.GONE);
                lastCommentList.setVisibility(View.GONE);
                if(!realm.isClosed())realm.close();
            }
            /** End comments **/

            if(post.getLikes() != null && post.getLikes().size() != 0) {

                setLikeCountText(String.valueOf(post.getLikes().size()));

                final RealmList<LikesModel> lastLikes = new RealmList<>();
                LikesModel like;
                // Names are listed only for one to three likes. For example, 2 likes list both
                // names, and 4 likes hide the name list and show only "4 likes".
                if(post.getLikes().size() <= 3){
                    for(int j = 0; j< post.getLikes().size(); j++) {
                        like = post.getLikes().get(j);
                        lastLikes.add(like);
                    }
                    showLastLikes(lastLikes);
                } else {
                    lastLikesList.setVisibility(View.GONE);
                }
            } else {
                lastLikesList.setVisibility(View.GONE);
                setLikeCountText("0");
            }

            // Shows the count with a " views" suffix, for example "12" becomes "12 views".
            if(post.getViewsCount() != null) {
                String currentViews = post.getViewsCount();
                viewsCounter.setText(currentViews.concat(" views"));
            }

            // feedLike is the button shown when the post is liked, and feedUnlike the one shown
            // when it is not.
            if(post.isLiked()) {
                feedLike.setVisibility(View.VISIBLE);
                feedUnlike.setVisibility(View.GONE);
            } else {
                feedLike.setVisibility(View.GONE);
                feedUnlike.setVisibility(View.VISIBLE);
            }
        }

        // Set on every render. A swipe asks the presenter to refresh, and bindPost stops the
        // spinner once a post arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
    }

    /**
     * Entry point for new post data: it replaces the stored post, re-renders, and ends any running
     * swipe-refresh animation.
     */
    public final void bindPost(@NonNull FeedsModel post) {
        this.post = post;
        updateViews();
        if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Finds the '#' and '@' ranges with UtilsString.findTagRanges, where each range is an int[] of
     * start and end. It adds a HashTagSpan or a MentionSpan over each range.
     */
    private void highlightBody(@NonNull String postBody) {
        final SpannableString spannable = new SpannableString(postBody);
        final ArrayList<int[]> hashtags = UtilsString.findTagRanges(postBody, '#');
        final ArrayList<int[]> mentions = UtilsString.findTagRanges(postBody, '@');

        for (int i = 0; i < hashtags.size(); ++i) {
            final int[] hashtag = hashtags.get(i);
            final int start = hashtag[0];
            final int end = hashtag[1];
            spannable.setSpan(new HashTagSpan(this), start, end, 0);
        }

        for(int i = 0; i < mentions.size(); ++i){
            final int[] mention = mentions.get(i);
            final int start = mention[0];
            final int end = mention[1];
            spannable.setSpan(new MentionSpan(this), start, end, 0);
        }

        feedBody.setText(spannable);
        // LinkMovementMethod is required for clickable spans in a TextView to react to taps.
        feedBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLikeCountText(@NonNull String likeCount) {
        likeCounter.setText(likeCount.concat(" likes"));
    }

    /**
     * Builds a new vertical layout manager and adapter for the given comments on every call, so no
     * adapter state is kept between renders.
     */
    private void showLastComments(@NonNull RealmList<CommentsModel> lastComments) {
        lastCommentList.setVisibility(View.VISIBLE);
        lastCommentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CommentsResumeAdapter adapter = new CommentsResumeAdapter(this, lastComments);
        lastCommentList.setAdapter(adapter);
    }

    /**
     * Joins liker names into one line. The current user, matched by id from PreferenceManager,
     * appears as "You". Each entry is followed by " ," and the joined text goes through
     * UtilsString.removeLastComma before it is shown.
     */
    private void showLastLikes(@NonNull RealmList<LikesModel> lastLikes) {
        lastLikesList.setVisibility(View.VISIBLE);
        final StringBuilder userLikes = new StringBuilder();

        for(Iterator<LikesModel> iterator = lastLikes.iterator(); iterator.hasNext(); ) {
            final LikesModel like = iterator.next();
            if(like.getUserId() == PreferenceManager.getUserId(this)) {
                userLikes.append("You").append(" ,");
            } else {
                userLikes.append(like.getUsername()).append(" ,");
            }
        }

        String finalList = UtilsString.removeLastComma(userLikes.toString());
        lastLikesList.setText(finalList);
        lastLikesList.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    /**
     * Used when a post has no media or an unknown media type. It hides the image, the video layout
     * and both parts of the view counter.
     */
    private void hideMediaViews() {
        feedImage.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        viewsCounter.setVisibility(View.GONE);
        viewsCounterIcon.setVisibility(View.GONE);
    }

    /**
     * The direction is chosen from post.isLiked(), not from which button was tapped: a liked post
     * is unliked, otherwise it is liked. The UI switches state before the API answers. After the
     * server confirms, Realm is updated asynchronously, the post is fetched again and refreshPost
     * re-renders it. Errors are only logged.
     */
    private void toggleLike(@NonNull final FeedsModel post, final boolean isDouble) {
        final int id = post.getId();

        if (post.isLiked()) {
            // The button just made visible is disabled until the API answers. Both the success
            // path and the error path enable it again.
            feedUnlike.setEnabled(false);

            feedLike.setVisibility(View.GONE);
            feedUnlike.setVisibility(View.VISIBLE);

            APIHelper.getFeedService().unlikeFeed(id)
                    .subscribe(response -> {
                        feedUnlike.setEnabled(true);
                        if(response.getSuccess()) {
                            AppHelper.logDebug();
                            final Realm mRealm = SocApplication.getRealm();
                            mRealm.executeTransactionAsync(
                                    realm -> {
                                        // Inside the async transaction, the stored post is marked
                                        // not liked, and the current user's LikesModel row for
                                        // this post is deleted when the count query finds one.
                                        FeedsModel postModel = realm.where(FeedsModel.class)
                                                .equalTo("_id", id).findFirst();
                                        postModel.setLiked(false);
                                        long count = realm.where(LikesModel.class)
                                                .equalTo("from_id", PreferenceManager.getUserId(this))
                                                .equalTo("to_id", id).count();
                                        if(count != 0) {
                                            LikesModel likesModel =
                                                    realm.where(LikesModel.class)
                                                            .equalTo("from_id", PreferenceManager.getUserId(this))
                                                            .equalTo("to_id", id).findFirst();
                                            if(likesModel != null)likesModel.deleteFromRealm();
                                        } else {
                                            AppHelper.logDebug();
                                        }
                                        // The fetchFeed call starts only from the transaction's
                                        // success callback, so the refetch always follows the
                                        // local update.
                                        realm.copyToRealmOrUpdate(postModel);
                                    }, () -> APIHelper.getFeedService()
                                            .fetchFeed(id)
                                            .subscribe(
                                                    response1 ->
                                                            refreshPost(),
                                                    error -> {
                                                        String err =  error.getMessage();
                                                        AppHelper.logDebug();
                                                    }), throwable -> {

                                        String err =  throwable.getMessage();
                                        AppHelper.logDebug();
                                    }
                            );
                            // Closes this Realm instance right after the async transaction is
                            // queued.
                            mRealm.close();
                        } else {
                            AppHelper.logDebug();
                        }
                    }, throwable -> {
                        feedUnlike.setEnabled(true);
                        String error = throwable.getMessage();
                        AppHelper.logDebug();
                    });
        } else {
            // isDouble comes from a double tap on the image. It plays the zoom animation on the
            // like overlay, while a button tap hides the overlay.
            if(isDouble) {
                Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
                zoomIn.reset();
                feedFileLike.setVisibility(View.VISIBLE);
                feedFileLike.startAnimation(zoomIn);
            } else {
                feedFileLike.setVisibility(View.GONE);
            }

            feedLike.setVisibility(View.VISIBLE);
            feedUnlike.setVisibility(View.GONE);

            feedLike.setEnabled(false);

            APIHelper.getFeedService().likeFeed(id)
                    .subscribe(response -> {
                        feedLike.setEnabled(true);
                        if(response.getSuccess()) {
                            AppHelper.logDebug();
                            final Realm mRealm = SocApplication.getRealm();
                            // The like path only sets liked to true on the stored post. Unlike the
                            // unlike path, it does not touch LikesModel rows.
                            mRealm.executeTransactionAsync(
                                    realm -> {
                                        FeedsModel postModel = realm
                                                .where(FeedsModel.class)
                                                .equalTo("_id", id).findFirst();

                                        postModel.setLiked(true);
                                        realm.copyToRealmOrUpdate(postModel);
                                    }, () -> APIHelper.getFeedService()
                                            .fetchFeed(id)
                                            .subscribe(
                                                    response1 -> {
                                                        // After the refetch, success or failure, the overlay
                                                        // heart from a double tap is hidden.
                                                        refreshPost();
                                                        feedFileLike.setVisibility(View.GONE);
                                                    }, error -> {
                                                        String err =  error.getMessage();
                                                        AppHelper.logDebug();
                                                        feedFileLike.setVisibility(View.GONE);
                                                    }), throwable -> {
                                        String err =  throwable.getMessage();
                                        AppHelper.logDebug();
                                    }
                            );
                            mRealm.close();
                        } else {
                            AppHelper.logDebug();
                        }
                    }, throwable -> {
                        feedLike.setEnabled(true);
                        String error = throwable.getMessage();
                        AppHelper.logDebug();
                    });
        }
    }

    /**
     * Re-renders from the stored post and posts an "updatePosts" Pusher with the presenter's post
     * id.
     */
    final void refreshPost() {
        /** This will populate the new post **/
        updateViews();
        EventBus.getDefault().post(new Pusher(presenter.getPostId(), "updatePosts"));
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. Most cases open another screen with the post id as the "postId"
        // extra.
        switch (v.getId()){
            // Double-tap detection on the post image, only for an available post. A tap within 500
            // ms of the stored time likes the post if it is not liked yet. Any later tap stores a
            // new time instead. For example, a tap at 1000 stores 1000, a tap at 1300 is under
            // 1500 and likes, and a tap at 1600 stores 1600.
            case R.id.feed_image: {

                if(post.isAvailable()) {
                    if(lastClickTime + 500 > System.currentTimeMillis()){
                        if(!post.isLiked()){
                            toggleLike(post, true);
                        }
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                }
                break;
            }
            case R.id.feed_see_all_comments: {
                Intent intent = new Intent(this, CommentsActivity.class);
                intent.putExtra("postId", post.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            }
            // Tapping the author's image or name posts a "checkProfile" event with the owner id
            // and closes this screen.
            case R.id.userImage: {
                EventBus.getDefault().post(new Pusher(post.getOwnerId(), "checkProfile"));
                finish();
                break;
            }
            case R.id.username: {
                EventBus.getDefault().post(new Pusher(post.getOwnerId(), "checkProfile"));
                finish();
                break;
            }
            case R.id.feed_comments_button: {
                Intent intent = new Intent(this, CommentsActivity.class);
                intent.putExtra("postId", post.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            }
            // Opens the link with ACTION_VIEW. When no installed app can handle the URI, the
            // ActivityNotFoundException is caught and logged, and nothing else happens.
            case R.id.feed_link: {
                try {
                    Uri uri = Uri.parse(post.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    String err = ex.getMessage();
                    AppHelper.logDebug();
                }
                break;
            }
            // The like and unlike buttons both call toggleLike, which chooses the direction from
            // the post's liked state.
            case R.id.feed_like_button: {
                /** if post like is visible then unlike post **/
                toggleLike(post, false);
                break;
            }
            case R.id.feed_unlike_button: {
                toggleLike(post, false);
                break;
            }
            case R.id.last_likes_list: {
                Intent intent = new Intent(this, LikesActivity.class);
                intent.putExtra("postId", post.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            }
            // The player opens only for an available post that has a media URL and the "video"
            // media type. It receives the video and thumbnail URLs.
            case R.id.feed_video_play_btn: {
                if (post.isAvailable() && post.getMediaUrl() != null) {
                    if (post.getMediaType().equals("video")) {
                        Intent intent = new Intent(this, VideoPlayerActivity.class);
                        intent.putExtra("videoUrl", post.getMediaUrl());
                        intent.putExtra("videoThumbUrl", post.getVideoThumbUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    }
                }
                break;
            }
            // Opens the post options dialog for this post with a scale transition.
            case R.id.options_buttom_btn: {
                Intent intent = new Intent(this, PostDialogActivity.class);
                intent.putExtra("postId", post.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.scale_up, R.anim.fadeout);
                break;
            }
        }
    }
}
