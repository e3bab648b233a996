/*
 * Fetches the current user's default service products with a form POST and appends each one, with
 * its image URLs, to the shared Constant.arrayList_service_All list. onPreExecute calls the
 * listener's onStart on the UI thread, doInBackground sends the request and parses the reply off
 * that thread, and onPostExecute hands the "1" or "0" result to onEnd. The list is filled on the
 * worker thread, so it is complete only once onEnd has been called.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadServiceDefaultMe extends AsyncTask<String, String, String> {


    /**
     * This class never assigns msg, so onEnd always receives an empty message from this task.
     */
    private String msg = "";

    private String suc = "";
    private LoginListener loginListener;


    public LoadServiceDefaultMe(LoginListener loginListener) {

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


        Methods.LogCat("Product Srvice Me Fetch:" );
        String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/ssdp/fetch", requestBody);

        Methods.LogCat("Product Srvice Me:" + responseMain.toString());



        try {



            // The response must be a top-level JSON array. Any parse error or missing key jumps to
            // the catch and yields "0", but items appended before the failure stay in the list.
            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {


                JSONObject objJson = jsonArray.getJSONObject(i);

                // default_service_id, id, service_product_id and price are read from the outer
                // entry, while title, description, image and service_cat_id come from its nested
                // serviceProduct object.
                String default_service_id = objJson.getString("default_service_id");


                JSONObject object = objJson.getJSONObject("serviceProduct");

                String id = objJson.getString("id");

                String service_product_id = objJson.getString("service_product_id");

                String name = object.getString("title");
                String description = object.getString("description");
                // The stored image name is relative, so it is prefixed with the image host to form
                // a full URL; each gallery entry below gets the same prefix.
                String logo = "https://images.app.example/" + object.getString("image");
                String price = objJson.getString("price");
                String service_cat_id = object.getString("service_cat_id");

                // optJSONArray yields null when ServiceImages is absent or not an array, so a
                // missing gallery does not fail the entry. The item then gets a null photo list,
                // and an empty array also leaves it null.
                JSONArray jsonArray_img = objJson.optJSONArray("ServiceImages");

                ArrayList<String> arrayListphotos = null;

                if (jsonArray_img != null && jsonArray_img.length() > 0) {

                    arrayListphotos = new ArrayList<>();

                    for (int j = 0; j < jsonArray_img.length(); j++) {

                        JSONObject objphotos = jsonArray_img.getJSONObject(j);

                        arrayListphotos.add("https://images.app.example/" + objphotos.getString("url"));

                    }

                }

                ItemDefaultServiceProduce objItem = new ItemDefaultServiceProduce(id, default_service_id, service_cat_id, service_product_id, name, logo, description, price, 1, 0,arrayListphotos);


                // Nothing here clears the list, so each run appends to whatever it already holds.
                Constant.arrayList_service_All.add(objItem);


            }

            return "1";


        } catch (Exception e) {

            Methods.LogCat("Product Me : " + e.getMessage().toString());

            return "0";
        }

    }


    @Override
    protected void onPostExecute(String strings) {


        // strings is "1" when every entry parsed and "0" after any exception.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}
