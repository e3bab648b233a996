/*
 * Loads service products that match a default service, a category and a title, and spreads each
 * one over several shared lists in Constant: the all-search list, one of four category lists
 * chosen by the default_service_id in the response, and a register list of
 * ItemServiceProduceRegister entries. The calls follow the AsyncTask order: the listener's
 * onStart, then the POST and parsing in the background, then onEnd with "1" or "0". Nothing clears
 * these lists here, so repeated runs append to them.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.items.ItemServiceProduceRegister;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadServiceProduct extends AsyncTask<String, String, String> {

    /**
     * These fields are overwritten for each array entry and hold the last product's values after
     * the loop.
     */
    String id,price, description,  default_service_id,name,logo;
    private String msg = "";

    private String suc = "";
    private LoginListener loginListener;


    public LoadServiceProduct(LoginListener loginListener){

        this.loginListener = loginListener;

    }


    @Override
    protected void onPreExecute() {

        loginListener.onStart();

        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... strings) {

        // This local shadows the field of the same name. The requested value goes into objItem,
        // while this.default_service_id holds the value returned for each product and drives the
        // sorting.
        String default_service_id = strings[0];

        String service_cat_id = strings[1];

        String title = strings[2];


        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("default_service_id", default_service_id)
                .addFormDataPart("service_cat_id", service_cat_id)
                .addFormDataPart("title", title)
                .build();


        try {


            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/fetch/service/products", requestBody);

            Methods.LogCat("Product Srvice Product:" + responseMain.toString());


            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                id = jsonObject.getString("id");

                name = jsonObject.getString("title");
                price = jsonObject.getString("price");
                description = jsonObject.getString("description");
                this.default_service_id = jsonObject.getString("default_service_id");

                // getJSONArray throws when ServiceImages is missing. That ends the whole loop with
                // "0" and leaves the earlier entries in every list.
                JSONArray jsonArray_img = jsonObject.getJSONArray("ServiceImages");

                ArrayList<String> arrayListphotos = new ArrayList<>();


                for (int j = 0; j < jsonArray_img.length(); j++) {

                    JSONObject objphotos = jsonArray_img.getJSONObject(j);

                    arrayListphotos.add("https://images.app.example/" + objphotos.getString("url"));

                }


                // The product id fills both the id and the service product id slots, and the logo
                // is left empty because images come only from the photo list.
                ItemDefaultServiceProduce objItem = new ItemDefaultServiceProduce(id, default_service_id, service_cat_id,id, name, "", description, price, 1, 0, arrayListphotos);

                // The register item takes the default service id from the response, not the
                // requested one, and carries no photos.
                ItemServiceProduceRegister objItemRegister = new ItemServiceProduceRegister(this.default_service_id, service_cat_id,id, name, "", description, price, 1, 0);


                Constant.arrayList_service_All_Search.add(objItem);


     // sort the product into its category list by the returned default service id
     if (this.default_service_id.equals("1")){
         Constant.arrayList_service_oil.add(objItem);



     }else if (this.default_service_id.equals("2")){

                Constant.arrayList_service_safi.add(objItem);



     }else if (this.default_service_id.equals("3")){

                Constant.arrayList_service_masrafi.add(objItem);


     }else if (this.default_service_id.equals("4")){


                Constant.arrayList_service_charkh.add(objItem);

     }

                // Every product reaches both the search list and this register list whatever its
                // default_service_id. For example, a product returned with "2" also lands in
                // arrayList_service_safi, while one returned with "5" lands in none of the four
                // category lists.
                Constant.arrayList_select_service_product_register.add(objItemRegister);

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
