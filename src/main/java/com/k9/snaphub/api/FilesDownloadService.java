package com.k9.snaphub.api;

import okhttp3.ba;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Interface for download files from remote server
 */

public interface FilesDownloadService {

    @GET
    @Streaming
    Call<ba> downloadLargeFileSizeUrlSync(@Url String fileUrl);

    @GET
    Call<ba> downloadSmallFileSizeUrlSync(@Url String fileUrl);

}
