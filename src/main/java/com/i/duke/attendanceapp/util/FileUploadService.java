/*
 * Declares a second set of Retrofit calls, created from a Retrofit instance the same way as
 * ApiInterface. They cover login and logout, user details, attendance, location, team, tour and
 * voucher lists and entries. Paths come from AppConfig and resolve against the instance's base
 * URL. Nearly every call returns the raw ResponseBody, leaving the caller to read and parse the
 * server's text. Only getAppVersion and apiTextlist have the converter build a typed object.
 */
package com.i.duke.attendanceapp.util;

import com.i.duke.attendanceapp.AppVersionApiResponse;
import com.i.duke.attendanceapp.dto.GetStatusApiResponse;

import java.util.HashMap;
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

public interface FileUploadService {

    /**
     * GET with no body, parsed into AppVersionApiResponse by the instance's converter.
     */
    @GET(AppConfig.GET_APPVERSION)
    Call<AppVersionApiResponse> getAppVersion();

    /**
     * Login form plus an optional file part; Retrofit leaves out the part when photo is null.
     */
    @Multipart
    @POST(AppConfig.LOGIN_API)
    Call<ResponseBody> getUserValidAPI(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_Userdetails)
    Call<ResponseBody> getUserdetails(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    /**
     * GET with no parameters; the reply comes back as a raw ResponseBody.
     */
    @GET(AppConfig.API_District)
    Call<ResponseBody> getDistrict();


    @Multipart
    @POST(AppConfig.API_GET_DEALER_NAME)
    Call<ResponseBody> getDealerNames(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_GET_CATEGORY)
    Call<ResponseBody> getDealercategory(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_CASUAL_DATE_LIST)
    Call<ResponseBody> apiCasualDatelist(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_CITY)
    Call<ResponseBody> getCity(@PartMap Map<String, RequestBody> param);


    @Multipart
    @POST(AppConfig.API_GENERATE_TOUR_VOUCHER_REPORT_FROMTO_DATE)
    Call<ResponseBody> apiTourVoucherReportFromToDate(@PartMap HashMap<String, RequestBody> params);

    @Multipart
    @POST(AppConfig.API_CHECK_PJC_AND_DAILY_TOURDETAIL)
    Call<ResponseBody> checkPJCandDTD(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_SAVE_TOUR_VOUCHER_LIST)
    Call<ResponseBody> tourVoucherlist(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_SAVE_TOUR_VOUCHER)
    Call<ResponseBody> insertTourVoucher(@PartMap Map<String, RequestBody> param);

    /**
     * This method and apiTextlistoffline post to the same path: this one has the reply converted
     * to GetStatusApiResponse, and the other returns the raw body for the caller to parse.
     */
    @Multipart
    @POST(AppConfig.API_TextLists)
    Call<GetStatusApiResponse> apiTextlist(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_TextLists)
    Call<ResponseBody> apiTextlistoffline(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_INSERT_TOUR_DETAILS)
    Call<ResponseBody> insertDailyTourdetails(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_TOUR_DETAILS_LIST)
    Call<ResponseBody> viewListDailyTourdetails(@PartMap Map<String, RequestBody> param);

    @Multipart
    @POST(AppConfig.API_LoginWithFCMId_API)
    Call<ResponseBody> loginwithFCMIDAPI(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_LogoutWithFCMId_API)
    Call<ResponseBody> logoutwithFCMIdAPI(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_AttendanceInOut_API)
    Call<ResponseBody> getAttendanceinOUtAPI(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_InsertLatLong_API)
    Call<ResponseBody> insertLatlongAPI(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.CHECKINCHEKCOUTSTATUS_API)
    Call<ResponseBody> checkincheckoutstatus(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part photo);

    /**
     * As in the other calls with a photo parameter, the map's parts are sent first and the file
     * part last.
     */
    @Multipart
    @POST(AppConfig.API_GetRecord)
    Call<ResponseBody> getRecord(@PartMap Map<String, RequestBody> param,@Part MultipartBody.Part photo);

    @Multipart
    @POST(AppConfig.API_GetTeam)
    Call<ResponseBody> apiGetTeam(@PartMap Map<String, RequestBody> param,@Part MultipartBody.Part photo);
}
