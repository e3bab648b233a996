/*
 * onStart runs first on the UI thread, doInBackground GETs the URL and parses the reply, and onEnd
 * receives "1" or "0" with msg still empty. Each entry's id and title become an ItemProvince.
 * While parsing, the id and name fields hold only the latest entry's values.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemProvince;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GETs the provinces from the URL in params[0] and appends them to Constant.arrayList_province.
 * The list is not cleared here; the callers clear it in onStart.
 */
public class LoadProvince extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";
    String id, name;

    public LoadProvince(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... params) {

        // Read before the try, so execute must be given at least the URL.
        String url = params[0];
        try {
            String strRequest = JsonUtils.okhttpGET(url);
            // A null reply makes toString throw inside the try, which gives "0".
            Log.d("Province", strRequest.toString());

            JSONArray mainArr = new JSONArray(strRequest);
            // A bad entry stops the loop; the entries before it stay in the list though the result
            // is "0".
            for (int i = 0; i < mainArr.length(); i++) {
                JSONObject mianObj = mainArr.getJSONObject(i);
                id = mianObj.getString("id");
                name = mianObj.getString("title");

                ItemProvince itemProvince = new ItemProvince(id, name);
                Constant.arrayList_province.add(itemProvince);
            }
            return "1";
        } catch (Exception e) {

        }
        // Reached only when the try threw.
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}
