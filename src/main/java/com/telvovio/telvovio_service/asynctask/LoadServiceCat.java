/*
 * Loads the service categories for one default service id (params[0]) by POSTing it to a fixed
 * endpoint, then appends each returned id and title as an ItemServiceRegister to a shared list in
 * Constant. The id picks the list: "1" goes to arrayList_oil, "2" to arrayList_safi, "3" to
 * arrayList_masrafi and "4" to arrayList_charck, while any other id parses but stores nothing.
 * onEnd gets "1" after a full parse and "0" on any failure.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemServiceRegister;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadServiceCat extends AsyncTask<String, String, String> {


    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";
    /**
     * Loop values kept in fields, so each entry overwrites them.
     */
    String id, name, logo;

    public LoadServiceCat(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... params) {


        String serviceId = params[0];

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("default_service_id", serviceId)
                .build();
        String url = "https://api.service-app.example/api/fetch/service/cats";
        try {
            String strRequest = JsonUtils.okhttpPost(url, requestBody);
            Log.d("Cat Srvice Car", strRequest.toString());

            JSONArray mainArr = new JSONArray(strRequest);
            // Lists are not cleared here, so rerunning with the same id appends duplicates, and
            // entries added before a parse error stay in place.
            for (int i = 0; i < mainArr.length(); i++) {
                JSONObject mianObj = mainArr.getJSONObject(i);
                id = mianObj.getString("id");
                name = mianObj.getString("title");


                // Each item carries the default service id, the category id and the title, with
                // blank strings and the numbers 1 and 0 in the remaining constructor slots.
                ItemServiceRegister itemServiceRegister = new ItemServiceRegister(params[0], id, name, "", "", "", 1, 0);
                if (params[0].equals("1")) {
                    Constant.arrayList_oil.add(itemServiceRegister);
                } else if (params[0].equals("2")) {
                    Constant.arrayList_safi.add(itemServiceRegister);
                } else if (params[0].equals("3")) {
                    Constant.arrayList_masrafi.add(itemServiceRegister);
                } else if (params[0].equals("4")) {
                    Constant.arrayList_charck.add(itemServiceRegister);
                }
            }
            return "1";
        } catch (Exception e) {


        }
        // Reached only when the request or parsing throws, including a null or non-array reply.
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}
