/*
 * onStart runs on the UI thread. doInBackground posts the token as a form field to the update
 * endpoint and reads status_code from the JSON reply, and onEnd receives the result with msg still
 * empty. Any other status, a reply that is not a JSON object or a missing status_code all give
 * "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Sends the push token in strings[0] to the server for the signed-in workshop. Returns "1" only
 * when the reply has status_code 200.
 */
public class LoadUpdateToken extends AsyncTask<String, String, String> {
    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;

    public LoadUpdateToken(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Read before the try, so execute must be given the token.
        String token = strings[0];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .build();

        try {

            String responseMain = JsonUtils.okhttpPost(Constant.URL_UPDATE_TOKEN, requestBody);

            Methods.LogCat("Update Token : " + responseMain);

            JSONObject json = new JSONObject(responseMain);

            // getInt also accepts a numeric string, e.g. "200" passes the check just as 200 does.
            int response = json.getInt("status_code");

            if (response == 200) {

                return "1";

            } else {

                return "0";

            }

        } catch (Exception e) {

            return "0";

        }

    }

    @Override
    protected void onPostExecute(String strings) {

        // Runs on the UI thread after the request.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
