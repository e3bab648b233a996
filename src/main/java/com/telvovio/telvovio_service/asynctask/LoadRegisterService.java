/*
 * Submits the services chosen during registration as a JSON body in a PUT to a fixed endpoint. It
 * reads Constant.arrayList_select_service_product_register, which has to be filled before execute,
 * turns each entry into an object with category, default service, product, price and count, and
 * wraps them as {"services":[...]}. A plain-text reply of "200" gives "1" to onEnd, and anything
 * else gives "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRegisterService extends AsyncTask<String, String, String> {


    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";
    /**
     * Content type given to the JSON request body, in place of the multipart form the other tasks
     * use.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    public LoadRegisterService(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... params) {


        JSONObject root = new JSONObject();


        JSONArray array = new JSONArray();
        try {
            // An empty selection list sends {"services":[]}; if building an entry throws, root.put
            // is never reached, and the body goes out without a services key.
            for (int i = 0; i < Constant.arrayList_select_service_product_register.size(); i++) {
                JSONObject service = new JSONObject();

                service.put("service_cat_id", Constant.arrayList_select_service_product_register.get(i).getCat_id());
                service.put("default_service_id", Constant.arrayList_select_service_product_register.get(i).getDefualt_id());
                service.put("service_product_id", Constant.arrayList_select_service_product_register.get(i).getProduct_id());
                service.put("price", Constant.arrayList_select_service_product_register.get(i).getPrice());
                service.put("count", Constant.arrayList_select_service_product_register.get(i).getCount());
                array.put(service);
            }

            root.put("services", array);

        } catch (Exception e) {

        }
        // String.valueOf calls root.toString(), which gives the compact JSON text used as the
        // body.
        RequestBody requestBody = RequestBody.create(String.valueOf(root), JSON);
        String url = "https://api.service-app.example/api/choose/service";
        try {
            // Goes through a separate JsonUtils helper from the multipart calls, and its reply is
            // compared as a status string.
            String strRequest = JsonUtils.okhttpPutService(url, requestBody);
            Methods.LogCat("Json Register Service" + strRequest.toString());
            if (strRequest.equals("200")) {
                Methods.LogCat("Register Final");
                return "1";
            } else {
                Methods.LogCat("Error Register");

                return "0";
            }

        } catch (Exception e) {
            // Reached when the call returns null (toString throws) or throws itself.
            Methods.LogCat("Json Register Error");
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}
