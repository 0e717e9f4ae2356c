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
    private static Retrofit stringRetrofit = null;
   static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
     /**
      * Writes may take up to 150 s, longer than the 30 s connect and 60 s read limits. The
      * interceptor starts at HttpLoggingInterceptor's default level, NONE, until getClient or
      * getClientwithURL raises it: to BODY only while the "OkHttp" tag is loggable at DEBUG (a
      * developer's device), else to BASIC, so bodies with credentials and tokens stay out of the log.
      */
     public static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()

            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)

            .writeTimeout(150, java.util.concurrent.TimeUnit.SECONDS)

            .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)


            .addInterceptor(logging)


            .build();

    public static Retrofit getClient() {


        logging.setLevel(android.util.Log.isLoggable("OkHttp", android.util.Log.DEBUG) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);

        // Builds a new instance on every call and stores it in the shared field.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;


    }

    public static Retrofit getClientwithURL(String URL) {
        logging.setLevel(android.util.Log.isLoggable("OkHttp", android.util.Log.DEBUG) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;


    }

    public static Retrofit getStringClient() {
        // Built once and kept apart from the other builders' instance, so it always has the
        // lenient Gson and BASE_URL.
        if (stringRetrofit == null) {
            stringRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }

        return stringRetrofit;
    }

    /**
     * Always logs at error level, whatever the message.
     */
    public static void showLog(String TAG, String msg) {
        android.util.Log.e(TAG, msg);
    }

}
