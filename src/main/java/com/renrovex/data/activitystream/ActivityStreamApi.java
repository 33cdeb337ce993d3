/*
 * Retrofit interface for the remote activity stream. It fetches a list of activity records,
 * deletes a record by id, and saves and publishes a payload, each as a one-shot Single.
 */
package com.renrovex.data.activitystream;

import com.renrovex.data.activitystream.model.ActivityStreamDeleteRequestById;
import com.renrovex.data.activitystream.model.ActivityStreamPayload;
import com.renrovex.data.activitystream.model.ActivityStreamRequest;
import com.renrovex.data.activitystream.model.db.ActivityStreamModel;
import com.renrovex.data.organization.OrganizationApi;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActivityStreamApi {

    /**
     * Only this call carries the OrganizationApi.NoOrgHeader marker, so code that reads that
     * annotation can tell it apart from the two write calls.
     */
    @OrganizationApi.NoOrgHeader
    @POST("activity/get-all/updated")
    Single<List<ActivityStreamModel>> getActivities(@Body ActivityStreamRequest request);

    /**
     * Both write calls return the raw ResponseBody, so no reply model is parsed and success is
     * judged only by the Single completing without error.
     */
    @POST("activity/delete/update")
    Single<ResponseBody> deleteActivityById(@Body ActivityStreamDeleteRequestById reqByIdRequest);

    @POST("activity/save/and/publish")
    Single<ResponseBody> postActivityStream(@Body ActivityStreamPayload activityStreamPayload);
}
