/*
 * Sends one chosen service to the server as a JSON PUT and reports whether it was accepted. The
 * four arguments, category id, default service id, product id and price, become one entry with
 * count 1 inside a "services" array. The listener's onEnd receives "1" when
 * JsonUtils.okhttpPutService returns "200" and "0" otherwise, with the same value as the message.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadEditService extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "" , suc="";
    String logo,name,id;
    /**
     * Marks the request body as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public LoadEditService(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        String service_cat_id = strings[0];
        String default_service_id = strings[1];
        String service_product_id = strings[2];
        String price = strings[3];

        RequestBody body;

        JSONObject jsonObject3 = new JSONObject();
        JSONArray jsonArray3 = new JSONArray();

        try {
            JSONObject jsonObject4 = new JSONObject();
            // The body comes out something like
            // {"services":[{"service_cat_id":"3","default_service_id":"7","service_product_id":"12","price":"50000","count":1}]}:
            // every argument is sent as a string and count as the number 1.
            jsonObject4.put("service_cat_id", service_cat_id);
            jsonObject4.put("default_service_id", default_service_id);
            jsonObject4.put("service_product_id", service_product_id);
            jsonObject4.put("price", price);
            jsonObject4.put("count", 1);
            jsonArray3.put(jsonObject4);
            jsonObject3.put("services", jsonArray3);
        } catch (Exception e) {
        }

        // String.valueOf serializes the object into JSON text, which is sent with the UTF-8 JSON
        // media type.
        body = RequestBody.create(String.valueOf(jsonObject3), JSON);

        try {
            String result = JsonUtils.okhttpPutService("https://api.carservice.example/api/choose/service", body);
            Methods.LogCat("Json edit : " + result);
            // Success is judged only by the returned text being exactly "200".
            if (result.equals("200")) {
                Methods.LogCat("Edit Final");
                msg = "1";
                return "1";
            } else {
                Methods.LogCat("Error Edit");
                msg = "0";
                return "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the call or the comparison throws, and reports failure like a non-200
        // reply.
        msg = "0";
        return "0";
    }

    @Override
    protected void onPostExecute(String item) {

        loginListener.onEnd(item, msg);
        super.onPostExecute(item);
    }
}
