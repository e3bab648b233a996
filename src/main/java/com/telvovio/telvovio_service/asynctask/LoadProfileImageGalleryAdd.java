/*
 * Adds an image to the profile gallery by sending the file reference in arg[1], with fixed title
 * and description parts, as a multipart PUT to the URL in arg[0]. One status check sets suc, which
 * is both returned and passed to onEnd.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadProfileImageGalleryAdd extends AsyncTask<String, String, String> {
    private Context context;
    private LoginListener loginListener;
    private String suc = "";

    public LoadProfileImageGalleryAdd(Context ctx, LoginListener listener) {
        this.context = ctx;
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    /**
     * Needs at least two arguments; the title and description parts are sent as the literal words
     * "title" and "description".
     */
    @Override
    protected String doInBackground(String... arg) {
        String urlmyProfile = arg[0];
        // prepare the Request
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_url", arg[1])
                .addFormDataPart("title", "title")
                .addFormDataPart("description", "description")
                .build();
        // This upload goes out as a PUT through okhttpPut, while the profile picture change uses a
        // POST.
        String strRequest = JsonUtils.okhttpPut(urlmyProfile, requestBody);
        Log.d("ProfileEdit", strRequest);

        // Status 200 gives "1" for both values. Any other reply, or none, gives "0".
        try {
            suc = new JSONObject(strRequest).getInt("status_code") == 200 ? "1" : "0";
        } catch (Exception e) {
            suc = "0";
        }
        return suc;


    }

    @Override
    protected void onPostExecute(String result) {
        // Both onEnd arguments carry the same value here, whereas the other profile tasks still
        // return "1" for a parsed non-200 reply.
        loginListener.onEnd(suc, result);
        super.onPostExecute(result);
    }
}
