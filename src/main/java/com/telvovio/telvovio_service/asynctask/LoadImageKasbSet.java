/*
 * Sends two identity documents by PUT to the identity upload endpoint and reports the server's
 * verdict. The first argument goes as file_parvane_kasb and the second as file_nation_identity. A
 * reply with status_code 200 gives "1", while any other code or any failure gives "0"; the message
 * passed to onEnd stays empty because msg is never changed.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadImageKasbSet extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "" , suc="";
    String logo,name,id;

    public LoadImageKasbSet(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String file_parvane_kasb = strings[0];
        String card_img = strings[1];
        // Both values go as plain text form fields, not as file parts, so the server receives
        // exactly the strings the caller passes.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_parvane_kasb", file_parvane_kasb)
                .addFormDataPart("file_nation_identity", card_img)
                .build();

        try {
            String result = JsonUtils.okhttpPut("https://api.carservice.example/api/upload/identity", body);
            Methods.LogCat("Result : " + result.toString());
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws if status_code is missing or not numeric, and that case also becomes
            // "0".
            int status_code = jsonObject.getInt("status_code");
            if (status_code == 200) {
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            // Any failure, including a reply that isn't JSON, returns "0".
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String item) {

        loginListener.onEnd(item, msg);
        super.onPostExecute(item);
    }
}
