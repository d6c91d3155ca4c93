/*
 * Fetches the full EPG from xmltv.php with username and password as query parameters and parses it
 * into EpgResult.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.EpgResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

   public interface XtreamAllEpgService {

        @GET("xmltv.php")
        Observable<EpgResult> getAllEpg(@Query("username") String username, @Query("password") String password);

}
