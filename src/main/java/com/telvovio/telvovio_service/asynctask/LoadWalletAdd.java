/*
 * onStart runs first on the UI thread, and doInBackground posts the amount and reads the JSON
 * reply. onEnd then gets both the result and msg, and msg is what carries the gateway address
 * onward. Every failure path, whether a non-200 status or an exception, sets msg to "0" before
 * returning.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Posts a deposit amount to the wallet add endpoint. On status_code 200 the listener gets "1" and
 * the payment gateway address to open; otherwise "0" and "0".
 */
public class LoadWalletAdd extends AsyncTask<String, String, String> {

    /**
     * Set to the address on success, but only msg is passed to the listener.
     */
    String url;
    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;

    public LoadWalletAdd(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // strings[0] is sent unchanged as the amount field.
        String price = strings[0];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("amount", price)
                .build();

        try {

            String responseMain = JsonUtils.okhttpPost(Constant.URL_WALLET_ADD, requestBody);
            Log.d("Payment url : ", responseMain.toString());

            JSONObject json = new JSONObject(responseMain);

            // A non-200 status and a parse error end the same way, so the listener cannot tell
            // them apart.
            if (json.getInt("status_code") == 200) {

                // One chained assignment gives both fields the url value.
                msg = url = json.getString("url");
                return "1";

            } else {

                msg = "0";
                return "0";

            }

        } catch (Exception e) {

            msg = "0";
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String strings) {

        // Runs on the UI thread, where the listener can open the address.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
