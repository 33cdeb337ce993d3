/*
 * Adds Accept, Authorization and, for media uploads, robotId headers to OkHttp requests. On an
 * unauthorized response it signals a refresh and sends the request once more. The token is written
 * by SessionController and read on network threads, and the relay is supplied by that controller's
 * init. Requests from unregistered users who hold no token pass through unchanged.
 */
package com.renrovex.network

import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.utils.NetworkUtils
import com.renrovex.data.manager.SharedPreferencesManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class SessionInterceptor(
    private val sharedPreferencesManager: SharedPreferencesManager
) : Interceptor {
    @Volatile private var jwtToken: String? = null
    private var jwtRequireRefreshRelay: PublishRelay<Boolean>? = null
    var robotId: String? = null

    fun hasToken(): Boolean {
        Timber.d("Push $jwtToken")
        val noToken = jwtToken.isNullOrBlank()
        if (noToken) {
            // A blank token counts as missing, and each such check asks for a refresh.
            jwtRequireRefreshRelay?.accept(true)
        }
        return !noToken
    }

    private fun addSessionHeaders(request: Request): Request {
        val builder = request
            .newBuilder()
            .addHeader("Accept", "application/json")
            .method(request.method, request.body)

        // Reading the volatile field once keeps the check and the header on the same value.
        val token = jwtToken
        if (token.isNullOrBlank().not()) {
            builder.addHeader("Authorization", token.orEmpty())
        }

        if (request.url.toString().contains("general/media/upload")) {
            // robotId must be set before any upload request passes through here.
            builder.addHeader("robotId", robotId!!)
        }

        return builder.build()
    }

    private fun proceedWithToken(chain: Interceptor.Chain): Response {
        var result: Response? = null
        val original = chain.request()

        val isRegistered = sharedPreferencesManager.isUserRegistered()
        val token = jwtToken
        // A registered user, or anyone holding a token, takes the header path.
        if (!isRegistered && token.isNullOrBlank()) {
            try {
                result = chain.proceed(original)
            } catch (e: IOException) {
                Timber.e(e.message)
                throw e
            }
        } else {
            // Request customization: add request headers
            result = chain.proceed(addSessionHeaders(original))

            // Refreshing token
            if (result != null && NetworkUtils.getHttpExceptionEnum(result.code) == HttpExceptionEnum.UNAUTHORIZED) {
                Timber.d("Refreshing token...")
                // The access request is the refresh itself, so its own 401 asks for no other one.
                if (!original.url.encodedPath.endsWith("iam/request/access")) {
                    jwtRequireRefreshRelay?.accept(true)
                }
                // The first response is closed before the retry. The retry uses whatever token is
                // current at that moment, which may still be the old one because the refresh runs
                // asynchronously, and no second retry is made.
                result.close()
                result = chain.proceed(addSessionHeaders(original))
            }
        }

        return result!!
    }

    fun setJwtToken(jwtToken: String) {
        this.jwtToken = jwtToken
    }

    fun setJwtRequireRefreshRelay(jwtRequireRefreshRelay: PublishRelay<Boolean>) {
        this.jwtRequireRefreshRelay = jwtRequireRefreshRelay
    }

    fun clearToken() {
        jwtToken = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return proceedWithToken(chain)
    }
}
