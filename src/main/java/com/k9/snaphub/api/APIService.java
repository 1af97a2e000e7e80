package com.k9.snaphub.api;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import io.realm.bm;

import okhttp3.a.a_2;
import okhttp3.a.b;
import okhttp3.am;
import okhttp3.ao;
import okhttp3.as;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIService {

    private static final String APP_URL = "http://backend.example/snaphub/sadmin/";
    protected final Context context;
    private static Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass().equals(bm.class);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static APIService create2(Context context) {
        return new APIService(context);
    }

    public APIService(Context context) {
        this.context = context;
    }

    public static <S> S createServiceWithToken(Class<S> serviceClass, final String token) {
        ao httpClient = new ao();
        httpClient.a(chain -> {
            as original = chain.a();


            as request = original.e()
                    .a("Accept", "application/json")
                    .a("token", token)
                    .a(original.b(), original.d())
                    .a();

            return chain.a(request);
        });

        a_2 logging = new a_2();
        logging.a(b.a);
        httpClient.a(logging);

        httpClient.a(TimeUnit.MINUTES);
        httpClient.b(TimeUnit.MINUTES);
        httpClient.c(TimeUnit.MINUTES);

        am client = httpClient.a();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APP_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass) {
        ao httpClient = new ao();
        httpClient.a(chain -> {
            as original = chain.a();

            as request = original.e()
                    .a(original.b(), original.d())
                    .a();

            return chain.a(request);
        });

        a_2 logging = new a_2();
        logging.a(b.a);
        httpClient.a(logging);

        httpClient.a(TimeUnit.MINUTES);
        httpClient.b(TimeUnit.MINUTES);
        httpClient.c(TimeUnit.MINUTES);

        am client = httpClient.a();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APP_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }


}
