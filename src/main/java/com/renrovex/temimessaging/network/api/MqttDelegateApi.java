/*
 * Retrofit calls that fetch the retained value of a broker topic: they post a Topic body and get
 * back a ResultResponse holding raw JSON. The dynamic variant puts the host string unencoded in
 * front of the path, so it must end with a slash to form a separate segment.
 */
package com.renrovex.temimessaging.network.api;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MqttDelegateApi {

    @POST("broker/retained/get")
    Single<ResultResponse> getRetainedStatusTopic(@Body Topic topic);

    @POST("{host}broker/retained/get")
    Single<ResultResponse> getRetainedStatusTopicDynamic(@Body Topic topic, @Path(encoded = true, value = "host") String host);

    class Topic {

        @SerializedName("topic")
        String topic;

        public Topic(String topic) {
            this.topic = topic;
        }

    }

    class ResultResponse {

        /**
         * Kept as a JsonElement so that any JSON shape in the reply can be read without a fixed
         * model.
         */
        @SerializedName("result")
        public JsonElement result;

    }

}
