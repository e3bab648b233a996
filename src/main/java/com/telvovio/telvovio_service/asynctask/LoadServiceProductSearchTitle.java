/*
 * Searches service products by default service, category, title and a for_my_car flag, and appends
 * each result to Constant.arrayList_service_search_title as an ItemService that carries images,
 * price, code, company name and expiry date. onStart fires before the POST, parsing runs in the
 * background, and onEnd receives "1" if every entry parsed or "0" at the first error. Unlike the
 * other product loaders, the default service and category stored in each item are the integers
 * returned by the server, not the requested values.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadServiceProductSearchTitle extends AsyncTask<String, String, String> {

    String id,price, description,name,logo;
    private String msg = "";

    private String suc = "";
    private LoginListener loginListener;


    public LoadServiceProductSearchTitle(LoginListener loginListener){

        this.loginListener = loginListener;

    }


    @Override
    protected void onPreExecute() {

        loginListener.onStart();

        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... strings) {

             // Expects four arguments in this order, and all four are sent unchanged as form
             // fields.
             String  default_service_id = strings[0];
             String  service_cat_id = strings[1];
             String  title = strings[2];
             String  for_my_car = strings[3];



        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("default_service_id", default_service_id)
                .addFormDataPart("service_cat_id", service_cat_id)
                .addFormDataPart("title", title)
                .addFormDataPart("for_my_car", for_my_car)
                .build();


        try {


            String responseMain = JsonUtils.okhttpPost("https://api.app.example/api/fetch/service/products", requestBody);



            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject objJson = jsonArray.getJSONObject(i);

                id = objJson.getString("id");
                name = objJson.getString("title");
                // Here the main image is a single field prefixed with the image host, and each
                // gallery URL below gets the same prefix.
                String image = "https://images.app.example/" + objJson.getString("image");
                price = objJson.getString("price");
                description = objJson.getString("description");
                String expire_date = objJson.getString("expire_date");

                String code_id = objJson.getString("code_id");
                String company_name = objJson.getString("company_name");
                // getInt throws when a value cannot be read as a number, which aborts the task
                // with "0" and keeps only the items already added.
                int item_default_service_id = objJson.getInt("default_service_id");
                int item_service_cat_id = objJson.getInt("service_cat_id");


                // A missing ServiceImages key also fails the whole task, while an empty array just
                // gives an empty photo list.
                JSONArray jsonArray_img = objJson.getJSONArray("ServiceImages");

                ArrayList<String> arrayListphotos = new ArrayList<>();


                for (int j = 0; j < jsonArray_img.length(); j++) {

                    JSONObject objphotos = jsonArray_img.getJSONObject(j);

                    arrayListphotos.add("https://images.app.example/" + objphotos.getString("url"));

                }



                // The same price string fills both price slots of ItemService.
                ItemService item_service = new ItemService(id, name, image, description, price, 1, 0,price,code_id,company_name,expire_date,item_default_service_id,item_service_cat_id,arrayListphotos);



                // Results accumulate across runs because the list is not cleared here.
                Constant.arrayList_service_search_title.add(item_service);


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
