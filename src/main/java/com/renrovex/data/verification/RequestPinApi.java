/*
 * Retrofit interface that requests a verification PIN by posting a number-verification body to a
 * path built from two caller-supplied segments.
 */
package com.renrovex.data.verification;

import com.renrovex.data.verification.model.VerifyNumberRequest;
import com.renrovex.data.verification.model.VerifyNumberResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RequestPinApi {
    /**
     * With iam set to a and mock set to b, the request goes to a/remote/request/pin/b relative to
     * the base URL.
     */
    @POST("{iam}/remote/request/pin/{mock}")
    Single<VerifyNumberResponse> verifyNumber(
            @Path("iam") String iam,
            @Path("mock") String mockUrl,
            @Body VerifyNumberRequest body
    );
}
