/*
 * Adds app and version headers to every OkHttp request. When a selected organization id is stored,
 * it also adds X-temi-organization-id, unless the request already has that header or its Retrofit
 * method is marked OrganizationApi.NoOrgHeader.
 */
package com.renrovex.network

import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.OrganizationApi
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class TemiHeaderInterceptor(
    private val sharedPreferencesManager: SharedPreferencesManager) : Interceptor {
    private fun addTemiHeaders(request: Request): Request {
        val builder = request
            .newBuilder()
            .addHeader("app", "Android")
            .addHeader("version", "9066")

        val orgId = request.headers.get("X-temi-organization-id").orEmpty()

        // A header already on the request wins, and a blank stored id adds nothing.
        if (sharedPreferencesManager.getSelectedOrgId().isNotBlank() && orgId.isBlank() && !request.hasNoOrgHeader()) {
            builder.addHeader("X-temi-organization-id", sharedPreferencesManager.getSelectedOrgId())
        }

        return builder.build()
    }

    private fun proceedWithHeaders(chain: Interceptor.Chain): Response {
        val original = chain.request()

        return chain.proceed(addTemiHeaders(original))
    }

    private fun Request.hasNoOrgHeader(): Boolean {
        // Retrofit tags each request it builds with an Invocation, from which the annotated method
        // is read; requests without that tag get the header.
        return tag(Invocation::class.java)?.method()?.getAnnotation(OrganizationApi.NoOrgHeader::class.java) != null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return proceedWithHeaders(chain)
    }
}
