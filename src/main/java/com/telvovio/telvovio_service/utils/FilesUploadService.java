package com.telvovio.telvovio_service.utils;

import com.telvovio.telvovio_service.items.ItemFilesResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FilesUploadService {
    /**
     * The file goes in the part named "file". The progress body is sent as the part "upload", so
     * writing it reports the upload progress to its callbacks.
     */
    @Multipart
    @POST(Constant.UPLOAD_FILE_NEW)
    Call<ItemFilesResponse> uploadMessageImage(@Part("upload") RequestBody progressBody, @Part MultipartBody.Part file);
}
