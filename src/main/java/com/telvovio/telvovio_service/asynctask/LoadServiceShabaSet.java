/*
 * Submits bank account details as a form POST and reports success through the listener. The first
 * argument is sent as shaba_number and the second as card_umber, while account_number, owner_card
 * and bank_name are always sent as the fixed string "1". onEnd receives "1" only when the JSON
 * reply has status_code 200, and "0" otherwise.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadServiceShabaSet extends AsyncTask<String, String, String> {
    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;
    String id, name, logo;

    public LoadServiceShabaSet(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // The local names do not match the fields they fill: service_id becomes shaba_number and
        // payment_id becomes card_umber.
        String service_id = strings[0];

        String payment_id = strings[1];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("shaba_number", service_id)
                .addFormDataPart("card_umber", payment_id )
                .addFormDataPart("account_number", "1")
                .addFormDataPart("owner_card", "1")
                .addFormDataPart("bank_name", "1")
                .build();


        try {


            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/change/bank", requestBody);

            Methods.LogCat("Shaba : " + responseMain);

            JSONObject json = new JSONObject(responseMain);

            // getInt throws when status_code is missing or not numeric; the catch then returns
            // "0", just as a non-200 code does.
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


        // msg is never set, so the caller can tell outcomes apart only by the result flag.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
