package com.k9.snaphub.api;

import com.k9.snaphub.models.messages.FilesResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads of chat attachments, one route per kind; each part carries the file's own name. The
 * answer holds the stored file's name in url; for a video, fileName holds the stored thumbnail's
 * name. The calls are built by the message view holder, which can cancel them while they run.
 */
public interface APIMessagesFilesUpload {

    @Multipart
    @POST("uploadMessageImage")
    Call<FilesResponse> uploadMessageImage(@Part MultipartBody.Part image);

    @Multipart
    @POST("uploadMessageVideo")
    Call<FilesResponse> uploadMessageVideo(@Part MultipartBody.Part video, @Part MultipartBody.Part thumbnail);

    @Multipart
    @POST("uploadMessageAudio")
    Call<FilesResponse> uploadMessageAudio(@Part MultipartBody.Part audio);

    @Multipart
    @POST("uploadMessageDocument")
    Call<FilesResponse> uploadMessageDocument(@Part MultipartBody.Part document);
}
