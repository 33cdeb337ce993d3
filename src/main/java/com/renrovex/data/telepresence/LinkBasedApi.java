/*
 * Retrofit interface for admin link management: createLink posts a link model and receives one
 * back, while delete posts a delete request and completes without a body. Both calls send the
 * organization id in the same request header, so the caller must supply it for each request.
 */
package com.renrovex.data.telepresence;

import com.renrovex.data.telepresence.model.CreateLinkBaseModel;
import com.renrovex.data.telepresence.model.DeleteLinkRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LinkBasedApi {
    /**
     * The response is read into the same model type that was sent, not a separate response class.
     */
    @POST("telepresence/link/admin/create")
    Single<CreateLinkBaseModel> createLink(@Body CreateLinkBaseModel createLinkBaseModel,
                                           @Header("X-temi-organization-id") String organizationId);

    /**
     * Completable yields no confirmation payload, only completion or an error.
     */
    @POST("telepresence/link/admin/del")
    Completable delete(@Body DeleteLinkRequest deleteRequest,
                                         @Header("X-temi-organization-id") String organizationId);
}
