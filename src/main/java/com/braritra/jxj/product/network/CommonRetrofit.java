/*
 * Builds the OkHttp client and the Retrofit instance, then turns RequestApi into a working
 * implementation whose calls return Observables. Requests go to a base URL taken from the
 * jxj.api.url system property or a built-in default. Bodies are converted with one shared Gson,
 * and each call subscribes on the RxJava io scheduler.
 */
package com.braritra.jxj.product.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braritra.jxj.bean.UserInfoBean;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class CommonRetrofit {

    /**
     * Retrofit rejects a base URL that does not end in '/', so any value set through the property
     * must keep the trailing slash.
     */
    private static final String BASE_URL = System.getProperty("jxj.api.url", "http://api.shop.example/");
    private final RequestApi requestApi;
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy.MM.dd HH:mm")
            .serializeNulls()
            .create();
    private UserInfoBean userInfoBean;

    CommonRetrofit() {


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        if (ApiFactory.isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new
                    HttpLoggingInterceptor();
            loggingInterceptor.setLevel(
                    HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(loggingInterceptor);
        }

        // Only the connect timeout is set; read and write timeouts stay at OkHttp's defaults.
        httpClient.connectTimeout(12, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder.build();
        requestApi = retrofit.create(RequestApi.class);
    }

    RequestApi getRequestApi() {
        return requestApi;
    }
}
