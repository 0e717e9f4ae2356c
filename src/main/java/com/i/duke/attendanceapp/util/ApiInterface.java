/*
 * Declares HTTP calls that Retrofit implements when a Retrofit instance, such as one from
 * ApiClient, creates this interface. Each method maps to a path constant in AppConfig, resolved
 * against that instance's base URL. Most calls post a multipart form built from a map of named
 * parts, and some add one file part. Calls with a response class have their reply parsed by the
 * instance's converter, while ResponseBody calls return the raw reply. Nothing is sent until the
 * returned Call is executed or enqueued.
 */
package com.i.duke.attendanceapp.util;

import com.i.duke.attendanceapp.responses.CheckPhotoResponse;
import com.i.duke.attendanceapp.responses.FacetsResponse;
import com.i.duke.attendanceapp.responses.SelectPortfolioResponse;
import com.i.duke.attendanceapp.responses.ServerTimeResponse;
import com.i.duke.attendanceapp.responses.UpdatePortFolioResponse;
import com.i.duke.attendanceapp.responses.ViewPortFolioResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {



    /**
     * Plain GET with no parameters; the reply is parsed into ServerTimeResponse.
     */
    @GET(AppConfig.GET_TIME_API)
    Call<ServerTimeResponse> serverTime();


    /**
     * Each map key becomes the name of one form part and its RequestBody the part's content, such
     * as one from NetworkUtils.createPartFromString.
     */
    @Multipart
    @POST(AppConfig.GET_DEPARTMENT)
    Call<ResponseBody> getDepartment(@PartMap Map<String, RequestBody> param);


    @Multipart
    @POST(AppConfig.API_GET_PJC)
    Call<ResponseBody> getPJC(@PartMap Map<String, RequestBody> param);


    @Multipart
    @POST(AppConfig.API_GET_PJC_EVENT)
    Call<ResponseBody> getPjcEvent(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.INSERT_PJC)
    Call<ResponseBody> insertPJC(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.GET_TASK)
    Call<ResponseBody> getTask(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.GET_DEPARTMENT)
    Call<ResponseBody> getProject(@PartMap Map<String, RequestBody> param);

    /**
     * The photo part follows the map's parts; Retrofit skips a null part, so the form can go
     * without a photo.
     */
    @Multipart
    @POST(AppConfig.GET_ATTENDANCEWITHINOUT_KM)
    Call<CheckPhotoResponse> getCheckWithPhoto(@PartMap Map<String, RequestBody> param,  @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.GET_VIEWPORTFOLIO)
    Call<ViewPortFolioResponse> getViewPortFolio(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.GET_SELECTPORTFOLIO)
    Call<SelectPortfolioResponse> getSelectPortFolio(@PartMap Map<String, RequestBody> param);


    @Multipart
    @POST(AppConfig.GET_UPDATEPORTFOLIO)
    Call<UpdatePortFolioResponse> getUpdatePortFolio(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);


    @Multipart
    @POST(AppConfig.VIEW_ACTIVITY)
    Call<ViewPortFolioResponse> getViewActivity(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.SUBMEET_ACTIVITY)
    Call<ResponseBody> getSubmitActivity(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);


    @Multipart
    @POST(AppConfig.API_INSERTVISITENTRY)
    Call<ResponseBody> getInsertVisit(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.GET_FACETS)
    Call<FacetsResponse> getFacets(@PartMap Map<String, RequestBody> param);
}
