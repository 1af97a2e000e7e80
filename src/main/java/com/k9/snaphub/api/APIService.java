/*
 * Builds Retrofit implementations of the API interfaces against EndPoints.BASE_URL, using a shared
 * Gson that skips fields declared by RealmObject and an RxJava 2 call adapter.
 * createServiceWithToken adds Accept and token headers to every request, while createService sends
 * requests unchanged. Each call builds a new OkHttpClient and Retrofit instance. An instance made
 * by create only holds a Context.
 */
package com.k9.snaphub.api;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.k9.snaphub.app.EndPoints;

import java.util.concurrent.TimeUnit;

import io.realm.RealmObject;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor.Level;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIService {

    private static final String APP_URL = EndPoints.BASE_URL;
    protected final Context context;
    /**
     * Fields declared on RealmObject itself are skipped, so managed Realm models serialize only
     * their own fields; no class is skipped as a whole.
     */
    private static Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass().equals(RealmObject.class);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static APIService create(Context context) {
        return new APIService(context);
    }

    public APIService(Context context) {
        this.context = context;
    }

    public static <S> S createServiceWithToken(Class<S> serviceClass, final String token) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Runs for every request made through the returned service, so the token stays fixed for
        // the life of that service; a new token needs a new service.
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();


            // Rebuilding with the original method and body keeps the request unchanged apart from
            // the added headers.
            Request request = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("token", token)
                    .method(original.method(), original.body())
                    .build();

            return chain.proceed(request);
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor write nothing.
        logging.setLevel(Level.NONE);
        httpClient.addInterceptor(logging);

        // Connect, read and write each time out after one minute.
        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);

        OkHttpClient client = httpClient.build();

        // Gson handles request and response bodies, and the RxJava 2 adapter lets interface
        // methods return Observable.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APP_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Same setup as createServiceWithToken but without the headers; this interceptor rebuilds
        // each request unchanged.
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();

            Request request = original.newBuilder()
                    .method(original.method(), original.body())
                    .build();

            return chain.proceed(request);
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(Level.NONE);
        httpClient.addInterceptor(logging);

        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);

        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APP_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }


}
