/*
 * Completes registration by sending business name, established year, region and province ids,
 * address, coordinates and two file references (params[0] to params[8]) as a multipart PUT to a
 * fixed endpoint. A plain-text reply of exactly "200" gives "1" to onEnd; any other reply, or an
 * exception during the call, gives "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

public class LoadRegisterFinal extends AsyncTask<String, String, String> {


    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";

    public LoadRegisterFinal(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    /**
     * Requires nine params in the listed order; the body is built before the try, so a short array
     * is not turned into "0" but propagates out of doInBackground.
     */
    @Override
    protected String doInBackground(String... params) {

        MultipartBody requestBodyy = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", params[0])
                .addFormDataPart("established_year", params[1])
                .addFormDataPart("region_id", params[2])
                .addFormDataPart("province_id", params[3])
                .addFormDataPart("address", params[4])
                .addFormDataPart("lat", params[5])
                .addFormDataPart("lng", params[6])
                .addFormDataPart("file_nation_identity", params[7])
                .addFormDataPart("file_parvane_kasb", params[8])
                .build();
        String url = "https://api.service-app.example/api/register/final";
        try {
            String strRequest = JsonUtils.okhttpPut(url, requestBodyy);
            Log.d("Json Register", strRequest.toString());
            // Only an exact "200" counts, so a reply with surrounding whitespace or a JSON body
            // ends in "0".
            if (strRequest.equals("200")) {
                Methods.LogCat("Register Final");
                return "1";
            } else {
                // The non-200 branch only logs and falls through to the shared "0" return below.
                Methods.LogCat("Error Register");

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
