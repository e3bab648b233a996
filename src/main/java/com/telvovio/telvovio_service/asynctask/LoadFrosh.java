package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemTransaction;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * Fetches the workshop's accepted (sold) orders for the daily sales report and appends them to
 * Constant.arrayList_frosh. Each array entry is read by Gson into an ItemTransaction, with its
 * factor and the factor's index nested.
 */
public class LoadFrosh extends AsyncTask<String, String, String> {

    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;

    public LoadFrosh(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("", "")
                .build();

        try {

            String responseMain = JsonUtils.okhttpPost(Constant.URL_FROSH, requestBody);

            Methods.LogCat("Frosh : " + responseMain);

            ArrayList<ItemTransaction> list = new Gson().fromJson(responseMain, new TypeToken<ArrayList<ItemTransaction>>() {
            }.getType());

            Constant.arrayList_frosh.addAll(list);

            return "1";

        } catch (Exception e) {

            return "0";
        }

    }

    @Override
    protected void onPostExecute(String strings) {

        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
