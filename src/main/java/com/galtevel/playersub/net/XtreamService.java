/*
 * Declares code-to-password, EPG and player_api.php calls for Retrofit, each a GET relative to the
 * base URL of the Retrofit instance that builds it. The three player_api.php methods share one
 * path. Besides username and password, they differ only in the id parameter name and in the type
 * the reply is parsed into. The caller supplies the action value.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.Listings;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.model.SeriesEpisodes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface XtreamService {

    @GET("getcode")
    Observable<PwdInfo> getPwd(@Query("code") String code);

    @GET("player_api.php")
    Observable<Listings> getLiveChanXEPG(@Query("username") String username, @Query("password") String password,@Query("action") String action,@Query("stream_id") String stream_id);




    @GET("getEpgInfo")
    Observable<Listings> getEpgInfo(@Query("code") String code, @Query("stream") Long stream);


    @GET("player_api.php")
    Observable<MovieInfo> getVodChanXMovieInfo(@Query("username") String username, @Query("password") String password,@Query("action") String action,@Query("vod_id") String vod_id);


    @GET("player_api.php")
    Observable<SeriesEpisodes> getAllSeriesInfoX(@Query("username") String username, @Query("password") String password,@Query("action") String action,@Query("series_id") int series_id);


}
