/*
 * Starts registration by sending first name, last name, mobile, rule and national code (arg[0] to
 * arg[4]) as a multipart PUT to a fixed endpoint. The reply is compared as plain text, not parsed
 * as JSON: "200" maps to "1", "404" to "2", and anything else or an exception to "0", which is
 * passed as the first onEnd argument.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

public class LoadRegister extends AsyncTask<String, String, String> {


    private LoginListener loginListener;
    /**
     * msg is never set in this class, so onEnd always gets an empty second argument.
     */
    private String msg = "";
    private String suc = "";

    public LoadRegister(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... arg) {

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("firstname", arg[0])
                .addFormDataPart("lastname", arg[1])
                .addFormDataPart("mobile", arg[2])
                .addFormDataPart("rule", arg[3])
                .addFormDataPart("national_code", arg[4])
                .build();
        String url = "https://api.service-app.example/register/code";
        try {
            // The reply from okhttpPut is treated as a bare status string; a null reply throws on
            // toString and falls through to "0".
            String strRequest = JsonUtils.okhttpPut(url, requestBody);
            Log.d("Json Register", strRequest.toString());
            if (strRequest.equals("200")) {
                Methods.LogCat("Code Send");
                return "1";
            } else if (strRequest.equals("404")) {
                Methods.LogCat("Error Code Send");
                return "2";
            }

        } catch (Exception e) {

        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}
