/*
 * Retrofit interface that loads minimum-version data from public-store/load and downloads a file
 * from a caller-given URL.
 */
package com.renrovex.data.versionmgmt;

import com.renrovex.data.versionmgmt.model.GetMinVersionRequest;
import com.renrovex.data.versionmgmt.model.GetMinVersionResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PublicStoreApi {
    @POST("public-store/load")
    Single<GetMinVersionResponse> getMinVersion(@Body GetMinVersionRequest requestObj);

    @GET
    @Streaming
    Single<ResponseBody> download(@Url String url);
}
