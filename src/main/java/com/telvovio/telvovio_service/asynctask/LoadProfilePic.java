/*
 * Sets the profile picture by POSTing the file reference in arg[1] as file_url to the URL in
 * arg[0], then reads status_code from the JSON reply. onEnd gets suc first ("1" only for status
 * 200) and the result second ("1" when the reply parsed, "0" when it did not or had no integer
 * status_code).
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadProfilePic extends AsyncTask<String, String, String> {
    private Context context;
    private LoginListener loginListener;
    private String suc = "";

    public LoadProfilePic(Context ctx, LoginListener listener) {
        this.context = ctx;
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    /**
     * For example, a reply with status_code 422 returns "1" but leaves suc at "0", so callers must
     * check the first onEnd argument to know whether the picture changed.
     */
    @Override
    protected String doInBackground(String... arg) {
        String urlProfilePic = arg[0];
        // prepare the Request

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_url", arg[1])
                .build();
        String strRequest = JsonUtils.okhttpPost(urlProfilePic, requestBody);
        Log.d("ProfileEdit", strRequest);
        try {
            JSONObject objPic = new JSONObject(strRequest);
            if (objPic.getInt("status_code") == 200) {
                suc = "1";
                return "1";
            } else {
                suc = "0";
                return "1";
            }

        } catch (Exception e) {
            suc = "0";
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(suc, result);
        super.onPostExecute(result);
    }
}
