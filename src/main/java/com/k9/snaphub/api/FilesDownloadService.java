/*
 * Retrofit GET calls that download a file from a full URL given per call; the @Streaming variant
 * hands back the body without buffering it whole in memory.
 */
package com.k9.snaphub.api;

import okhttp3.ResponseBody;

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
    Call<ResponseBody> downloadLargeFileSizeUrlSync(@Url String fileUrl);

    @GET
    Call<ResponseBody> downloadSmallFileSizeUrlSync(@Url String fileUrl);

}
