/*
 * Retrofit interface that posts a screenshot save request to conf/save as the request body.
 */
package com.renrovex.data.sequence;

import com.renrovex.data.screenshot.SaveScreenShotRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SequenceApi {
    /**
     * Completable carries no payload, so callers learn only success or error.
     */
    @POST("conf/save")
    Completable saveScreenShot(@Body SaveScreenShotRequest request);
}
