// Stand-in for the Zendesk SDK callback (com.zendesk.service): the result of an asynchronous call.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);
}
