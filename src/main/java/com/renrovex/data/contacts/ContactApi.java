/*
 * Retrofit POST endpoints for syncing contacts. Each returns an RxJava Single that emits one
 * parsed response or an error.
 */
package com.renrovex.data.contacts;

import com.renrovex.data.contacts.model.ContactResponse;
import com.renrovex.data.contacts.model.RegisteredContact;
import com.renrovex.data.contacts.model.UpdateContactRequest;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Api calls for managing contact
 */
public interface ContactApi {
    @POST("mobile-contacts/update")
    Single<ContactResponse> syncContact(@Body UpdateContactRequest request);

    /**
     * Takes no body and yields the whole registered-contact list in a single emission.
     */
    @POST("mobile-contacts/get-all")
    Single<List<RegisteredContact>> getAll();
}
