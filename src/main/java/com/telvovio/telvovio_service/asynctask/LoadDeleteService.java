/*
 * Disables one service on the server by sending its id, with type 0, as a multipart PUT to the
 * disable endpoint. The text returned by JsonUtils.okhttpPutService is compared to "200", and
 * onEnd gets "1" or "0" both as the result and as the message.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

public class LoadDeleteService extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "" , suc="";
    String logo,name,id;

    public LoadDeleteService(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // The single argument is the service id.
        String id = strings[0];
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", id)
                .addFormDataPart("type", "" + 0)
                .build();


        try {
            String result = JsonUtils.okhttpPutService("https://api.carservice.example/api/ssdp/disable/service", body);
            // An exception from the call or from this comparison falls to the catch, and the code
            // after it reports "0".
            if (result.equals("200")) {
                msg = "1";
                return "1";
            } else {
                msg = "0";
                return "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps msg equal to the returned value on the exception path as well.
        msg = "0";
        return "0";
    }

    @Override
    protected void onPostExecute(String item) {

        loginListener.onEnd(item, msg);
        super.onPostExecute(item);
    }
}
