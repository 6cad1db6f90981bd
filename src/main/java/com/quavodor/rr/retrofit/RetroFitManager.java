/*
 * Declares the server endpoints as Retrofit calls, each parsed into ResponseData. Register and
 * login post form-encoded email and pass fields, and restore posts the email alone. The paid check
 * sends the email as a GET query parameter.
 */
package com.quavodor.rr.retrofit;

import com.quavodor.rr.retrofit.models.ResponseData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroFitManager {

    @FormUrlEncoded
    @POST("api/Values/RegisterAsync")
    Call<ResponseData> signup(@Field("email") String email, @Field("pass") String pass);

    @FormUrlEncoded
    @POST("api/Values/LoginAsync")
    Call<ResponseData> login(@Field("email") String email, @Field("pass") String pass);

    @FormUrlEncoded
    @POST("api/Values/RestoreAsync")
    Call<ResponseData> forgotCall(@Field("email") String email);

    @GET("api/Values/IsPaid")
    Call<ResponseData> isPaid(@Query("email") String email);

}
