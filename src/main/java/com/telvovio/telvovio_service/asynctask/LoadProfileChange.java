/*
 * Sends profile edits (mobile, first and last name, address, lat and lng from arg[1] to arg[6]) as
 * a multipart POST to the URL in arg[0] and reports whether the server accepted them. The reply's
 * status_code decides suc, while the returned string tells whether a reply was parsed at all.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadProfileChange extends AsyncTask<String, String, String> {
    private Context context;
    private LoginListener loginListener;
    private String suc = "";

    public LoadProfileChange(Context ctx, LoginListener listener) {
        this.context = ctx;
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    /**
     * Outcomes, in onEnd order suc then result: status 200 gives ("1","1"), any other status gives
     * ("0","1"), and a reply that is not JSON or has no integer status_code gives ("0","0").
     */
    @Override
    protected String doInBackground(String... arg) {
        String urlmyProfile = arg[0];
        // prepare the Request

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", arg[1])
                .addFormDataPart("firstname", arg[2])
                .addFormDataPart("lastname", arg[3])
                .addFormDataPart("address", arg[4])
                .addFormDataPart("lat", arg[5])
                .addFormDataPart("lng", arg[6])
                .build();

        String strRequest = JsonUtils.okhttpPost(urlmyProfile, requestBody);
        Log.d("ProfileEdit", strRequest);
        try {
            JSONObject obj = new JSONObject(strRequest);
            if (obj.getInt("status_code") == 200) {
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
        // Unlike LoadLoginLocal, suc comes first here and the parse result second, so callers read
        // the first argument for acceptance.
        loginListener.onEnd(suc, result);
        super.onPostExecute(result);
    }
}
