/*
 * Retrofit interface for the organization and signed-URL endpoints, all sent as POST and returned
 * as RxJava Single or Completable. Organization-scoped calls pass the target id in the
 * KEY_X_ORGANIZATION header, and leaving also repeats the id in the JSON body.
 */
package com.renrovex.data.organization

import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.OrgSimple

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface OrganizationApi {
    @POST("oss/signed-url")
    fun exchangeSignedUrl(@Body request: ExchangeSignedUrlRequest): Single<List<ExchangeSignedUrlResponse>>

    @POST("organizations/webplatform/get-multiple")
    fun getAllUserOrganizations(): Single<List<OrgSimple>>

    @POST("organizations/webplatform/get-single")
    fun getSingleOrganization(@Header(KEY_X_ORGANIZATION) organizationId: String): Single<OrgFull>

    @POST("organizations/webplatform/leave")
    fun leaveOrganization(@Header(KEY_X_ORGANIZATION) organizationId: String, @Body request: OrganizationRequest): Completable

    data class OrganizationRequest(val organizationId: String)

    companion object {
        const val KEY_X_ORGANIZATION = "X-temi-organization-id"
    }

    /**
     * Retained at runtime so code can detect it on method declarations through reflection.
     */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NoOrgHeader
}
