/*
 * Retrofit interface for group management. Reads, deletion, renaming, image upload and exit return
 * Observables that run when subscribed. Adding and removing members, creating a group and changing
 * admin rights return Call objects, which the caller must execute or enqueue.
 */
package com.k9.snaphub.api;

import com.k9.snaphub.models.groups.EditName;
import com.k9.snaphub.models.groups.GroupResponse;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.GroupsModelResponse;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.users.StatusResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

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
    Observable<List<GroupsModel>> groups();

    @DELETE("DeleteGroup/{groupID}")
    Observable<GroupResponse> deleteGroup(@Path("groupID") int groupID);

    @POST("EditGroupName")
    Observable<StatusResponse> editGroupName(@Body EditName editName);

    /**
     * As in the other upload interfaces, the part name carries the filename; the configured
     * converter turns the int groupID into its part.
     */
    @Multipart
    @POST("uploadGroupImage")
    Observable<GroupResponse> uploadImage(@Part("image\"; filename=\"picture.jpg\" ") RequestBody file, @Part("groupID") int groupID);

    @GET("GetGroup/{groupID}")
    Observable<GroupsModelResponse> getGroup(@Path("groupID") int id);

    @GET("GetGroupMembers/{groupID}")
    Observable<List<MembersGroupModel>> groupMembers(@Path("groupID") int id);

    /**
     * Sends one member id per call under the ids part.
     */
    @Multipart
    @POST("Groups/addMembersToGroup")
    Call<GroupResponse> addMembers(@Part("groupID") int groupID, @Part("ids") int id);

    @Multipart
    @POST("Groups/removeMemberFromGroup")
    Call<GroupResponse> removeMember(@Part("groupID") int groupID, @Part("id") int id);

    /**
     * Name, image and ids arrive as prepared RequestBody parts, while the String date goes through
     * the converter.
     */
    @Multipart
    @POST("Groups/createGroup")
    Call<GroupResponse> createGroup(@Part("userID") int userID, @Part("name")RequestBody name, @Part("image\"; filename=\"picture.jpg\" ")RequestBody image, @Part("ids")RequestBody ids, @Part("date")String date);

    /**
     * The first argument is sent as the groupID part despite its Java name.
     */
    @Multipart
    @POST("Groups/makeMemberAdmin")
    Call<GroupResponse> makeAdmin(@Part("groupID") int userID, @Part("id") int memberId);

    /**
     * Removes admin rights by calling the makeAdminMember endpoint.
     */
    @Multipart
    @POST("Groups/makeAdminMember")
    Call<GroupResponse> removeAdmin(@Part("groupID") int userID, @Part("id") int memberId);

    @GET("ExitGroup/{groupID}")
    Observable<GroupResponse> exitGroup(@Path("groupID") int id);

}
