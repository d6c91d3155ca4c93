/*
 * Declares the video-on-demand HTTP calls for Retrofit. Each is a GET relative to the base URL of
 * the Retrofit instance that builds it, sends its arguments as query parameters, and emits the
 * parsed reply through an RxJava Observable. Login and the pack.php and channels.php calls
 * identify the device by login, uid, serial and model, while the other calls take a code.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.Authentification;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.CatSeriesList;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.PackageList;
import com.galtevel.playersub.model.VodChannels;
import com.galtevel.playersub.model.VodChans;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VodService {



     /**
      * Sends the total argument under the uid query name.
      */
     @GET("act.php")
     Observable<Authentification> login(@Query("login") String login,@Query("uid") String total,@Query("serial") String serial,@Query("model") String model);

     @GET("getVodCategory")
     Observable<CatList> getCatList(@Query("code") String code);

     @GET("getVodCategory")
     Observable<CatList> getCatList(@Query("code") String code, @Query("type") Long type);

     /**
      * Uses the same path and parameters as the two-argument getCatList; only the model the reply
      * is parsed into differs.
      */
     @GET("getVodCategory")
     Observable<CatSeriesList> getSeriesCatList(@Query("code") String code, @Query("type") Long type);


     @GET("getVodChane")
     Observable<VodChans> getVodChan(@Query("code") String code,@Query("category") Long category);

     @GET("getAllVodChanel")
     Observable<VodChans> getAllVodChanList(@Query("code") String code);

     @GET("getVodInfo")
     Observable<MovieInfo> getMovieInfo(@Query("code") String code, @Query("vod") String vod);




     @GET("pack.php")
     Observable<PackageList> getPackageList(@Query("login")String login, @Query("uid")String uid, @Query("pack_id") Long pack_id, @Query("serial")String serial, @Query("model")String model);



     @GET("channels.php")
     Observable<VodChannels> getChannelList(@Query("login")String login,@Query("uid")String uid, @Query("pack_id") Long pack_id, @Query("serial")String serial, @Query("model")String model);


}
