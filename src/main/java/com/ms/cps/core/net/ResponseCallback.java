/*
 * Carries one result or one failure of an asynchronous call; AdManager also sends its own ERROR_
 * codes through onFailure.
 */
package com.ms.cps.core.net;

/**
 * HttpClient reads T from the implementing class's first generic interface, so implement it with a
 * concrete type argument, as an anonymous class does.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
