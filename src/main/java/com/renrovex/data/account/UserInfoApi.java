/*
 * Retrofit interface with a single POST call that sends an update request as the JSON body and
 * emits the raw, unparsed response body once as a Single.
 */
package com.renrovex.data.account;

import com.renrovex.data.account.model.UpdateTencentAccountIdRequest;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserInfoApi {

    @POST("user/extra/acl/tencent/update")
    Single<ResponseBody> updateTencentAccountId(@Body UpdateTencentAccountIdRequest request);
}
