package com.i.duke.attendanceapp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit setup. All three builders below reuse one OkHttpClient, and so one logging
 * interceptor, so a level set by any caller applies to every request.
 */
public class ApiClient {
    public Context context;
 static Gson gson = new GsonBuilder()

            .setLenient()

            .create();
    private static Retrofit retrofit = null;
   static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
     /**
      * Writes may take up to 150 s, longer than the 30 s connect and 60 s read limits. The
      * interceptor starts at HttpLoggingInterceptor's default level, NONE, until getClient or
      * getClientwithURL raises it to BODY.
      */
     public static OkHttpClient okHttpClient1 = new OkHttpClient().newBuilder()

            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)

            .writeTimeout(150, java.util.concurrent.TimeUnit.SECONDS)

            .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)


            .addInterceptor(logging)


            .build();

    public static Retrofit getClient() {


        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Builds a new instance on every call and stores it in the shared field. A later
        // getStringClient then returns this one, with the default Gson rather than the lenient
        // one.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient1)
                .build();
        return retrofit;


    }

    public static Retrofit getClientwithURL(String URL) {
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient1)
                .build();
        return retrofit;


    }

    public static Retrofit getStringClient() {
        // Builds only when nothing is stored yet, so the lenient Gson and BASE_URL take effect
        // only if this runs before either other builder.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient1)
                    .build();
        }

        return retrofit;
    }

    /**
     * Always logs at error level, whatever the message.
     */
    public static void showLog(String TAG, String msg) {
        android.util.Log.e(TAG, msg);
    }

}
