/*
 * Retrofit declarations of ownership endpoints, each a POST that returns an RxJava Single. The two
 * robot-list calls are marked OrganizationApi.NoOrgHeader. The owners lookup and the owners
 * removal instead take the organization id from the caller and send it as a request header.
 */
package com.renrovex.data.owners;

import com.renrovex.data.organization.OrganizationApi;
import com.renrovex.data.owners.model.AddRemoveOwnersRequest;
import com.renrovex.data.owners.model.GetOwnersResponse;
import com.renrovex.data.robots.model.request.GetClientRobotsRequest;
import com.renrovex.data.robots.model.request.GetRobotOwnersRequest;
import com.renrovex.data.robots.model.response.GetRobotsResponse;
import com.renrovex.network.ResultResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OwnersApi {
    /**
     * Sends no body, so nothing in this call names the owner.
     */
    @POST("ownership/owner/get/robots")
    @OrganizationApi.NoOrgHeader
    Single<GetRobotsResponse> getOwnedRobots();

    @POST("ownership/client/get/robots")
    @OrganizationApi.NoOrgHeader
    Single<ResultResponse> getClientRobots(@Body GetClientRobotsRequest request);

    @POST("ownership/get/robot/owners/v2")
    Single<GetOwnersResponse> getRobotOwners(
            @Body GetRobotOwnersRequest request,
            @Header("X-temi-organization-id") String organizationId
    );

    /**
     * Returns the raw Response with an untyped body, so callers read the HTTP status themselves.
     */
    @POST("ownership/remove/robot/owners")
    Single<Response<ResponseBody>> removeOwners(
            @Body AddRemoveOwnersRequest request,
            @Header("X-temi-organization-id") String organizationId
    );
}
