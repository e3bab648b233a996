/*
 * onStart runs first on the UI thread. doInBackground posts the province id as a form field and
 * reads the reply as a JSON array, and onEnd then receives "1" or "0" with msg still empty. While
 * parsing, the id and name fields hold only the latest entry's values.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemProvince;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the province id in params[1] to the URL in params[0] and appends that province's regions
 * to Constant.arrayList_region. The list is not cleared here; the callers clear it in onStart.
 */
public class LoadRegion extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";
    String id, name;

    public LoadRegion(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... params) {

        String url = params[0];
        // Both arguments are read before the try, so execute must be given the URL and the
        // province id.
        String provinceId = params[1];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("province_id", provinceId)
                .build();
        try {
            String strRequest = JsonUtils.okhttpPost(url, requestBody);
            // A null reply makes toString throw inside the try, which gives "0".
            Log.d("Region", strRequest.toString());

            JSONArray mainArr = new JSONArray(strRequest);
            // A bad entry stops the loop; the regions before it stay in the list though the result
            // is "0".
            for (int i = 0; i < mainArr.length(); i++) {
                JSONObject mianObj = mainArr.getJSONObject(i);
                id = mianObj.getString("id");
                name = mianObj.getString("title");

                // Regions are stored as ItemProvince, the same id and title pair used for
                // provinces.
                ItemProvince itemRegion = new ItemProvince(id, name);
                Constant.arrayList_region.add(itemRegion);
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
