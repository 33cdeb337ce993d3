/*
 * Retrofit interface that loads the blacklist by posting a query request to conf/load.
 */
package com.renrovex.data.telepresence;

import com.renrovex.data.telepresence.model.BlackListResponse;
import com.renrovex.data.telepresence.model.QueryBlackListRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BlackListApi {
    /**
     * Single emits exactly one parsed response or an error, then ends.
     */
    @POST("conf/load")
    Single<BlackListResponse> queryBlackList(@Body QueryBlackListRequest request);
}
