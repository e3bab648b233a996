/*
 * Asks for a cash withdrawal of the given amount from the wallet with a form POST and passes the
 * server's status code back through the listener. onEnd receives "1" whenever the reply parses as
 * JSON with a status_code, with that code as msg. On any exception it receives "0", with msg also
 * "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadWalletRemove extends AsyncTask<String, String, String> {

    String url;
    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;




    public LoadWalletRemove(LoginListener loginListener){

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
                .addFormDataPart("amount", price )
                .build();

        try {

            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/wallet/make/cash", requestBody);
            Log.d("Payment url : ", responseMain.toString());


            JSONObject json = new JSONObject(responseMain);
            // msg carries the status code as text, for example "200". The result is "1" even for a
            // non-200 code, so success has to be judged from msg.
            msg = url = json.getString("status_code");

            return "1";

        } catch (Exception e) {

            // Setting msg to "0" here lets the listener tell an exception apart from any status
            // code the server returned.
            msg = "0";
            return "0";
        }

    }


    @Override
    protected void onPostExecute(String strings) {


        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
