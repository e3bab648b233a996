/*
 * onStart runs on the UI thread. doInBackground posts a form to the configured url and hands the
 * whole reply to Gson, and onEnd then gets "1" or "0" with msg still empty. The url and target
 * list are fixed at construction: the public constructor uses the transaction endpoint and list,
 * while subclasses pass their own. All entries are added in one addAll after parsing, so a reply
 * that fails to parse adds nothing.
 */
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
 * Fetches the workshop's transactions and appends them to Constant.arrayList_transaction. Each
 * array entry is read by Gson into an ItemTransaction, with its user, service and factor nested.
 */
public class LoadTransaction extends AsyncTask<String, String, String> {

    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;
    private final String url;
    /**
     * The list the results go to; it is only added to here, never cleared.
     */
    private final ArrayList<ItemTransaction> target;

    public LoadTransaction(LoginListener loginListener) {
        this(loginListener, Constant.URL_TRANSACTION, Constant.arrayList_transaction);
    }

    /**
     * The same request and reply shape on another path, appended to another list (LoadFrosh).
     */
    protected LoadTransaction(LoginListener loginListener, String url, ArrayList<ItemTransaction> target) {
        this.loginListener = loginListener;
        this.url = url;
        this.target = target;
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

            String responseMain = JsonUtils.okhttpPost(url, requestBody);

            Methods.LogCat(url + " : " + responseMain);

            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build ItemTransaction objects rather than maps.
            ArrayList<ItemTransaction> list = new Gson().fromJson(responseMain, new TypeToken<ArrayList<ItemTransaction>>() {
            }.getType());

            // A reply of JSON null makes Gson return null. addAll then throws, and the catch turns
            // that into "0".
            target.addAll(list);

            return "1";

        } catch (Exception e) {

            return "0";
        }

    }

    @Override
    protected void onPostExecute(String strings) {

        // Runs on the UI thread with the value doInBackground returned.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
