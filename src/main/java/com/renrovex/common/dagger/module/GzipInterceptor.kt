/*
 * Gzip-compresses outgoing request bodies and marks them with a Content-Encoding header, passing
 * requests through untouched when they have no body, already carry an encoding, or are
 * multipart/form-data.
 */
package com.renrovex.common.dagger.module

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

internal class GzipInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.body == null
            || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }
        // Type and subtype must both match, so multipart/form-data is sent as is while another
        // multipart subtype such as multipart/mixed is still compressed.
        if (originalRequest.body?.contentType()?.type == MultipartBody.FORM.type) {
            if (originalRequest.body?.contentType()?.subtype == MultipartBody.FORM.subtype) {
                // If the MultipartBody is form data, do not compress the body.
                return chain.proceed(originalRequest)
            }
        }
        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, compressBody(originalRequest.body!!))
            .build()
        return chain.proceed(compressedRequest)
    }

    fun compressBody(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                // The compressed size is unknown until the body is written, so -1 makes OkHttp
                // stream it without a fixed Content-Length.
                return -1
            }

            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing writes the gzip trailer; without it the server would receive an
                // incomplete stream.
                gzipSink.close()
            }
        }
    }
}
