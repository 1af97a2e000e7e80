package com.k9.snaphub.api;

import com.k9.snaphub.models.groups.EditName;
import com.k9.snaphub.models.groups.GroupResponse;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.GroupsModelResponse;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.users.StatusResponse;

import io.reactivex.l;

import java.util.List;

import okhttp3.au;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface APIGroups {

    @GET("Groups/all")
    l<List<GroupsModel>> groups();

    @DELETE("DeleteGroup/{groupID}")
    l<GroupResponse> deleteGroup(@Path("groupID") int groupID);

    @POST("EditGroupName")
    l<StatusResponse> editGroupName(@Body EditName editName);

    @Multipart
    @POST("uploadGroupImage")
    l<GroupResponse> uploadImage(@Part("image\"; filename=\"picture.jpg\" ") au file, @Part("groupID") int groupID);

    @GET("GetGroup/{groupID}")
    l<GroupsModelResponse> getGroup(@Path("groupID") int id);

    @GET("GetGroupMembers/{groupID}")
    l<List<MembersGroupModel>> groupMembers(@Path("groupID") int id);

    @Multipart
    @POST("Groups/addMembersToGroup")
    Call<GroupResponse> addMembers(@Part("groupID") int groupID, @Part("ids") int id);

    @Multipart
    @POST("Groups/removeMemberFromGroup")
    Call<GroupResponse> removeMember(@Part("groupID") int groupID, @Part("id") int id);

    @Multipart
    @POST("Groups/createGroup")
    Call<GroupResponse> createGroup(@Part("userID") int userID, @Part("name")au name, @Part("image\"; filename=\"picture.jpg\" ")au image, @Part("ids")au ids, @Part("date")String date);

    @Multipart
    @POST("Groups/makeMemberAdmin")
    Call<GroupResponse> makeAdmin(@Part("groupID") int userID, @Part("id") int memberId);

    @Multipart
    @POST("Groups/makeAdminMember")
    Call<GroupResponse> removeAdmin(@Part("groupID") int userID, @Part("id") int memberId);

    @GET("ExitGroup/{groupID}")
    l<GroupResponse> exitGroup(@Path("groupID") int id);

}
