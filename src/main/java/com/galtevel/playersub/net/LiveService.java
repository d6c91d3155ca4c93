/*
 * Declares the live-TV HTTP calls for Retrofit. Each method maps to a GET on a path relative to
 * the base URL of the Retrofit instance that builds it, sends its arguments as query parameters,
 * and emits the parsed reply through an RxJava Observable.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.Auth;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.Channels;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.FreeCode;
import com.galtevel.playersub.model.Listings;
import com.galtevel.playersub.model.PackageList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveService {

    /**
     * Sends code under the code name and the total argument under the lan name.
     */
    @GET("authlogin")
    Observable<Auth> login(@Query("code") String code, @Query("lan") String total);



    @GET("getLiveCategory")
    Observable<CatList> getLiveCatList(@Query("code") String code);


    /**
     * Retrofit leaves a null category out of the query, so the request then carries only code.
     */
    @GET("getLiveChanel")
    Observable<Chans> getLiveChanList(@Query("code") String code, @Query("category") Long category);

    @GET("getAllLiveChanel")
    Observable<Chans> getAllLiveChanList(@Query("code") String code);

    @GET("getEpgInfo")
    Observable<Listings> getEpgInfo(@Query("code") String code, @Query("stream") Long stream);


    @GET("pack.php")
    Observable<PackageList> getPackageList(@Query("login")String login,@Query("uid")String uid, @Query("pack_id") Long pack_id,@Query("serial")String serial,@Query("model")String model);


    @GET("channels.php")
    Observable<Channels> getChannelList(@Query("login")String login,@Query("uid")String uid, @Query("pack_id") Long pack_id,@Query("serial")String serial,@Query("model")String model);


    @GET("freeauto")
    Observable<FreeCode> getFreeCode(@Query("key") String key);

}
