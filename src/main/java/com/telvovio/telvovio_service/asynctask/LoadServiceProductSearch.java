/*
 * Fetches every product of one default service with a form POST and appends each, with its image
 * URLs, to Constant.arrayList_service_search_add. The listener gets onStart before the request. It
 * then gets onEnd with "1" when the whole array parsed, or "0" at the first failure, and entries
 * added before that failure stay in the list.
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

public class LoadServiceProductSearch extends AsyncTask<String, String, String> {

    String id,price, description,  default_service_id,name,logo;
    private String msg = "";

    private String suc = "";
    private LoginListener loginListener;


    public LoadServiceProductSearch(LoginListener loginListener){

        this.loginListener = loginListener;

    }


    @Override
    protected void onPreExecute() {

        loginListener.onStart();

        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... strings) {

        // The requested default service id is stored in every item because the response's own
        // default_service_id is not read here; the category, by contrast, comes from each response
        // entry.
        String default_service_id = strings[0];


        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("default_service_id", default_service_id)
                .build();


        try {


            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/fetch/service/products/default", requestBody);

            Methods.LogCat("Product Srvice Search:" + responseMain.toString());


            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                id = jsonObject.getString("id");
                String service_cat_id = jsonObject.getString("service_cat_id");

                name = jsonObject.getString("title");
                price = jsonObject.getString("price");
                description = jsonObject.getString("description");

                // A missing ServiceImages key throws and fails the whole task; an empty array
                // gives an item with an empty photo list.
                JSONArray jsonArray_img = jsonObject.getJSONArray("ServiceImages");

                ArrayList<String> arrayListphotos = new ArrayList<>();


                for (int j = 0; j < jsonArray_img.length(); j++) {

                    JSONObject objphotos = jsonArray_img.getJSONObject(j);

                    arrayListphotos.add("https://images.app.example/" + objphotos.getString("url"));

                }

                // The product id fills both id slots and the logo is empty, matching
                // LoadServiceProduct.
                ItemDefaultServiceProduce objItem = new ItemDefaultServiceProduce(id, default_service_id, service_cat_id,id, name, "", description, price, 1, 0, arrayListphotos);



                 // Each run appends to the earlier results, since the list is not cleared here.
                 Constant.arrayList_service_search_add.add(objItem);

            }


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
