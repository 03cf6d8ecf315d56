/*
 * Stand-in for the camera vendor library's com.cydara.subscribers.SubscriberListener (a module
 * absent from the tree apart from its R), which no registry serves: the callbacks of a cloud
 * request such as HttpSend.login. onStart comes first, then onNext with the answer, or onError.
 */
package com.cydara.subscribers;

public interface SubscriberListener<T> {

    void onStart();

    void onNext(T result);

    void onError(String errorCode, Throwable throwable);
}
