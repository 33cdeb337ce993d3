/*
 * Builds the HTTP stack: three named OkHttpClients with different timeouts and interceptor chains,
 * and Retrofit instances on top of them with Gson conversion and RxJava2 call adapters. All three
 * clients share the single logging interceptor held by the module instance. Each Retrofit reads
 * its base URL from SharedPreferencesManager once, when its singleton is first created, so a later
 * change to the stored URL does not reach an already built Retrofit.
 */
package com.renrovex.common.dagger.module

import com.google.gson.Gson
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.network.ApproovInterceptor
import com.renrovex.network.InternetConnectionObserverInterceptor
import com.renrovex.network.NetworkController
import com.renrovex.network.SessionInterceptor
import com.renrovex.network.TemiHeaderInterceptor
import com.renrovex.network.api.Generate204Api
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class NetworkModule {

    /**
     * Traced requests are logged as errors even when also severe, severe ones as warnings and the
     * rest at debug level, all under the OkHttp tag.
     */
    private val loggingInterceptor: TemiHttpLoggingInterceptor =
        TemiHttpLoggingInterceptor(object : TemiHttpLoggingInterceptor.Logger {
        override fun log(message: String, severe: Boolean, tracedRequest: Boolean) {
            when {
                tracedRequest -> {
                    Timber.tag("OkHttp").e(message)
                }
                severe -> {
                    Timber.tag("OkHttp").w(message)
                }
                else -> {
                    Timber.tag("OkHttp").d(message)
                }
            }
        }
    })
        .setLevel(TemiHttpLoggingInterceptor.Level.BASIC)!!

    @Provides
    @Named("APPROOV")
    @Singleton
    fun createApproovClient(
        networkController: NetworkController,
        temiHeaderInterceptor: TemiHeaderInterceptor,
        approovInterceptor: ApproovInterceptor
    ): OkHttpClient {
        // Only connect and write timeouts are set, so reads keep OkHttp's 10 second default.
        // Application interceptors run in the order added, so headers are attached before the
        // connectivity check and the Approov step, and logging sees the request as changed by all
        // of them.
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)

            .writeTimeout(20, TimeUnit.SECONDS)

            .addInterceptor(temiHeaderInterceptor)

            .addInterceptor(InternetConnectionObserverInterceptor(networkController))

            .addInterceptor(approovInterceptor)

            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Named("APPROOV")
    @Singleton
    fun createRetrofit(
        gson: Gson,
        @Named(value = "APPROOV") client: OkHttpClient,
        sharedPreferencesManager: SharedPreferencesManager
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(sharedPreferencesManager.getRestServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Named("BASE")
    @Singleton
    fun createSessionClient(
        networkController: NetworkController,
        temiHeaderInterceptor: TemiHeaderInterceptor,
        sessionInterceptor: SessionInterceptor
    ): OkHttpClient {
        // Gzip is added last, so the header, session and logging interceptors all see the
        // uncompressed body and only the request sent on the wire is compressed.
        return OkHttpClient.Builder()
            .connectTimeout(65, TimeUnit.SECONDS)

            .readTimeout(65, TimeUnit.SECONDS)

            .writeTimeout(65, TimeUnit.SECONDS)

            .addInterceptor(temiHeaderInterceptor)

            .addInterceptor(InternetConnectionObserverInterceptor(networkController))

            .addInterceptor(sessionInterceptor)

            .addInterceptor(loggingInterceptor)

            .addInterceptor(GzipInterceptor())
            .build()
    }

    @Provides
    @Singleton
    fun provideGenerate204Api(
        okHttpClient: OkHttpClient,
        sharedPreferencesManager: SharedPreferencesManager
    ): Generate204Api {

        // No converter factory is added, so this API can only use body types Retrofit handles
        // natively; its client is the unqualified OkHttpClient binding, not one of the named
        // clients built here.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(sharedPreferencesManager.getRestServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Generate204Api::class.java)
    }

    @Provides
    @Singleton
    fun createRestRetrofit(
        gson: Gson,
        @Named(value = "BASE") client: OkHttpClient,
        sharedPreferencesManager: SharedPreferencesManager
    ): Retrofit {
        // This is the unqualified Retrofit that ApiModule's providers use, so those services go
        // through the BASE client with its session handling and gzip.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(sharedPreferencesManager.getRestServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Named("BASIC")
    @Singleton
    fun createBasicClient(
        temiHeaderInterceptor: TemiHeaderInterceptor
    ): OkHttpClient {
        // With no timeouts set it keeps OkHttp's 10 second defaults, and it has no connectivity,
        // session or Approov interceptor, only headers and logging.
        return OkHttpClient.Builder()
            .addInterceptor(temiHeaderInterceptor)

            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Named("API")
    @Singleton
    fun createApiRetrofit(
        gson: Gson,
        @Named(value = "BASIC") client: OkHttpClient,
        sharedPreferencesManager: SharedPreferencesManager
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(sharedPreferencesManager.getRestServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }
}
