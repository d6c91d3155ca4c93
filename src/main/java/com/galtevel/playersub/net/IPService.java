package com.galtevel.playersub.net;

import com.galtevel.playersub.model.IPEntry;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IPService {

    @GET("cityjson")
    Observable<IPEntry> getNetIp(@Query("ie") String charset);

    @GET(".")
    Observable<IPEntry> getNetIp2();

    /**
     * 地址: authcheck.php
     * 参数: code 用户代码
     */
    @GET("authcheck.php")
    Observable<IPEntry> getNetIp3(@Query("code") String code);
}
