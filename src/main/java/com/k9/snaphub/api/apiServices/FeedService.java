package com.k9.snaphub.api.apiServices;

import android.content.Context;

import com.k9.snaphub.api.APIFeeds;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.FeedsResponse;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.feeds.PublishModel;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;
import com.k9.snaphub.models.users.UsersModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Case;

import java.util.List;

/**
 * Feed service to handle feeds services
 * (live feeds get from webserver service , search feeds & following feeds from local DB)
 */
public class FeedService {

    private Context context;

    private APIFeeds feedsApi;
    private APIService apiService;

    Realm realm;

    /**
     * @param realm realm db instance to get feeds from locally saved database
     */
    public FeedService(Realm realm, Context context, APIService apiService) {
        this.context = context;
        this.realm = realm;
        this.apiService = apiService;
    }

    /**
     * Get API feeds endpoints
     *
     * @return the API feeds endpoints.
     */
    private APIFeeds getFeedsApi () {
        // The token is read from preferences only when the instance is first built. Because the
        // instance is then kept, a token saved later is not used by this service.
        if (feedsApi == null) {
        /* Create the feeds api service with the saved token */
            feedsApi = APIService.createServiceWithToken(APIFeeds.class, PreferenceManager.getToken(context));
        }
        return feedsApi;
    }


    public final Observable<FeedsModel> getFeedById(int _id) {
        // The field names here are plain strings. Renaming a FeedsModel field breaks this query at
        // run time, not at compile time.
        FeedsModel feed = realm.where(FeedsModel.class)
                .equalTo("_id", _id)
                .findFirst();
        return feed == null ? Observable.empty() : Observable.just(feed);
    }

    /**
     * Fetch the rx list from realm database
     *
     * @return rx list of feeds from followed users
     */
    public final Observable<RealmResults<FeedsModel>> getFollowedFeeds() {
        // Only feeds flagged followed, ordered by _id descending.
        return Observable.just(realm.where(FeedsModel.class)
                .equalTo("followed", true)
                .findAllSorted("_id", Sort.DESCENDING));
    }


    public final Observable<RealmResults<FeedsModel>> getOwnerFeeds(int userId) {
        return Observable.just(realm.where(FeedsModel.class)
                .equalTo("owner_id", userId)
                .findAllSorted("_id", Sort.DESCENDING));
    }

    public final Observable<RealmResults<FeedsModel>> getOwnerMediaFeeds(int userId) {
        // feed_file_type is matched against the literal strings video and image. These must equal
        // what the stored feeds hold.
        return Observable.just(realm.where(FeedsModel.class)
                .equalTo("owner_id", userId)
                .beginGroup().equalTo("feed_file_type", "video").or().equalTo("feed_file_type", "image")
                .endGroup().findAllSorted("_id", Sort.DESCENDING));
    }

    /**
     * Search feeds whose body contains the query text, ignoring case.
     *
     * @param query the query to search in the feeds text.
     * @return list of feeds match query search.
     */
    public final Observable<RealmResults<FeedsModel>> searchFeeds(String query) {
        return Observable.just(realm.where(FeedsModel.class)
                .contains("feed_body", query, Case.INSENSITIVE)
                .findAllSorted("_id", Sort.DESCENDING));
    }

    /**
     * Both conditions apply together: the given _id and createdOnline set to true.
     */
    public final boolean isCreatedOnline(int _Id) {
        return realm.where(FeedsModel.class)
                .equalTo("_id", _Id)
                .equalTo("createdOnline", true)
                .count() != 0;
    }

    /*
     * Following services requested to load online and setup data in local database
     */

    /**
     * Fetch feeds from online service then save it to local database
     *
     * @param userId the current user id.
     * @return live feeds get from webserver service.
     */
    public final Observable<List<FeedsModel>> fetchFeeds(int userId) {
        // map sits after observeOn, so the merge runs where results are observed. Moving it above
        // observeOn would run the realm writes on the subscribeOn scheduler instead.
        return getFeedsApi().feeds(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeeds);
    }

    /**
     * Merge the fetched list into the database once they are received and processed.
     *
     * @param fetchedList the fetched list.
     * @return the merged list.
     */
    private List<FeedsModel> mergeFeeds(List<FeedsModel> fetchedList) {
        // The value emitted is the list realm.a returns, not the fetchedList argument. Callers
        // therefore get the objects produced by the merge.
        realm.beginTransaction();
        List<FeedsModel> newFetchList = realm.copyToRealmOrUpdate(fetchedList);
        realm.commitTransaction();
        return newFetchList;
    }

    /**
     * Single-object counterpart of mergeFeeds, used by fetchFeed and publishFeed.
     */
    private FeedsModel mergeFeed(FeedsModel fetchFeed) {
        realm.beginTransaction();
        FeedsModel newFetchFeed = realm.copyToRealmOrUpdate(fetchFeed);
        realm.commitTransaction();
        return newFetchFeed;
    }

    /**
     * Fetch user data Feeds from online remote service
     *
     * @param followingId of the user following
     * @param  lastFeedId the last feed loaded
     * @return user feeds list.
     */
    public final Observable<List<FeedsModel>> fetchUserFeeds(int followingId, int lastFeedId) {
        // lastFeedId is passed to the server unchanged and acts as the paging point for the next
        // page.
        return getFeedsApi().userFeeds(followingId, lastFeedId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeeds);
    }

    /**
     * Fetch user gallery feeds.
     *
     * @param followingId  of the user following
     * @param lastFeedId the last feed loaded
     * @return user gallery feeds.
     */
    public final Observable<List<FeedsModel>> fetchUserGalleryFeeds(int followingId, int lastFeedId) {
        return getFeedsApi().userGalleryFeeds(followingId, lastFeedId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeeds);
    }

    /**
     * Fetch explore feeds from remote service without saving them locally
     *
     * @param followingId the id passed to get feeds
     * @return list of explore feeds
     */
    public final Observable<List<FeedsModel>> fetchUserExploreFeeds(int followingId) {
        // Unlike the other fetches there is no merge step. Explore feeds are emitted as received
        // and nothing is written to realm.
        return getFeedsApi().getUserExploreFeeds(followingId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetch hashtag feeds from remote server and save them locally
     *
     * @param hashtag the hashtag user search
     * @return the feeds which contains the searched hashtag
     */
    public final Observable<List<FeedsModel>> fetchHashTagFeeds(String hashtag, int lastFeedId) {
        return getFeedsApi().userHashTagFeeds(hashtag, lastFeedId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeeds);
    }

    /**
     * Fetch feed from remote server
     *
     * @param _id the feed id to be fetch
     * @return the fetched feed
     */
    public final Observable<FeedsModel> fetchFeed(int _id) {
        // A single feed passes through mergeFeed, so the emitted object is the merged one.
        return getFeedsApi().feed(_id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeed);
    }

    /**
     * Fetch the comments from online remote service
     *
     * @param feedId the post id to be fetched
     * @return list of comments post.
     */
    public final Observable<List<CommentsModel>> fetchComments(int feedId) {

        // The same merge pattern as mergeFeeds, written inline for comments.
        return getFeedsApi().comments(feedId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        map(fetchList -> {
                            /* Merge the fetched list into the database once they are received and processed */
                            realm.beginTransaction();
                            List<CommentsModel> newFetchList = realm.copyToRealmOrUpdate(fetchList);
                            realm.commitTransaction();
                            return newFetchList;
                        });
    }

    /**
     * Fetch notifications from remote service
     *
     * @return list of user fetched notifications.
     */
    public final Observable<List<NotificationsModel>> fetchNotifications() {
        return getFeedsApi().notifications().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(fetchList -> {
                    /* Merge the fetched list into the database once they are received and processed */
                    realm.beginTransaction();
                    List<NotificationsModel> newFetchList = realm.copyToRealmOrUpdate(fetchList);
                    realm.commitTransaction();
                    return newFetchList;
                });
    }

    /**
     * Get user notifications from local database
     *
     * @return list of notifications
     */
    public final Observable<RealmResults<NotificationsModel>> getNotifications() {
        // Ordered by _id descending, the same as the feed lists.
        return Observable.just(realm.where(NotificationsModel.class)
                        .findAllSorted("_id", Sort.DESCENDING)
        );
    }

    /**
     * Publish new comment post into remote service.
     *
     * @param toId           the post id to add new comment.
     * @param commentContent the comment new post content text.
     * @return the new published comment
     */
    public final Observable<CommentsModel> postComment(int toId, String commentContent) {
        // The new comment is not merged into realm here. Local comment queries only see it after a
        // later fetchComments.
        return getFeedsApi().addComment(toId, commentContent).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetch all likes that current post
     *
     * @param postId the post id to be fetched
     * @return list of likes for the post.
     */
    public final Observable<List<LikesModel>> fetchLikes(int postId) {
        return getFeedsApi().likes(postId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(fetchList -> {
                    /* Merge the fetched list into the database once they are received and processed */
                    realm.beginTransaction();
                    List<LikesModel> newFetchList = realm.copyToRealmOrUpdate(fetchList);
                    realm.commitTransaction();
                    return newFetchList;
                });
    }

    /*
     * Following services read data saved in the local database.
     */

    /**
     * Get the feed comments for current user follow and list may contain different
     * users comment on post.
     *
     * @param to_id of the feed
     * @return list of the feed comments.
     */
    public final Observable<List<CommentsModel>> getComments(int to_id) {
        // Comments are ordered by _id ascending, the reverse of the feed lists.
        return Observable.just(realm.where(CommentsModel.class)
                .equalTo("to_id", to_id)
                .findAllSorted("_id", Sort.ASCENDING));
    }

    /**
     * Get the feed likes for current user follow and like list may contain different
     * users which like this feed
     *
     * @param to_id the request feed to get likes list for.
     * @return list of the feed likes.
     */
    public final Observable<List<LikesModel>> getLikes(int to_id) {
        return Observable.just(realm.where(LikesModel.class)
                .equalTo("to_id", to_id)
                .findAllSorted("_id", Sort.ASCENDING));
    }

    /**
     * Get user data from the local database
     *
     * @param ownerId of the user
     * @return user model with all user information.
     */
    public final Observable<UsersModel> getUser(int ownerId) {
        UsersModel user = realm.where(UsersModel.class)
                .equalTo("_id", ownerId)
                .findFirst();
        return user == null ? Observable.empty() : Observable.just(user);
    }

    /**
     * Publish new post (Feed) to web server.
     *
     * @param publishModel the post to be published and saved in web server.
     * @return the new published post.
     */
    public final Observable<FeedsModel> publishFeed(PublishModel publishModel) {
        // The published post is written back through mergeFeed, so the emitted feed is the merged
        // object.
        return getFeedsApi().publishPost(publishModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeFeed);
    }

    /**
     * Handle user unlike post requests
     *
     * @param likeNotificationId the id sent to the unlike request
     * @return the status for editable post if done then true or false
     */
    public final Observable<FeedsResponse> unlikeFeed(int likeNotificationId) {
        // This and the following update and delete calls write nothing to realm themselves. Local
        // copies keep their old state until refetched.
        return getFeedsApi().unLikePost(likeNotificationId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Handle user like post requests
     *
     * @param postId the liked post id
     * @return the status for editable post if done then true or false
     */
    public final Observable<FeedsResponse> likeFeed(int postId) {
        return getFeedsApi().likePost(postId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Update user post with payload of new post description.
     *
     * @param _id       the post to be updated
     * @param payload   the new post description.
     * @return the status for editable post if done then true or false
     */
    public final Observable<FeedsResponse> updatePost(int _id, String payload) {
        return getFeedsApi().updatePost(_id, payload).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delete the selected post on the web server
     *
     * @param _id the post to be deleted
     * @return the status for editable post if done then true or false
     */
    public final Observable<FeedsResponse> deletePost(int _id) {
        return getFeedsApi().deletePost(_id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Update a comment filled with new comment comment body text.
     *
     * @param comment_id the id for the comment request update for it.
     * @param body       the new comment body.
     * @return true or false server response on success or fail editing current post.
     */
    public final Observable<FeedsResponse> updateComment(int comment_id, String body) {
        return getFeedsApi().updateComment(comment_id, body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delete the current selected comment on the web server.
     *
     * @param comment_id the id for the comment request delete for it.
     * @return delete result done with success or fail.
     */
    public final Observable<FeedsResponse> deleteComment(int comment_id) {
        return getFeedsApi().deleteComment(comment_id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delete all saved feeds with their likes and comments from the local database.
     */
    static void deleteAllFeeds(Realm realm) {
        // The likes and comments lookups use model.getId(), so they must run before
        // model.deleteFromRealm() on that same model. This method calls neither
        // realm.beginTransaction() nor realm.commitTransaction(), unlike the merge methods here, so
        // any surrounding step is left to the caller.
        for (FeedsModel model : realm.where(FeedsModel.class).findAll()) {
            realm.where(LikesModel.class).equalTo("to_id", model.getId()).findAll().deleteAllFromRealm();
            realm.where(CommentsModel.class).equalTo("to_id", model.getId()).findAll().deleteAllFromRealm();
            model.deleteFromRealm();
        }
    }

}
