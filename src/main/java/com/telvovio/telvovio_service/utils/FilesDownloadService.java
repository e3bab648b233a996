/*
 * Retrofit endpoints that fetch a raw response body from a full URL. The @Streaming variant does
 * not buffer the body, which suits large files.
 */
package com.telvovio.telvovio_service.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FilesDownloadService {
    @Streaming
    @GET()
    Call<ResponseBody> downloadLargeFileSizeUrlSync(@Url String fileUrl);

    @GET()
    Call<ResponseBody> downloadSmallFileSizeUrlSync(@Url String fileUrl);
}
