// Stand-in for the Novate HTTP client SDK (not served by any registry): sends GET/POST requests
// to baseUrl + api through OkHttp 3 on an io thread and delivers the response on the main thread.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Each param value goes through String.valueOf, so a null value is sent as the text null; get puts
 * params in the query string and post puts them in a form body. A non-2xx status becomes an
 * IOException, which BaseSubscriber hands on wrapped. A successful body is read fully into memory
 * so the response can be closed before delivery. The Context arguments are ignored, and the log
 * interceptor is added in build, after any addInterceptor calls.
 */
public class Novate {
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private final OkHttpClient client;
    private final String baseUrl;

    private Novate(OkHttpClient client, String baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    /** Sends params as query parameters. */
    public Subscription get(String api, Map<String, Object> params, BaseSubscriber<ResponseBody> subscriber) {
        return call(api, params, false, subscriber);
    }

    /** Sends params as form fields. */
    public Subscription post(String api, Map<String, Object> params, BaseSubscriber<ResponseBody> subscriber) {
        return call(api, params, true, subscriber);
    }

    private Subscription call(final String api, final Map<String, Object> params, final boolean post,
                              BaseSubscriber<ResponseBody> subscriber) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                HttpUrl.Builder url = HttpUrl.get(baseUrl + api).newBuilder();
                Request.Builder request = new Request.Builder();
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String value = String.valueOf(entry.getValue());
                        if (post) {
                            form.add(entry.getKey(), value);
                        } else {
                            url.addQueryParameter(entry.getKey(), value);
                        }
                    }
                }
                if (post) {
                    request.post(form.build());
                }
                Response response = client.newCall(request.url(url.build()).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    ResponseBody body = response.body();
                    return ResponseBody.create(body.contentType(), body.bytes());
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber);
    }

    public static class Builder {
        private final OkHttpClient.Builder client = new OkHttpClient.Builder();
        private String baseUrl;
        private boolean log;

        public Builder(Context context) {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            client.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder writeTimeout(int seconds) {
            client.writeTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        /** Logs each request line and status code to logcat (tag "Novate"). */
        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            client.addInterceptor(interceptor);
            return this;
        }

        public Novate build() {
            if (log) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        Log.d("Novate", request.method() + " " + request.url() + " -> " + response.code());
                        return response;
                    }
                });
            }
            return new Novate(client.build(), baseUrl);
        }
    }
}
