/*
 * Downloads version information from the URL passed as the first argument and stores it in
 * Constant.itemVersion for other code to read. The listener's onStart runs first, the GET and
 * parsing happen in the background, and onEnd then gets "true" or "false" as a string with an
 * empty message.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemVersion;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import org.json.JSONObject;

public class LoadVersionApp extends AsyncTask<String, String, Boolean> {

    String suc, msg, s;

    private Context context;
    private LoginListener categoryListener;
    String json;



    public LoadVersionApp(Context context, LoginListener categoryListener) {

        this.context = context;
        this.categoryListener = categoryListener;

    }

    @Override
    protected void onPreExecute() {

        categoryListener.onStart();

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... arg0) {

        // The raw response is kept in the json field before parsing.
        json = JsonUtils.okhttpGET(arg0[0]);

        try {

            JSONObject jsonObj = new JSONObject(json);

            // All seven keys must be present. A missing key throws before itemVersion is assigned,
            // so a partial response leaves the previous value untouched and the task returns
            // false.
            String id = jsonObj.getString("id");

            String url = jsonObj.getString("url");
            String download_url_cafebazaar = jsonObj.getString("download_url_cafebazaar");
            String download_url_play_store = jsonObj.getString("download_url_play_store");
            String version = jsonObj.getString("version");
            String force = jsonObj.getString("force");
            String description = jsonObj.getString("description");


                Constant.itemVersion = new ItemVersion(id,url,download_url_cafebazaar,download_url_play_store,version,force,description);




            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // String.valueOf gives "true" or "false", so the listener receives a different success
        // value from this task than from the tasks that return "1" or "0".
        categoryListener.onEnd(String.valueOf(result), "");

        super.onPostExecute(result);
    }

}
