/*
 * Retrofit interface for uploading a message image, or a video with its thumbnail, as multipart
 * requests.
 */
package com.k9.snaphub.api;

import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.FilesResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIFilesUpload {

    /**
     * The part name embeds a filename, so the part header becomes name="image";
     * filename="sampleImage.jpg" and the server treats the part as a file upload.
     */
    @Multipart
    @POST("uploadImage")
    Observable<FilesResponse> uploadMessageImage(@Part("image\"; filename=\"sampleImage.jpg\" ") UploadFeedFilesHelper fileHelper);

    @Multipart
    @POST("uploadVideo")
    Observable<FilesResponse> uploadMessageVideo(@Part("video\"; filename=\"sampleVideo.mp4\"  ") UploadFeedFilesHelper fileHelper,
                                        @Part("thumbnail\"; filename=\"sampleVideoThumbnail.jpg\"  ") RequestBody file);


}
