package com.telvovio.telvovio_service.utils;

import static org.junit.Assert.assertEquals;

import com.telvovio.telvovio_service.StandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The telvovio.server setting of the app's one HTTP client.
 */
public class JsonUtilsTest {

    @Test
    public void serverSettingMovesOnlySchemeHostAndPort() throws Exception {
        // Set (tools/test.sh sets it): the backend's and the upload host's URLs reach the stand-in.
        String mobile = StandIn.newMobile();
        JSONObject outbox = new JSONObject(JsonUtils.okhttpGET("https://upload.example:2083/outbox?x=1&mobile=" + mobile));
        assertEquals(mobile, outbox.getString("mobile"));
        assertEquals(StandIn.SERVER + "/login/code?x=1", sentUrl("https://api.backend.example/login/code?x=1"));

        String server = System.getProperty(JsonUtils.SERVER_PROPERTY);
        System.clearProperty(JsonUtils.SERVER_PROPERTY);
        try {
            assertEquals("https://api.backend.example/login/code?x=1", sentUrl("https://api.backend.example/login/code?x=1"));
        } finally {
            System.setProperty(JsonUtils.SERVER_PROPERTY, server);
        }
    }

    // The URL the app's client hands on to the network, caught just after its own interceptor.
    private static String sentUrl(String url) throws Exception {
        List<String> sent = new ArrayList<>();
        OkHttpClient client = JsonUtils.client().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url().toString());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create("", null)).build();
        }).build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return sent.get(0);
    }
}
