/*
 * Requests a login code for a mobile number by posting it as the form field mobile to the URL in
 * the first argument, then compares the reply's status_code as text with "200". The boolean result
 * says whether the code was sent, and suc, passed to onEnd as the message, separates three cases:
 * "1" sent, "0" another status, "2" a network or parse failure.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class LoadLoginAuth extends AsyncTask<String, String, Boolean> {

    private Context context;
    private LoginListener loginListener;
    private String suc = "0", msg = "", category = "0";
    String id, firstname, lastname, school_id,term,mjname,mjdesc,
            student_id,classes_id,
            school_name = "", school_desc = "", school_tell = "";

    public LoadLoginAuth(Context context, LoginListener loginListener) {
        this.context = context;
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean state = false;
        String url = strings[0];

        String member = strings[1];

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", member)
                .build();

        try {
            String res = JsonUtils.okhttpPost(url, body);
            Methods.LogCat(res);
            JSONObject jsonObject = new JSONObject(res);
            // Android's getString converts a numeric status_code to text, so both 200 and "200"
            // match below.
            String status_code = jsonObject.getString("status_code");

            if (status_code.equals("200")) {
                Methods.LogCat("Code Send");
                state = true;
                suc = "1";
            } else {
                suc = "0";
                Methods.LogCat("Error Code Send");
            }

        } catch (Exception e) {
            Methods.LogCat("Error Json Read");
            // "2" lets the caller tell an exception apart from a reply that merely has a non-200
            // status.
            suc = "2";
            e.printStackTrace();
        }

        return state;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The result arrives as "true" or "false", and the detailed outcome arrives in the message
        // slot.
        loginListener.onEnd(String.valueOf(aBoolean), suc);
        super.onPostExecute(aBoolean);
    }
}
