/*
 * Streams a file as a request body in 2048-byte chunks, reporting after each chunk, with its key,
 * the whole percentage of bytes written so far to the listener on the main looper. Its length and
 * media type come from the file and the content type it was given.
 */
package com.telvovio.telvovio_service.utils;

import android.os.Handler;
import android.os.Looper;

import com.telvovio.telvovio_service.interfaces.UploadCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body that sends a file and reports the share written so far, 0 to 100, to
 * UploadCallbacks.onUpdate with the key, on the main thread.
 */
public class UploadFilesHelperNew extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File mFile;
    private UploadCallbacks mListener;
    private String mContentType;
    private String mKey;

    public UploadFilesHelperNew(File file, UploadCallbacks listener, String contentType, String key) {
        mFile = file;
        mListener = listener;
        mContentType = contentType;
        mKey = key;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        // onUpdate always runs on the main thread, whichever thread writes the body.
        Handler handler = new Handler(Looper.getMainLooper());
        long uploaded = 0;
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Multiplying before dividing keeps the integer percentage right: 3000 of 4096
                // bytes gives 300000 / 4096 = 73. An empty file never gets here, since read
                // returns -1 at once.
                int percentage = (int) (100 * uploaded / fileLength);
                handler.post(() -> mListener.onUpdate(percentage, mKey));
            }
        }
    }
}
