/*
 * Sends GET and POST requests to Api.APP_HOST through Novate and turns each reply into
 * HttpCallBack events. init must be called with a Context before any request, because sContext
 * feeds every client builder, subscriber and toast. Each call builds a fresh client and calls
 * onStart, then onCompleted before either onError or onSuccess. A reply is parsed as BaseEntity,
 * and only code 200 reaches onSuccess with its data object. Each returned Subscription is stored
 * per api path in requestCache, so cancelRequest and cancelAllRequest can stop it later.
 */
package com.velrelia.hy.http;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velrelia.hy.entity.BaseEntity;
import com.orhanobut.logger.Logger;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import rx.Subscription;

/**
 * http管理
 */

public class HttpManager {
    /**
     * Replaced on every doGet or doPost, so it refers only to the most recently built client.
     */
    private Novate novate;
    private Novate coustomNovate;
    private static Context sContext;
    /**
     * Keyed by api path, so a second request to the same path replaces the earlier entry, and only
     * the newer request can then be cancelled through this map.
     */
    private static Map<String, Subscription> requestCache = new HashMap<>();
    public static void init(Context context){
        sContext = context;
    }
    private HttpManager() {
    }

    /**
     * The nested holder class loads on the first call, so the single instance is created lazily
     * and once, under the JVM's class-initialization locking.
     */
    public static HttpManager getInstance() {
        return HttpManagerHolder.instance;
    }

    private static class HttpManagerHolder {
        private static HttpManager instance = new HttpManager();
    }

    /**
     * 自定义host，获取自己的novate
     */
    public Novate getCoustomNovate(String baseUrl){
        // Builds a client for a caller-supplied base URL with the same timeouts and logging
        // interceptor as doGet and doPost, but without addLog(true); its requests are not tracked
        // in requestCache.
        coustomNovate = new Novate.Builder(sContext).baseUrl(baseUrl)
                .connectTimeout(20).writeTimeout(15)
                .addInterceptor(new LogInterceptor())
                .build();
        return coustomNovate;
    }

    /**
     * 发送get请求
     */
    public void doGet(final String api, Map<String,Object> parameters, final HttpCallBack httpCallBack) {
        novate = new Novate.Builder(sContext).connectTimeout(20).writeTimeout(15).baseUrl(Api.APP_HOST).addLog(true).addInterceptor(new LogInterceptor())
                .build();
        // parameters must be non-null, since toString runs before the request is made.
        Logger.e("request", parameters.toString());
        // onStart fires synchronously on the caller's thread, before the request is issued.
        httpCallBack.onStart();
        Subscription subscription = novate.get(api, parameters, new BaseSubscriber<ResponseBody>(sContext){

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Completion is signalled before the error, so onCompleted comes first on both the
                // error and the success path.
                httpCallBack.onCompleted();
                httpCallBack.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                httpCallBack.onCompleted();
                Gson gson = new Gson();
                BaseEntity entity = null;
                try {
                    // string() reads the whole body once; a read failure leaves entity null, and
                    // so does an empty body, and both are reported below as no server data.
                    entity = gson.fromJson(responseBody.string(), BaseEntity.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Three outcomes: a null entity gives onError with a fixed message; any code other
                // than 200 gives onError plus a toast of the server's msg; 200 gives onSuccess
                // with the data object. For example, a reply with code 401 shows its msg as a
                // toast, and onError receives a Throwable with no message.
                if (entity == null){
                    httpCallBack.onError(new Throwable("服务器无返回数据"));
                } else if (entity.getCode() != 200){
                    httpCallBack.onError(new Throwable());
                    Toast.makeText(sContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    httpCallBack.onSuccess(entity.getData());
                }
            }
        });
        // The subscription is stored after subscribing and may already be finished, which the
        // cancel methods check through isUnsubscribed.
        requestCache.put(api, subscription);
    }

    /**
     * 发送post请求
     */
    public void doPost(final String api, Map<String,Object> parameters, final HttpCallBack httpCallBack) {
        // Same client setup and reply handling as doGet, except that parameters go through
        // novate.post and are not logged beforehand; LogInterceptor still prints the encoded body.
        novate = new Novate.Builder(sContext).connectTimeout(20).writeTimeout(15).baseUrl(Api.APP_HOST).addLog(true).addInterceptor(new LogInterceptor())
                .build();
        httpCallBack.onStart();
        Subscription subscription = novate.post(api, parameters, new BaseSubscriber<ResponseBody>(sContext) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                httpCallBack.onCompleted();
                httpCallBack.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                httpCallBack.onCompleted();
                Gson gson = new Gson();
                BaseEntity entity = null;
                try {
                    entity = gson.fromJson(responseBody.string(), BaseEntity.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (entity == null){
                    httpCallBack.onError(new Throwable("服务器无返回数据"));
                } else if (entity.getCode() != 200){
                    httpCallBack.onError(new Throwable());
                    Toast.makeText(sContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    httpCallBack.onSuccess(entity.getData());
                }
            }
        });
        requestCache.put(api, subscription);
    }

    /**
     * 取消指定pai的请求
     */
    public void cancelRequest(String api){
        // The entry is removed before unsubscribing, so a cancelled path is no longer tracked; an
        // unknown api does nothing.
        if (requestCache.size() > 0){
            if (requestCache.containsKey(api)){
                Subscription subscription = requestCache.remove(api);
                if (!subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * 停止所有请求
     */
    public void cancelAllRequest(){
        // Entries are unsubscribed during the loop and the map is cleared only afterwards, which
        // avoids modifying the map while iterating its key set.
        if (requestCache.size() > 0){
            Set<String> keys = requestCache.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                Subscription subscription = requestCache.get(key);
                if (!subscription.isUnsubscribed()){
                    subscription.unsubscribe();
                }
            }
            requestCache.clear();
        }
    }
    /**
     * Writes the body into an okio Buffer and logs it as UTF-8 text. It returns an empty string
     * for a request with no body, and a fixed text if writing fails.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final Buffer buffer = new Buffer();
            if(request != null)
                request.writeTo(buffer);
            else
                return "";
            // readUtf8 consumes the buffer, so read it only once
            String params = buffer.readUtf8();
            Logger.e("参数====" + params);
            return params;
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * 打印请求地址和参数
     */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Logs the URL and body, then proceeds with the same request object.
            Request request = chain.request();
            Logger.e("url====" + request.url());
            bodyToString(request.body());
            return chain.proceed(request);
        }
    }
}
