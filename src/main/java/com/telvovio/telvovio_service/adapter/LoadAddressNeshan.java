/*
 * Reverse-geocodes a latitude and longitude with the Neshan v4 reverse endpoint on a background
 * thread and stores the parsed address fields in Constant.itemAddressNeshan. The listener's
 * onStart runs on the UI thread before the request and onEnd after it with "true" or "false", so
 * callers should read the shared address only once onEnd has reported "true".
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemAddressNeshan;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import org.json.JSONObject;

public class LoadAddressNeshan extends AsyncTask<String, String, Boolean> {
    private LoginListener categoryListener;
    private Context context;
    String json;
    String suc, msg, text;
    public LoadAddressNeshan(Context context, LoginListener categoryListener) {
        this.context = context;
        this.categoryListener = categoryListener;
    }

    @Override
    protected void onPreExecute() {
        categoryListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The caller passes latitude first and longitude second as strings; they are concatenated
        // into the query as given.
        String lat = strings[0];
        String lng = strings[1];

        String url = "https://api.neshan.org/v4/reverse?lat=" + lat + "&lng=" + lng;
        json = JsonUtils.okhttpGETNeshan(url);
        try {

            JSONObject Jobj = new JSONObject(json);
            // Any status other than "OK" skips the store and returns false, so a true result means
            // Constant.itemAddressNeshan was refreshed.
            if (Jobj.getString("status").equals("OK")) {
                // getString throws if any of these eight keys is missing, which jumps to the catch
                // and returns false without replacing the stored address.
                String formatted_address = Jobj.getString("formatted_address");
                String route_name = Jobj.getString("route_name");
                String neighbourhood = Jobj.getString("neighbourhood");
                String sh_city = Jobj.getString("city");
                String sh_state = Jobj.getString("state");
                String place = Jobj.getString("place");
                String municipality_zone = Jobj.getString("municipality_zone");
                String district = Jobj.getString("district");


                Constant.itemAddressNeshan = new ItemAddressNeshan(formatted_address, route_name, neighbourhood, sh_city, sh_state, place, municipality_zone, district);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached after a parse error, a missing key or a status other than "OK".
        return false;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The boolean arrives as the text "true" or "false", and the message is empty.
        categoryListener.onEnd(String.valueOf(aBoolean), "");
        super.onPostExecute(aBoolean);
    }
}
