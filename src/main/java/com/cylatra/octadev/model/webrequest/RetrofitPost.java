/*
 * Retrofit interface for a GET to player_api.php that sends username, password, action and
 * stream_id as query parameters and parses the answer into EpgResult.
 */
package com.cylatra.octadev.model.webrequest;

import com.cylatra.octadev.model.EpgResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitPost {
    @GET("player_api.php")
    Call<EpgResult> EpgListe(@Query("username") String username, @Query("password") String password,
                             @Query("action") String action, @Query("stream_id") String streamId);
}
