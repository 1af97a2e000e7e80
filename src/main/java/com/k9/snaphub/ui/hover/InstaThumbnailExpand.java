/*
 * Expanded card for one feed post: it inflates its layout into itself, binds the child views, then
 * fills them from a FeedsModel. It shows the like state, the like count and up to three liker
 * names read from Realm, a two-stage post image, and the author's avatar, name and place. Clicking
 * the image or the card runs removeView, which fades the blurred backdrop through
 * HoverTouchHelper.hideHover and shrinks the card before taking it out of the photosGrid layout.
 * The constructor needs the activity that holds photosGrid, because dismissal looks that layout up
 * through it.
 */
package com.k9.snaphub.ui.hover;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.ui.CustomProgressView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import java.util.List;

public class InstaThumbnailExpand extends LinearLayout {

    @BindView(R.id.feedUnlike)
    ImageButton feedUnlike;

    @BindView(R.id.feedLike)
    ImageButton feedLike;

    @BindView(R.id.likeCounter)
    TextView likeCounter;

    @BindView(R.id.lastLikesList)
    TextView lastLikesList;

    @BindView(R.id.feedImage)
    InstaThumbnail feedImage;

    @BindView(R.id.progressBarLoad)
    CustomProgressView progressBarLoad;

    @BindView(R.id.userImage)
    ImageView userImage;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.feedPlace)
    TextView feedPlace;
    
    @BindView(R.id.hoverImageLayout)
    LinearLayout hoverImageLayout;
    
    private FeedsModel model;
    Activity activity;
    Context context;

    public InstaThumbnailExpand(Context context, FeedsModel model, Activity activity) {
        super(context);
        this.model = model;
        this.activity = activity;
        this.context = context;

        // With a non-null root, inflate attaches the layout to this view and returns this view. So
        // 'view' is the card itself, and the two click handlers below dismiss the whole card.
        final View view = inflate(getContext(), R.layout.view_insta_expand, this);
        ButterKnife.bind(this, view);

        progressBarLoad.setColor(Color.WHITE);

        feedImage.setOnClickListener(v -> removeView(view));
        view.setOnClickListener(v -> removeView(view));
        // Exactly one of the two like buttons is visible: feedLike when the post is liked,
        // feedUnlike otherwise.
        if (model.isLiked()){
            feedLike.setVisibility(VISIBLE);
            feedUnlike.setVisibility(GONE);
        }else{
            feedLike.setVisibility(GONE);
            feedUnlike.setVisibility(VISIBLE);
        }
        loadLikes(model.getId());
        setLoadFeedImage(model);
        setLoadUserImage(model);
        setUserName(model);
        setPlaceName(model);
    }
    
    /**
     * Overrides ViewGroup.removeView, so every removeView(View) call on this layout takes this
     * path; the given view is detached from photosGrid, not from this layout.
     */
    @Override
    public void removeView(final View view){
        HoverTouchHelper.hideHover((FrameLayout) activity.findViewById(R.id.photosGrid));
        // Cancelling stops an animation already running on the view, such as the expand animation,
        // before the shrink is set up.
        view.animate().cancel();
        view.animate()
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
                .setDuration(300L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    // Detaching waits until the 300 ms shrink and fade end, so the card stays on
                    // screen while it shrinks.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((FrameLayout) activity.findViewById(R.id.photosGrid)).removeView(view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    /**
     * Counts the likes stored in Realm for this post id. When there are one to three, it lists the
     * likers newest first by descending _id, writing "You" for the signed-in user. For example,
     * two likes from the current user and a user named A build "You ,A ,", which
     * UtilsString.removeLastComma then trims. Four or more likes show only the count, and none
     * shows "0 likes".
     */
    private void loadLikes(int toId) {
        Realm realm = SocApplication.getRealm();
        List<LikesModel> listOfData = realm.where(LikesModel.class)
                .equalTo("to_id", toId)
                .findAllSorted("_id", Sort.DESCENDING);

        if (listOfData.size() != 0) {
            setLikeCountText(listOfData.size() + "");
            RealmList<LikesModel> listRealmModel = new RealmList<>();

            if (listOfData.size() <= 3) {
                for (int k = 0; k < listOfData.size(); k++){
                    listRealmModel.add(listOfData.get(k));
                }
                lastLikesList.setVisibility(VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (LikesModel lm : listRealmModel){
                    sb.append((lm.getUserId() == PreferenceManager.getUserId(context)) ? "You" : lm.getFullName());
                    sb.append(" ,");
                }
                String likersText = UtilsString.removeLastComma(sb.toString());
                lastLikesList.setText(likersText);
                lastLikesList.setTypeface(AppHelper.getTypeface(context, "Futura"));
            } else {
                lastLikesList.setVisibility(GONE);
            }
        } else {
            lastLikesList.setVisibility(GONE);
            setLikeCountText("0");
        }
        // Closed only after every read from the results is done, since Realm results cannot be
        // read once their instance is closed.
        if (!realm.isClosed()){
            realm.close();
        }
    }
    
    private void setPlaceName(FeedsModel model) {
        // A null place leaves feedPlace with whatever text the layout gives it.
        if (model.getPlace() != null) {
            String name = model.getPlace();
            feedPlace.setText(name);
            feedPlace.setTypeface(AppHelper.getTypeface(context, "Futura"));
        }
    }

    private void setUserName(FeedsModel model) {
        String name = model.getUserName();
        username.setText(name);
        username.setTypeface(AppHelper.getTypeface(context, "Futura"));
    }

    /**
     * The avatar is loaded through InstaImageLoader into a Glide target whose callbacks put the
     * placeholder, the loaded bitmap or the error drawable on userImage.
     */
    private void setLoadUserImage(FeedsModel model) {
        String url = EndPoints.BASE_URL + "image/profilePreview/" + model.getProfileImage();
        BitmapImageViewTarget target = new BitmapImageViewTarget(userImage) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                userImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                userImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                userImage.setImageDrawable(placeholder);
            }
        };

        InstaImageLoader.loadImage(context, url, target, 90);
    }

    /**
     * Loads the post image in two steps. A 50x50 circle-cropped copy from postImageHolder shows
     * first, and only when it succeeds is the 500x500 postImage requested without a placeholder,
     * so the small copy stays until the large one replaces it. The spinner hides when the large
     * image arrives, or when the small one fails, in which case errorholder is shown.
     */
    private void setLoadFeedImage(final FeedsModel feedsModel) {
        feedImage.setVisibility(VISIBLE);
        progressBarLoad.setVisibility(VISIBLE);
        String url = EndPoints.BASE_URL + "image/postImageHolder/" + feedsModel.getImage();
        final Drawable drawable = AppHelper.getDrawable(context, R.drawable.errorholder);
        Picasso.with(context).load(url)
                .transform(new CropCircleTransformation())
                .centerCrop()
                .error(drawable)
                .resize(50,50)
                .into(feedImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.with(context).load(EndPoints.BASE_URL + "image/postImage/" + feedsModel.getImage())
                                .centerCrop()
                                .resize(500,500)
                                .noPlaceholder()
                                .into(feedImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarLoad.setVisibility(GONE);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        feedImage.setImageDrawable(drawable);
                        progressBarLoad.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Appends " likes" to the given count, so "3" becomes "3 likes".
     */
    private void setLikeCountText(String n) {
        n = n.concat(" likes");
        likeCounter.setText(n);
        likeCounter.setTypeface(AppHelper.getTypeface(context, "Futura"));
    }

}
