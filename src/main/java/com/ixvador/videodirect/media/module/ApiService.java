/*
 * Retrofit interface with one form-encoded POST that sends a single "parameter" field and types
 * its response as a String call.
 */
package com.ixvador.videodirect.media.module;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("/kkgame/entrance")
    Call<String> live(@Field("parameter") String parameter);
}
