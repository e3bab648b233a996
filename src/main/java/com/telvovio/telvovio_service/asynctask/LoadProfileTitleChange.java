/*
 * Changes the profile's display name by POSTing arg[1] as the name field to the URL in arg[0],
 * then reads status_code from the JSON reply. onEnd gets suc first ("1" only for status 200) and
 * the result second ("1" when the reply parsed, "0" otherwise).
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadProfileTitleChange extends AsyncTask<String, String, String> {
    private Context context;
    private LoginListener loginListener;
    private String suc = "";

    public LoadProfileTitleChange(Context ctx, LoginListener listener) {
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
     * ("0","1"), and an unparsable reply or one without an integer status_code gives ("0","0").
     */
    @Override
    protected String doInBackground(String... arg) {
        String urlTitleChange = arg[0];

        // prepare the Request

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", arg[1])
                .build();
        String strRequest = JsonUtils.okhttpPost(urlTitleChange, requestBody);
        Log.d("ProfileEdit", strRequest);
        try {
            JSONObject objTitle = new JSONObject(strRequest);
            if (objTitle.getInt("status_code") == 200) {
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
