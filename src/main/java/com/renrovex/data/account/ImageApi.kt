/*
 * Retrofit endpoints that each post one multipart file part and return an RxJava Single, which
 * emits the parsed JSON reply once or fails with the call's error.
 */
package com.renrovex.data.account

import com.google.gson.annotations.SerializedName
import com.renrovex.data.account.model.ProfilePicUploadResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ImageApi {

    @Multipart
    @POST("profile/media/upload")
    fun postImage(@Part file: MultipartBody.Part): Single<ProfilePicUploadResponse>

    @Multipart
    @POST("general/media/upload")
    fun uploadImagesForRobot(@Part file: MultipartBody.Part): Single<UploadResponse>

    /**
     * Reply of the general upload, holding only the key that Gson reads from "key".
     */
    data class UploadResponse(
        @SerializedName(value = "key")
        val key: String
    )
}
