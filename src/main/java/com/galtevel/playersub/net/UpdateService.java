/*
 * Fetches VersionInfo by a parameterless GET of sub/bissi_version.json under the Retrofit base
 * URL.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.VersionInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UpdateService {
    @GET( "sub/bissi_version.json")
    Observable<VersionInfo> getVersionInfo();
}
