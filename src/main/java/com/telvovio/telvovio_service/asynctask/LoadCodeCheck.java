/*
 * Checks a one-time login code and turns the server's reply into the session state that the rest
 * of the app reads from Constant. The caller passes the URL, the mobile number and the code, in
 * that order. The listener's onStart runs on the UI thread before the request and onEnd after it,
 * and only a "1" result means the shared user fields were filled from this reply.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemUser;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Posts a mobile number and a one-time code. On status 200 it stores the raw response and the
 * token, and builds Constant.itemUser. The result is "1" or "0", and the message
 * passed on is always empty.
 */
public class LoadCodeCheck extends AsyncTask<String, String, String> {

    private LoginListener loginListener;
    private String msg = "" , suc="";


    public LoadCodeCheck(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The argument order is fixed: url, then mobile, then code; fewer than three arguments
        // throws before any request is made.
        String url = strings[0];
        String member = strings[1];
        String pass = strings[2];


        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", member)
                .addFormDataPart("code", pass)
                .build();

        try {
            String res = JsonUtils.okhttpPost(url, body);
            // The response carries the auth token, so only its arrival is logged
            Methods.LogCat("Json Register received, length " + res.toString().length());

            JSONObject jsonObject = new JSONObject(res);
            // getInt throws if status_code is missing or not numeric, which ends in the catch with
            // "0".
            int status_code = jsonObject.getInt("status_code");
            if (status_code == 200) {

                JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                String token = jsonObject.getString("token");
                // These are set before the user fields are parsed, so if one of the getString
                // calls below throws, jsonUser and token already hold the new reply while itemUser
                // is unchanged and the result is "0".
                Constant.jsonUser = jsonObject;
                Constant.token = token;
                // No wallet entry in the response leaves the balance at "0".
                String wallet_amount = "0";
                try {
                    // after_amount is read as text, so a numeric amount such as 25000 is stored as
                    // "25000".
                    wallet_amount = jsonObject.getJSONObject("LWallet").getString("after_amount");
                }catch (Exception e){
                }
                // The user is built from the "user" object
                String id = jsonObjectUser.getString("id");
                String firstname = jsonObjectUser.getString("firstname");
                String lastname = jsonObjectUser.getString("lastname");
                String address = jsonObjectUser.getString("address");
                String mobile = jsonObjectUser.getString("mobile");
                // The response carries a relative avatar path, and the image host is prefixed to
                // store a full URL.
                String avatar = "https://images.carservice.example/" + jsonObjectUser.getString("avatar");
                String province_id = jsonObjectUser.getString("province_id");
                String region_id = jsonObjectUser.getString("region_id");
                String lat = jsonObjectUser.getString("lat");
                String lng = jsonObjectUser.getString("lng");
                String sh_marriage = jsonObjectUser.getString("married");
                String sh_birthday = jsonObjectUser.getString("birthday");
                String sh_sgl = jsonObjectUser.getString("established_year");
                String active = jsonObjectUser.getString("active");
                String sh_code = jsonObjectUser.getString("national_id");
                String sh_name_family = jsonObjectUser.getString("name");
                String sh_card_number = jsonObjectUser.getString("card_umber");
                String shaba = jsonObjectUser.getString("shaba_number");
                String card_img_address = jsonObjectUser.getString("file_parvane_kasb");
                String two_part_auth = jsonObjectUser.getString("file_parvane_kasb");
                String two_part_auth_str = "0";
                // Arguments are positional and must follow the ItemUser constructor's order; the
                // last one is passed as null.
                Constant.itemUser = new ItemUser(id, firstname, token, lastname, address, mobile, avatar, province_id, region_id, lat, lng, sh_marriage, sh_birthday, sh_sgl, active, sh_code, sh_name_family, sh_card_number, shaba, wallet_amount, card_img_address, two_part_auth, two_part_auth_str,null);

                // Only logs whether the token exists, not its value.
                Log.d("ItemUserToken", "token present: " + (Constant.itemUser.getToken() != null));
                suc = "1";
            } else {
                Methods.LogCat("Error Code Send");
                suc = "0";
            }


        } catch (Exception e) {
            // Any network or JSON failure, including a missing user field, ends here with "0".
            e.printStackTrace();
            Methods.LogCat("Error Cache");
            suc = "0";
        }
        return suc;
    }

    @Override
    protected void onPostExecute(String result) {
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}
