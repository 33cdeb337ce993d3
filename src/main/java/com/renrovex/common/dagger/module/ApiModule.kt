/*
 * Turns the unqualified Retrofit, which NetworkModule's createRestRetrofit builds on the BASE
 * client, into one service implementation per API interface, each kept as a singleton for the
 * component's lifetime. Most providers call create on that shared Retrofit, so their services use
 * its base URL, Gson converter, RxJava2 call adapter and interceptor chain. The call log and tele
 * v3 providers instead derive a second Retrofit whose base URL has its version segment switched,
 * and create their interface from that copy.
 */
package com.renrovex.common.dagger.module

import com.renrovex.data.account.ImageApi
import com.renrovex.data.account.UserInfoApi
import com.renrovex.data.activation.ActivationApi
import com.renrovex.data.activitystream.ActivityStreamApi
import com.renrovex.data.contacts.ContactApi
import com.renrovex.data.organization.OrganizationApi
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.data.sequence.SequenceApi
import com.renrovex.data.telepresence.BlackListApi
import com.renrovex.data.telepresence.CallLogApi
import com.renrovex.data.telepresence.LinkBasedApi
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.data.verification.RequestPinApi
import com.renrovex.data.versionmgmt.PublicStoreApi
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.network.api.AccessRequestApi
import com.renrovex.network.api.TimestampApi
import com.renrovex.network.mqtt.MqttDelegateApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ApiModule {

    @Provides
    @Singleton
    fun provideAccessRequestApi(retrofit: Retrofit) = retrofit.create<AccessRequestApi>(AccessRequestApi::class.java)

    @Provides
    @Singleton
    fun provideAccountVerificationApi(retrofit: Retrofit) = retrofit.create<AccountVerificationApi>(AccountVerificationApi::class.java)

    @Provides
    @Singleton
    fun provideActivationApi(retrofit: Retrofit) = retrofit.create<ActivationApi>(ActivationApi::class.java)


    @Provides
    @Singleton
    fun provideActivityStreamApi(retrofit: Retrofit) = retrofit.create<ActivityStreamApi>(ActivityStreamApi::class.java)

    @Provides
    @Singleton
    fun provideBlackListApi(retrofit: Retrofit) = retrofit.create<BlackListApi>(BlackListApi::class.java)

    /**
     * String.replace swaps every "v2" in the URL, host included, so a base ending in /api/v2/
     * becomes one ending in /api/v3/, while a base with no "v2" passes through unchanged.
     */
    @Provides
    @Singleton
    fun provideCallLogApi(retrofit: Retrofit): CallLogApi {
        // Base URL must to be corrected to 'v3' since this is the version which we need
        val baseUrlV3 = retrofit.baseUrl().toString().replace("v2", "v3")
        // newBuilder copies the shared Retrofit's client, converter and call adapter factories, so
        // only the base URL differs, and the instance used by the other providers is not modified.
        val retrofitV3: Retrofit = retrofit.newBuilder().baseUrl(baseUrlV3).build()
        return retrofitV3.create(CallLogApi::class.java)
    }

    @Provides
    @Singleton
    fun provideContactApi(retrofit: Retrofit) = retrofit.create<ContactApi>(ContactApi::class.java)

    @Provides
    @Singleton
    fun provideImageApi(retrofit: Retrofit) = retrofit.create<ImageApi>(ImageApi::class.java)

    @Provides
    @Singleton
    fun provideTemiInfoApi(retrofit: Retrofit) = retrofit.create<TemiInfoApi>(TemiInfoApi::class.java)

    @Provides
    @Singleton
    fun provideLinkBasedApi(retrofit: Retrofit) = retrofit.create<LinkBasedApi>(LinkBasedApi::class.java)

    @Provides
    @Singleton
    fun provideMemberInfoApi(retrofit: Retrofit) = retrofit.create<MemberInfoApi>(MemberInfoApi::class.java)

    @Provides
    @Singleton
    fun provideMqttDelegateApi(retrofit: Retrofit) = retrofit.create<MqttDelegateApi>(MqttDelegateApi::class.java)

    @Provides
    @Singleton
    fun provideOrganizationApi(retrofit: Retrofit) = retrofit.create<OrganizationApi>(OrganizationApi::class.java)

    @Provides
    @Singleton
    fun provideOwnersApi(retrofit: Retrofit) = retrofit.create<OwnersApi>(OwnersApi::class.java)

    @Provides
    @Singleton
    fun providePublicStoreApi(retrofit: Retrofit) = retrofit.create<PublicStoreApi>(PublicStoreApi::class.java)

    @Provides
    @Singleton
    fun provideRequestPinApi(retrofit: Retrofit) = retrofit.create<RequestPinApi>(RequestPinApi::class.java)

    @Provides
    @Singleton
    fun provideSequenceApi(retrofit: Retrofit) = retrofit.create<SequenceApi>(SequenceApi::class.java)

    @Provides
    @Singleton
    fun provideTeleApi(retrofit: Retrofit) = retrofit.create<TeleApi>(TeleApi::class.java)

    /**
     * Builds its own v3 Retrofit the same way as provideCallLogApi rather than sharing one, so the
     * two v3 services sit on separate Retrofit objects over the same OkHttpClient.
     */
    @Provides
    @Singleton
    fun provideTeleV3Api(retrofit: Retrofit): TeleV3Api {
        // Base URL must to be corrected to 'v3' since this is the version which we need
        val baseUrlV3 = retrofit.baseUrl().toString().replace("v2", "v3")
        val retrofitV3: Retrofit = retrofit.newBuilder().baseUrl(baseUrlV3).build()
        return retrofitV3.create<TeleV3Api>(TeleV3Api::class.java)
    }

    @Provides
    @Singleton
    fun provideTimestampApi(retrofit: Retrofit) = retrofit.create<TimestampApi>(TimestampApi::class.java)

    @Provides
    @Singleton
    fun provideUserInfoApi(retrofit: Retrofit) = retrofit.create<UserInfoApi>(UserInfoApi::class.java)
}
