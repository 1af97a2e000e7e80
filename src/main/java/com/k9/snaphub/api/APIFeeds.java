package com.k9.snaphub.api;

import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.FeedsResponse;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.feeds.PublishModel;
import com.k9.snaphub.models.feeds.notifications.NotificationsModel;

import io.reactivex.l;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIFeeds {


    @GET("Feeds/all/{page}")
    l<List<FeedsModel>> feeds(@Path("page") int page);

    @GET("Feeds/all/{hashTag}/{page}")
    l<List<FeedsModel>> userHashTagFeeds(@Path("hashTag") String hashTag, @Path("page") int page);

    @GET("Feeds/user/{userId}/{page}")
    l<List<FeedsModel>> userFeeds(@Path("userId") int userId, @Path("page") int page);

    @GET("Feeds/get/{postId}")
    l<FeedsModel> feed(@Path("postId") int post);

    @GET("Feeds/user/gallery/{userId}/{page}")
    l<List<FeedsModel>> userGalleryFeeds(@Path("userId") int userId, @Path("page") int page);

    @GET("Feeds/user/explore/{page}")
    l<List<FeedsModel>> getUserExploreFeeds(@Path("page") int page);

    @GET("Feeds/delete/{postId}")
    l<FeedsResponse> deletePost(@Path("postId") int postId);

    @FormUrlEncoded
    @POST("Feeds/update/{postId}")
    l<FeedsResponse> updatePost(@Path("postId") int postId, @Field("status") String status);

    @POST("Feeds/sharePost")
    l<FeedsModel> publishPost(@Body PublishModel publishModel);

    @GET("Likes/like/{postId}")
    l<FeedsResponse> likePost(@Path("postId") int postId);

    @GET("Likes/unlike/{postId}")
    l<FeedsResponse> unLikePost(@Path("postId") int postId);

    @GET("Likes/all/{postId}")
    l<List<LikesModel>> likes(@Path("postId") int postId);

    @GET("Notifications/all/")
    l<List<NotificationsModel>> notifications();

    @FormUrlEncoded
    @POST("Comments/add/{postId}")
    l<CommentsModel> addComment(@Path("postId") int postId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("Comments/update/{commentId}")
    l<FeedsResponse> updateComment(@Path("commentId") int commentId, @Field("comment") String comment);

    @GET("Comments/delete/{commentId}")
    l<FeedsResponse> deleteComment(@Path("commentId") int commentId);

    @GET("Comments/all/{postId}")
    l<List<CommentsModel>> comments(@Path("postId") int postId);

}
