/*
 * Exercises HttpManager's doPost and doGet against the test server, using Recorder to capture the
 * order of HttpCallBack calls: a good reply gives start, completed, success with its data, while a
 * refused reply or an empty body gives start, completed, error. It also reads a raw page through a
 * custom Novate for a given host, points Api.APP_HOST at a throwaway local server that answers
 * with no body, and checks that cancelled requests never get past onStart.
 */
package com.velrelia.hy.http;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tamic.novate.BaseSubscriber;
import com.velrelia.hy.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HttpManagerTest extends AppTestBase {

    /** Records the callbacks in the order they arrive. */
    static class Recorder implements HttpCallBack {
        /**
         * Callback names in arrival order; tests compare its toString with strings such as
         * "[start, completed, success]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by onSuccess, so non-null means a success arrived; tests poll on it.
         */
        JsonObject data;

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onCompleted() {
            calls.add("completed");
        }

        @Override
        public void onError(Throwable e) {
            calls.add("error");
        }

        @Override
        public void onSuccess(JsonObject data) {
            calls.add("success");
            this.data = data;
        }
    }

    /**
     * Builds the request body: the given openid, type 0, and the first page of ten rows. The same
     * shape is sent to every endpoint in these tests.
     */
    private static Map<String, Object> params(String openid) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", 0);
        params.put("page", 1);
        params.put("pageSize", 10);
        return params;
    }

    @Test
    public void postAndGetHandTheReplyDataOn() throws Exception {
        login("u1", "张三");
        final Recorder post = new Recorder();
        HttpManager.getInstance().doPost(Api.UPLOAD_TOKEN, params("u1"), post);
        final Recorder get = new Recorder();
        HttpManager.getInstance().doGet(Api.ROUTE_LIST, params("u1"), get);
        waitFor(() -> post.data != null && get.data != null);
        // completed is recorded before success, so the data is handed on after the call has
        // finished.
        assertEquals("[start, completed, success]", post.calls.toString());
        assertTrue(post.data.get("uploadToken").getAsString().length() > 0);
        // No routes were seeded for u1, so the list is present but empty.
        assertEquals(0, get.data.getAsJsonArray("routeList").size());

        final List<String> page = new ArrayList<>();
        // This call skips the JsonObject callbacks and reads the body as raw text; an IOException
        // while reading is recorded as "error" so the wait below still ends.
        HttpManager.getInstance().getCoustomNovate(Api.APP_HOST).get(Api.USER_AGREEMENT, new HashMap<String, Object>(),
                new BaseSubscriber<ResponseBody>(app) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        page.add("error");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            page.add(body.string());
                        } catch (java.io.IOException e) {
                            page.add("error");
                        }
                    }
                });
        waitFor(() -> !page.isEmpty());
        assertTrue(page.get(0).contains("<html"));
    }

    @Test
    public void refusedReplyToastsItsMsg() throws Exception {
        final Recorder post = new Recorder();
        // openid "nobody" never logged in, so the server refuses; the error must also show as a
        // non-empty toast.
        HttpManager.getInstance().doPost(Api.UPLOAD_TOKEN, params("nobody"), post);
        waitFor(() -> post.calls.size() == 3);
        assertEquals("[start, completed, error]", post.calls.toString());
        String msg = ShadowToast.getTextOfLatestToast();
        assertTrue(msg != null && !msg.isEmpty());

        // Clearing the toast lets the wait below see only the GET's toast, which must carry the
        // same message.
        ShadowToast.reset();
        final Recorder get = new Recorder();
        HttpManager.getInstance().doGet(Api.ROUTE_LIST, params("nobody"), get);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertEquals("[start, completed, error]", get.calls.toString());
    }

    @Test
    public void emptyReplyReportsAnError() throws Exception {
        // Port 0 lets the system pick a free loopback port; the handler answers 200 with length
        // -1, meaning no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Api.APP_HOST is a mutable static, so both requests below go to this empty server;
        // finally stops it even if an assertion fails.
        Api.APP_HOST = "http://localhost:" + empty.getAddress().getPort() + "/";
        try {
            final Recorder post = new Recorder();
            final Recorder get = new Recorder();
            HttpManager.getInstance().doPost(Api.LOGIN, params("u1"), post);
            HttpManager.getInstance().doGet(Api.ROUTE_LIST, params("u1"), get);
            waitFor(() -> post.calls.contains("error") && get.calls.contains("error"));
            assertEquals("[start, completed, error]", post.calls.toString());
            assertEquals("[start, completed, error]", get.calls.toString());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void cancelledRequestsDeliverNothing() throws Exception {
        login("u1", "张三");
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        Recorder three = new Recorder();
        HttpManager.getInstance().doPost(Api.UPLOAD_TOKEN, params("u1"), one);
        // Cancelling by the Api path right after sending means no reply reaches one;
        // cancelAllRequest then drops two and three.
        HttpManager.getInstance().cancelRequest(Api.UPLOAD_TOKEN);
        HttpManager.getInstance().doPost(Api.ROUTE_LIST, params("u1"), two);
        HttpManager.getInstance().doPost(Api.MY_ROUTE, params("u1"), three);
        HttpManager.getInstance().cancelAllRequest();
        final Recorder after = new Recorder();
        // A fresh request after the cancels shows they do not block later calls and gives a point
        // to wait for; by then each cancelled recorder must still hold only start.
        HttpManager.getInstance().doPost(Api.LOGIN, params("u1"), after);
        waitFor(() -> after.data != null);
        assertEquals("[start]", one.calls.toString());
        assertEquals("[start]", two.calls.toString());
        assertEquals("[start]", three.calls.toString());
    }
}
