/*
 * Logs a user in off the main thread by posting one form value to a caller-given URL and turning
 * the JSON reply into shared user state. AsyncTask runs onPreExecute, which calls the listener's
 * onStart on the UI thread, then doInBackground for the network call and parsing, then
 * onPostExecute to report the outcome. On success the raw reply is kept in Constant.jsonUser, and
 * an ItemUser built from it is stored in Constant.itemUser, with the profile files held as ItemCar
 * entries.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemCar;
import com.telvovio.telvovio_service.items.ItemUser;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLoginLocal extends AsyncTask<String, String, Boolean> {
    private Context context;
    private LoginListener loginListener;
    private String msg = "";
    /**
     * Set to "1" after a full parse and "0" on any exception, and passed as the second onEnd
     * argument next to the Boolean result.
     */
    private String suc = "";
    /**
     * Hold the URL and title of the last profile file parsed, since each loop pass overwrites
     * them.
     */
    private String iamgeUrl = "", imagename = "";

    public LoadLoginLocal(Context ctx, LoginListener listener) {
        this.context = ctx;
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    /**
     * Expects arg[0] as the URL and arg[1] as the form value; arg[1] is also passed as the third
     * ItemUser constructor argument.
     */
    @Override
    protected Boolean doInBackground(String... arg) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("", arg[1])
                .build();
        String url = arg[0];
        String strRequest = JsonUtils.okhttpPost(url, requestBody);
        Methods.LogCat("User : " + strRequest);
        try {
            // A null reply makes toString throw here, and the catch turns that into false.
            Log.d("Json Login", strRequest.toString());
            JSONObject mainObj = new JSONObject(strRequest);
            // Assigned before any field is read, so a reply that fails later still leaves
            // Constant.jsonUser set while Constant.itemUser keeps its previous value.
            Constant.jsonUser = mainObj;
            String after_amount = "0";
            // A missing or malformed LWallet object leaves the balance at "0" instead of failing
            // the login.
            try {
                after_amount = mainObj.getJSONObject("LWallet").getString("after_amount");
            } catch (Exception e) {
            }
            // Unlike LWallet, a missing UserProfileFile array, or any missing key below, aborts
            // the whole parse and gives false.
            JSONArray RegioArray = mainObj.getJSONArray("UserProfileFile");
            ArrayList<ItemCar> arrayList_slider = new ArrayList<>();

            for (int i = 0; i < RegioArray.length(); i++) {
                JSONObject objSubCat = RegioArray.getJSONObject(i);
                String id_sub = objSubCat.getString("id");
                // Relative file paths get the fixed image host prefix, so file_url "a.jpg" becomes
                // the prefix followed by "a.jpg"; the avatar below is built the same way.
                iamgeUrl = "https://images.service-app.example/" + objSubCat.getString("file_url");
                imagename = objSubCat.getString("title");
                ItemCar objItem = new ItemCar(id_sub, imagename, iamgeUrl);
                arrayList_slider.add(objItem);

            }
            Constant.itemUser = new ItemUser(mainObj.getString("id"), mainObj.getString("firstname"), arg[1], mainObj.getString("lastname"), mainObj.getString("address"), mainObj.getString("mobile"),
                    "https://images.service-app.example/" + mainObj.getString("avatar"), mainObj.getString("province_id"), mainObj.getString("region_id"), mainObj.getString("lat"), mainObj.getString("lng"),
                    mainObj.getString("married"), mainObj.getString("birthday"), mainObj.getString("established_year"), mainObj.getString("active"), mainObj.getString("national_id"),
                    mainObj.getString("name"), mainObj.getString("card_umber"), mainObj.getString("shaba_number"), after_amount, mainObj.getString("file_nation_identity"), mainObj.getString("file_parvane_kasb"),
                    mainObj.getString("star"), arrayList_slider);
            suc = "1";
            return true;

        } catch (Exception e) {
            Methods.LogCat("Error Json");
            suc = "0";
            return false;

        }

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The first argument is "true" or "false" from the Boolean; the second is suc.
        loginListener.onEnd(String.valueOf(result), suc);
        super.onPostExecute(result);
    }
}
