/*
 * Retrofit interface for account verification and user profile calls, each returning an RxJava
 * Single that emits one parsed response or an error. The submit-code call builds its path from two
 * caller-supplied segments, while every other call uses a fixed path. Request and response types
 * for the profile calls are nested here; the verification ones come from the model package.
 */
package com.renrovex.data.verification

import com.google.gson.annotations.SerializedName
import com.renrovex.data.verification.model.CancelPinCodeRequest
import com.renrovex.data.verification.model.CancelPinCodeResponse
import com.renrovex.data.verification.model.UpdateInfoRequest
import com.renrovex.data.verification.model.VerifyCodeRequest
import com.renrovex.data.verification.model.VerifyCodeResponse
import com.renrovex.data.verification.model.VerifyStatusRequest
import com.renrovex.data.verification.model.VerifyStatusResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AccountVerificationApi {

    /**
     * Both path segments come from caller strings, so the iam prefix and the mock segment can
     * differ per call.
     */
    @POST("{iam}/remote/submit/tcsr/{mock}")
    fun verifyCode(
        @Path(value = "iam") iamEndpoint: String,
        @Path(value = "mock") isMocked: String,
        @Body request: VerifyCodeRequest
    ): Single<VerifyCodeResponse>

    @POST("iam/remote/check/pincode")
    fun checkVerifyRequestStatus(
        @Body request: VerifyStatusRequest
    ): Single<VerifyStatusResponse>

    @POST("iam/remote/cancel/pincode")
    fun cancelPinCode(
        @Body request: CancelPinCodeRequest
    ): Single<CancelPinCodeResponse>

    @POST("user/info/update")
    fun updateUserInfo(@Body request: UpdateInfoRequest): Single<UpdateInfoResponse>

    @POST("user/info/get")
    fun getUserInfo(): Single<GetInfoResponse>

    /**
     * Emits the raw Retrofit Response, leaving HTTP status and body handling to the caller.
     */
    @POST("user/account/delete")
    fun deleteUserAccount(
        @Body request: DeleteUserAccountPayload
    ): Single<Response<ResponseBody>>

    data class UpdateInfoResponse(@SerializedName("status") val status: String, @SerializedName("error") val error: String)

    /**
     * Values to compare against UpdateInfoResponse status and error fields.
     */
    companion object {
        const val STATUS_ERROR = "error"
        const val ERR_EMAIL_TAKEN = "001"
    }

    /**
     * Email is nullable, so a response without it yields null rather than a string.
     */
    data class GetInfoResponse(@SerializedName("email") val email: String?)

    data class DeleteUserAccountPayload(
        @SerializedName("phoneNumber") val phoneNumber: String,
    )
}
