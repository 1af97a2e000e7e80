/*
 * Backs a RecyclerView for a user's profile. Position 0 is a header built for userId, and each
 * later position shows one entry of the feeds RealmList, so list index i sits at position i + 1.
 * Binding a feed row fills its card from the model, then reads the feed's comments from a Realm
 * opened through SocApplication.getRealm and closes that Realm again. After that it passes likes
 * and upload state to the holder. addFeedById, insertFeed, removeFeed, updateFeed and deleteFeed
 * edit that same list and notify with the same +1 offset, which keeps the list and the rows in
 * step.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import android.app.Activity;
import android.content.Intent;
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
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmList;

import java.io.File;
import java.util.List;

public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Activity activity;
    RecyclerView recyclerView;
    /**
     * Feeds in display order, where index i is drawn at adapter position i + 1. The list starts
     * empty, and setFeeds may replace it. getItemCount treats a null list as no feeds.
     */
    RealmList<FeedsModel> feeds;
    static long lastUpdateTime;
    /**
     * Used only for the header holder. Feed rows check ownership against the stored user id from
     * PreferenceManager instead.
     */
    private int userId;

    Intent intent;

    public ProfileFeedAdapter(Activity activity, RecyclerView recyclerView , int userId){
        this.activity = activity;
        this.feeds = new RealmList<>();
        this.recyclerView = recyclerView;
        this.userId = userId;
    }

    /**
     * Keeps the given list by reference and redraws every row, header included. Later add, update
     * and remove calls then change this same list object.
     */
    public final void setFeeds(RealmList<FeedsModel> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // position 0 is the profile header, the feeds follow it
        if(position == 0){
            // View type 2 marks the header. onCreateViewHolder tests this same value.
            return 2;
        }
        // Every position after the header is a feed row of type 1.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            HeaderViewHolder headerCV = null;
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.header_profile_feed,parent,false);
            headerCV = new HeaderViewHolder(view,activity,userId,false) ;
            return headerCV;
        }
        else {
            ProfileFeedAdapter$HomeFeedsViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.card_view_my_feed,parent,false);
            // Any view type other than 2 gets a feed card. The holder is given this adapter, and
            // bind code reaches the activity through its adapter field.
            vh = new ProfileFeedAdapter$HomeFeedsViewHolder(this, view) ;
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders fall through, so only feed rows are bound here.
        if (holder instanceof ProfileFeedAdapter$HomeFeedsViewHolder) {
            ProfileFeedAdapter$HomeFeedsViewHolder feedsViewHolder = (ProfileFeedAdapter$HomeFeedsViewHolder) holder;
            // The header shifts positions by one: adapter position 1 shows feeds[0], and position
            // 5 shows feeds[4].
            final FeedsModel feed = feeds.get(position - 1);
            // The avatar URL is built from the feed's user id and loaded into a target that wraps
            // userImage.
            String url = EndPoints.BASE_URL + "image/profilePreview/"+feed.getUserId();
            final ProfileFeedAdapter$HomeFeedsViewHolder$2 primeTarget = new ProfileFeedAdapter$HomeFeedsViewHolder$2(feedsViewHolder, feedsViewHolder.userImage);
            InstaImageLoader.loadUrl(feedsViewHolder.adapter.activity,url,primeTarget,90);

            String userName = feed.getUsername();
            feedsViewHolder.username.setText(userName);
            feedsViewHolder.username.setTypeface(AppHelper.getTypeface(feedsViewHolder.adapter.activity, "Futura"));
            // Each branch sets visibility explicitly. A recycled holder otherwise keeps the date
            // row of the feed it showed before.
            if(feed.isHidden()){
                feedsViewHolder.feedDate.setVisibility(View.VISIBLE);
                String feedDate = feed.getDate();
                feedsViewHolder.feedDate.setText(feedDate);
                feedsViewHolder.feedDate.setTypeface(AppHelper.getTypeface(feedsViewHolder.adapter.activity, "Futura"));
            }
            else {
                feedsViewHolder.feedDate.setVisibility(View.GONE);
            }

            // Shows the options button only when the feed's owner id equals the logged-in user id
            // from PreferenceManager, not the profile's userId field.
            if(feed.getOwnerId() == PreferenceManager.getUserId(activity)){
               feedsViewHolder. optionsBtn.setVisibility(View.VISIBLE);
            }else {
                feedsViewHolder.optionsBtn.setVisibility(View.GONE);
            }

            if(feed.getPlace() != null){
                feedsViewHolder.feedPlace.setVisibility(View.VISIBLE);
                String feedPlace = feed.getPlace();
                feedsViewHolder.feedPlace.setText(feedPlace);
                feedsViewHolder.feedPlace.setTypeface(AppHelper.getTypeface(feedsViewHolder.adapter.activity, "Futura"));
            }
            else {
                feedsViewHolder.feedPlace.setVisibility(View.GONE);
            }

            if (feed.getImagePath() != null) {
                // Only the strings image and video show media. Any other type goes to the default
                // branch and hides the media area.
                switch (feed.getMediaType()) {
                    case "image":
                        // The counter and its icon show only for a non-null count other than the
                        // string 0. A count of 12 shows them, while 0 or null hides them.
                        if(feed.getViewsCount() != null && !feed.getViewsCount().equals("0")){
                            feedsViewHolder.viewsCounter.setVisibility(View.VISIBLE);
                            feedsViewHolder.viewsCounterIcon.setVisibility(View.VISIBLE);
                        } else {
                            feedsViewHolder.viewsCounter.setVisibility(View.GONE);
                            feedsViewHolder.viewsCounterIcon.setVisibility(View.GONE);
                        }
                        String imageUrl = feed.getImagePath();
                        final boolean hidden = feed.isHidden();
                        feedsViewHolder.feedImage.setVisibility(View.VISIBLE);
                        feedsViewHolder.videoLayout.setVisibility(View.GONE);
                        // Non-hidden media is read from the local file path. Hidden media is
                        // requested remotely by that path, passed through BlurTransformation, cropped and resized
                        // to 50 x 50, with post_icon as the error image.
                        if (!hidden) {
                            InstaImageLoader.loadFile(feedsViewHolder.adapter.activity, new File(imageUrl), feedsViewHolder.feedImage,500);
                        } else {
                            feedsViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                            // url is reused here for the remote preview, which is addressed by the
                            // media path rather than by the feed id.
                            url = EndPoints.BASE_URL + "image/postImageHolder/"+imageUrl;
                            final Drawable ph = AppHelper.getDrawable(feedsViewHolder.adapter.activity,R.drawable.post_icon);
                            Picasso.with(feedsViewHolder.adapter.activity).load(url).transform(new BlurTransformation(feedsViewHolder.adapter.activity)).centerCrop().error(ph).resize(50, 50).into(feedsViewHolder.feedImage, new ProfileFeedAdapter$HomeFeedsViewHolder$3(feedsViewHolder, imageUrl, ph));
                        }
                        break;
                    case "video":
                        if(feed.getViewsCount() != null && !feed.getViewsCount().equals("0")){
                            feedsViewHolder.viewsCounter.setVisibility(View.VISIBLE);
                            feedsViewHolder.viewsCounterIcon.setVisibility(View.VISIBLE);
                        } else {
                            feedsViewHolder.viewsCounter.setVisibility(View.GONE);
                            feedsViewHolder.viewsCounterIcon.setVisibility(View.GONE);
                        }
                        // For videos, the video path is given to the image loader and drawn into
                        // feedThumbnail, while feedImage stays hidden.
                        String videoFilePath = feed.getVideoPath();
                        final boolean videoIsHidden = feed.isHidden();
                        feedsViewHolder.feedImage.setVisibility(View.GONE);
                        feedsViewHolder.videoLayout.setVisibility(View.VISIBLE);
                        if (!videoIsHidden) {
                            InstaImageLoader.loadFile(feedsViewHolder.adapter.activity, new File(videoFilePath), feedsViewHolder.feedThumbnail, 500);
                        } else {
                            feedsViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                            url = EndPoints.BASE_URL + "video/postVideoThumbnailHolder/"+videoFilePath;
                            final Drawable ph = AppHelper.getDrawable(feedsViewHolder.adapter.activity,R.drawable.post_icon);
                            Picasso.with(feedsViewHolder.adapter.activity).load(url).transform(new BlurTransformation(feedsViewHolder.adapter.activity)).centerCrop().error(ph).resize(50, 50).into(feedsViewHolder.feedThumbnail, new ProfileFeedAdapter$HomeFeedsViewHolder$4(feedsViewHolder, videoFilePath, ph));
                        }
                        break;
                    default:
                        feedsViewHolder.hideMedia();
                        break;
                }
            } else {
                feedsViewHolder.hideMedia();
            }

            if(feed.getBody() != null){
                feedsViewHolder.feedBody.setVisibility(View.VISIBLE);
                feedsViewHolder.setBodyText(feed.getBody());
            }
            else {
                feedsViewHolder.feedBody.setVisibility(View.GONE);
            }

            if(feed.getLinkText() != null){
                feedsViewHolder.feedLink.setVisibility(View.VISIBLE);
                // The text is converted in FOR_TEXT mode and set as SPANNABLE, so the spans
                // UtilsString adds stay in the TextView.
                CharSequence linkText = UtilsString.toSpannable(feed.getLinkText(),feedsViewHolder.adapter.activity,"FOR_TEXT");
                feedsViewHolder.feedLink.setText(linkText,TextView.BufferType.SPANNABLE);
                feedsViewHolder.feedLink.setTypeface(AppHelper.getTypeface(feedsViewHolder.adapter.activity, "Futura"));
            }
            else {
                feedsViewHolder.feedLink.setVisibility(View.GONE);
            }

            // Both comment branches below close this Realm, so every path through this block
            // leaves it closed.
            final Realm realm = SocApplication.getRealm();
            // Comments whose to_id is this feed, sorted by ascending _id, so the highest _id
            // values are at the end of the list.
            List<CommentsModel> comments = realm.where(CommentsModel.class).equalTo("to_id", feed.getId()).findAllSorted("_id", Sort.ASCENDING);

            // show at most the last three comments of the feed
            if(comments.size() != 0){
                final RealmList<CommentsModel> lastComments = new RealmList<>();
                // Tracing the counts: 5 comments keep indices 2, 3 and 4 and show the see-comments
                // link. Two or three comments keep the last two. A single comment keeps just that
                // one.
                if(comments.size() > 3){
                    lastComments.add(comments.get(comments.size()-3));
                    lastComments.add(comments.get(comments.size()-2));
                    lastComments.add(comments.get(comments.size()-1));
                    feedsViewHolder.feedSeeComments.setVisibility(View.VISIBLE);
                    feedsViewHolder.bindComments(lastComments);
                }else {
                    if(comments.size() >= 2){
                        lastComments.add(comments.get(comments.size()-2));
                        lastComments.add(comments.get(comments.size()-1));
                    }else {
                        if(comments.size() > 0) {
                            lastComments.add(comments.get(comments.size()-1));
                        }
                    }
                    feedsViewHolder.feedSeeComments.setVisibility(View.GONE);
                    feedsViewHolder.bindComments(lastComments);
                }
                if(!realm.isClosed())
                    realm.close();
            }
            else {
                feedsViewHolder.feedSeeComments.setVisibility(View.GONE);
                feedsViewHolder.lastCommentList.setVisibility(View.GONE);
                feedsViewHolder.lastCommentList.setVisibility(View.GONE);
                if(!realm.isClosed())
                    realm.close();
            }

            // Likes are read by feed id, not by adapter position.
            feedsViewHolder.loadLikes(feed.getId());

            // The text, for example 12 views, is set whenever the count is non-null, even where
            // the counter was hidden above.
            if(feed.getViewsCount() != null){
                String viewsCount = feed.getViewsCount();
                feedsViewHolder.viewsCounter.setText(viewsCount+" views");
                feedsViewHolder.viewsCounter.setTypeface(AppHelper.getTypeface(feedsViewHolder.adapter.activity, "Futura"));
            }
            feedsViewHolder.updateLikeButtons(feed);
            // Hidden feeds go through showMedia. Every other feed is shown as created offline, and
            // retryUpload is called with it on each bind.
            if(feed.isHidden()){
                feedsViewHolder.showMedia();
            }
            else {
                feedsViewHolder.showCreatedOffline();
                feedsViewHolder.retryUpload(feed);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: five feeds give six rows, and a null list leaves only the
        // header.
        return feeds != null ? feeds.size()+1 : 1;
    }

    /**
     * Looks up the feed in Realm by _id and prepends it unless a local entry with the same id is
     * already listed. An unknown id closes the Realm and returns with no change. Exceptions are
     * logged and swallowed.
     */
    public final void addFeedById(int id){
        try {
            boolean checked = false;
            Realm realm = SocApplication.getRealm();
            FeedsModel model = realm.where(FeedsModel.class).equalTo("_id", id).findFirst();
            if (model == null) {
                realm.close();
                return;
            }
            // The id is read back from the stored model, so the duplicate check uses the value
            // Realm holds.
            id = model.getId();
            int size = feeds.size();
            for (int i=0; i< size; i++) {
                FeedsModel feed = feeds.get(i);
                // Only entries marked local count as duplicates. An online entry with the same id
                // does not prevent the insert.
                if (feed.isLocal() && id == feed.getId()) {
                    checked = true;
                    break;
                }
            }
            if (!checked) {
                insertFeed(model);
            }
            realm.close();
        }catch (Exception e){
            AppHelper.logError();
        }
    }

    /**
     * Inserts at list index 0 and reports one insertion, so RecyclerView shifts every other feed
     * row down by one. If the add throws, the error is logged and nothing is notified.
     */
    void insertFeed(FeedsModel model){
        try {
            feeds.add(0,model);
            // the first feed sits below the header
            notifyItemInserted(1);
        }catch (Exception e){
            AppHelper.logError();
        }
    }

    /**
     * Drops the offline feed with this id from the list at once, so the published copy added
     * next never stands beside it, and deletes it from Realm unless the published copy has
     * already taken its id there.
     */
    public final void removeFeed(final int id){
        int size = feeds.size();
        for (int i=0; i< size; i++) {
            FeedsModel feed = feeds.get(i);
            // isValid is checked first, so an entry whose Realm object was already deleted is
            // skipped instead of read.
            if (feed.isValid() && id == feed.getId()) {
                feeds.remove(i);
                // The +1 accounts for the header: list index 0 is adapter position 1.
                notifyItemRemoved(i + 1);
                break;
            }
        }
        final Realm realm = SocApplication.getRealm();
        // executeTransaction runs synchronously, so the delete has committed before the Realm is
        // closed below.
        realm.executeTransaction(realm1 -> {
            FeedsModel draft = realm1.where(FeedsModel.class).equalTo("_id", id).findFirst();
            if (draft != null && !draft.isOnline()) {
                draft.deleteFromRealm();
            }
        });
        realm.close();
    }

    /**
     * Replaces the listed local entry that has this id with the current Realm row and redraws only
     * that row. An id that is absent, or listed only as an online entry, changes nothing.
     */
    public final void updateFeed(int id){
        final Realm realm = SocApplication.getRealm();
        int size = feeds.size();
        for (int i=0; i< size; i++) {
            FeedsModel feed = feeds.get(i);
            if (feed.isLocal() && id == feed.getId()) {
                FeedsModel model = realm.where(FeedsModel.class).equalTo("_id", id).findFirst();
                feeds.set(i,model);
                // A feed at list index 3 is redrawn at adapter position 4.
                notifyItemChanged(i + 1);
                break;
            }
        }
        realm.close();
    }

    /**
     * Deletes a listed local feed from Realm in an asynchronous transaction. The entry leaves the
     * list only in the success callback, after the delete commits. On error a snackbar is shown in
     * account_container and the list is left as it was.
     */
    public final void deleteFeed(int id){
        try {
            int size = feeds.size();
            for (int i=0; i< size; i++) {
                FeedsModel feed = feeds.get(i);
                if (feed.isLocal() && id == feed.getId()) {
                    // The row is looked up again in the success callback, which runs after the
                    // transaction finishes.
                    Realm realm = SocApplication.getRealm();
                    realm.executeTransactionAsync((realm1) -> {
                        final FeedsModel model = realm1.where(FeedsModel.class).equalTo("_id", id).findFirst();
                        model.deleteFromRealm();
                    }, () -> {
                        try {
                            // The index is searched again because inserts or removals since the
                            // outer loop may have moved the feed. Entries are compared by
                            // reference to the captured feed, not by id.
                            for (int position = 0; position < feeds.size(); position++) {
                                if (feeds.get(position) == feed) {
                                    feeds.remove(position);
                                    notifyItemRemoved(position + 1);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            AppHelper.logError();
                        }
                    },error -> AppHelper.showSnackbar(activity,activity.findViewById(R.id.account_container),activity.getString(R.string.went_wrong), R.color.error_color_material));
                    if(!realm.isClosed())
                        realm.close();
                    // Stops at the first match, so at most one entry per call is deleted.
                    break;
                }
            }
        }catch (Exception e){
            AppHelper.logError();
        }
    }
}
