package com.telvovio.telvovio_service.items;

/**
 * The upload reply {"file": ..., "status": ...}, filled by Gson through Retrofit. file is the
 * stored file name; an empty one means the upload failed.
 */
public class ItemFilesResponse {
    String file;
    String status;

    public String getFile() {
        return file;
    }

    public String getStatus() {
        return status;
    }
}
