/*
 * Retrofit interface for the feed endpoints: paged feed lists, single posts, post edits, likes,
 * notifications and comments. List endpoints take a page number as the last path segment, and
 * write operations return either a FeedsResponse or the created model.
 */
package com.k9.snaphub.api;

import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.FeedsResponse;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.feeds.PublishModel;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIFeeds {


    @GET("Feeds/all/{page}")
    Observable<List<FeedsModel>> feeds(@Path("page") int page);

    /**
     * Shares the Feeds/all prefix with feeds; the extra hashTag segment selects this route.
     */
    @GET("Feeds/all/{hashTag}/{page}")
    Observable<List<FeedsModel>> userHashTagFeeds(@Path("hashTag") String hashTag, @Path("page") int page);

    @GET("Feeds/user/{userId}/{page}")
    Observable<List<FeedsModel>> userFeeds(@Path("userId") int userId, @Path("page") int page);

    /**
     * The Java argument post fills the postId path segment.
     */
    @GET("Feeds/get/{postId}")
    Observable<FeedsModel> feed(@Path("postId") int post);

    @GET("Feeds/user/gallery/{userId}/{page}")
    Observable<List<FeedsModel>> userGalleryFeeds(@Path("userId") int userId, @Path("page") int page);

    @GET("Feeds/user/explore/{page}")
    Observable<List<FeedsModel>> getUserExploreFeeds(@Path("page") int page);

    /**
     * Deletion is requested with GET, as are like, unlike and comment deletion below.
     */
    @GET("Feeds/delete/{postId}")
    Observable<FeedsResponse> deletePost(@Path("postId") int postId);

    /**
     * The new text travels as the form field status, while the post id stays in the path.
     */
    @FormUrlEncoded
    @POST("Feeds/update/{postId}")
    Observable<FeedsResponse> updatePost(@Path("postId") int postId, @Field("status") String status);

    /**
     * The Gson converter serializes PublishModel as the JSON body, and the created post is
     * returned.
     */
    @POST("Feeds/sharePost")
    Observable<FeedsModel> publishPost(@Body PublishModel publishModel);

    @GET("Likes/like/{postId}")
    Observable<FeedsResponse> likePost(@Path("postId") int postId);

    @GET("Likes/unlike/{postId}")
    Observable<FeedsResponse> unLikePost(@Path("postId") int postId);

    @GET("Likes/all/{postId}")
    Observable<List<LikesModel>> likes(@Path("postId") int postId);

    @GET("Notifications/all/")
    Observable<List<NotificationsModel>> notifications();

    /**
     * Returns the created comment, whereas updating and deleting comments return a FeedsResponse.
     */
    @FormUrlEncoded
    @POST("Comments/add/{postId}")
    Observable<CommentsModel> addComment(@Path("postId") int postId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("Comments/update/{commentId}")
    Observable<FeedsResponse> updateComment(@Path("commentId") int commentId, @Field("comment") String comment);

    @GET("Comments/delete/{commentId}")
    Observable<FeedsResponse> deleteComment(@Path("commentId") int commentId);

    @GET("Comments/all/{postId}")
    Observable<List<CommentsModel>> comments(@Path("postId") int postId);

}
