/*
 * onStart runs first on the UI thread. doInBackground then posts a form to
 * Constant.URL_MY_CAT_SERVICE and reads the reply as a JSON array, and onEnd receives the result
 * with msg still empty. Entries are appended to the shared list without clearing it, so running
 * twice without clearing doubles them. A bad entry stops the loop: the entries before it stay in
 * the list while the result is "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemCatServiceProduce;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the wages this workshop has set, one per category, and appends them to
 * Constant.arrayList_service_cat_All. The listener gets "1" on success and "0" on any error.
 */
public class LoadMyServiceCat extends AsyncTask<String, String, String> {

    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;

    public LoadMyServiceCat(LoginListener loginListener) {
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

        // Runs on the background thread; the reply is logged before it is parsed.
        String responseMain = JsonUtils.okhttpPost(Constant.URL_MY_CAT_SERVICE, requestBody);

        Methods.LogCat("My Service Cat : " + responseMain);

        try {

            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject objJson = jsonArray.getJSONObject(i);

                // getString throws when a key is missing, which ends the whole parse with "0".
                String id = objJson.getString("id");
                String service_id = objJson.getString("service_id");
                String salary = objJson.getString("salary");

                ItemCatServiceProduce objItem = new ItemCatServiceProduce(id, service_id, salary);

                Constant.arrayList_service_cat_All.add(objItem);

            }

            return "1";

        } catch (Exception e) {

            return "0";
        }

    }

    @Override
    protected void onPostExecute(String strings) {

        // Runs on the UI thread, so the listener can update views.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
