/*
 * Sends a service id and a salary as a form POST and reports through the listener whether the
 * server accepted them. onStart runs before the request. onEnd receives "1" only when the JSON
 * reply carries status_code 200; any other code, a non-JSON body or a missing key gives "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadServiceOjratSet extends AsyncTask<String, String, String> {
    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;
    String id, name, logo;

    public LoadServiceOjratSet(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Expects two arguments in this order: strings[0] is the service id and strings[1] the
        // salary. These are read before the try, so a shorter array is not turned into "0".
        String service_id = strings[0];

        String salary = strings[1];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("service_id", service_id)
                .addFormDataPart("salary", salary )
                .build();


        try {


            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/service/salary/create", requestBody);

            Methods.LogCat("Ojrat : " + responseMain);

            JSONObject json = new JSONObject(responseMain);

            // getInt throws when status_code is missing or not numeric, and the catch then returns
            // "0", the same result as a non-200 code.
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


        // msg stays empty in this class, so only the result flag tells the caller the outcome.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
