/*
 * Asks Neshan's distance matrix for the driving distance and travel time from a user point to a
 * service point, and writes both as display text into Constant.arrayList_service_factor_list. The
 * arguments are user lat, user lng, service lat and service lng, in that order. onEnd gets "true"
 * only after both strings are stored, so callers read time and kilom from the shared object once
 * it does.
 */
package com.telvovio.telvovio_service.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadKilomNeshan extends AsyncTask<String, String, Boolean> {
    private LoginListener categoryListener;
    private Context context;
    String json;
    String suc, msg, text;

    public LoadKilomNeshan(Context context, LoginListener categoryListener) {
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
        String user_lat = strings[0];
        String user_lng = strings[1];
        String service_lat = strings[2];
        String service_lng = strings[3];
        Methods.LogCat("lat ,lng User : " + user_lat + "," + user_lng + " Lat ,lng Service : " + service_lat + "," + service_lng);
        // One origin and one destination, for example origins=35.7,51.4&destinations=35.8,51.5,
        // give a 1x1 matrix, which is why only row 0 and element 0 are read.
        String url = "https://api.neshan.org/v1/distance-matrix?type=car&origins=" + user_lat + "," + user_lng + "&destinations=" + service_lat + "," + service_lng;
        json = JsonUtils.okhttpGETNeshan(url);
        Methods.LogCat("Kilometr Neshan : " + json);
        try {
            JSONObject Jobj = new JSONObject(json);

            // This line throws only when the status key is missing; its value is not compared.
            Jobj.getString("status");
            JSONArray rows = Jobj.getJSONArray("rows");

            JSONObject jsonObject = rows.getJSONObject(0);
            JSONArray elements = jsonObject.getJSONArray("elements");
            JSONObject jsonObject1 = elements.getJSONObject(0);
            JSONObject duration = jsonObject1.getJSONObject("duration");
            // The text forms of duration and distance are what gets stored, ready to display.
            String time = duration.getString("text");
            JSONObject distance = jsonObject1.getJSONObject("distance");
            String kilom = distance.getString("text");

            Methods.LogCat("kilom lat : " + user_lat + " " + user_lng + " " + service_lat + " " + service_lng + " " + time + " + " + kilom);

            // These fields are written on the background thread and read after onEnd; if the
            // shared object is null, the write throws into the catch and the result is false.
            Constant.arrayList_service_factor_list.time = time;
            Constant.arrayList_service_factor_list.kilom = kilom;
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The boolean arrives as "true" or "false", with an empty message.
        categoryListener.onEnd(String.valueOf(aBoolean), "");

        super.onPostExecute(aBoolean);
    }
}
