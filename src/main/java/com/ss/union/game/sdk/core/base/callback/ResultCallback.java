/*
 * Gets an asynchronous result: the value on success, or a code and message on failure.
 */
package com.ss.union.game.sdk.core.base.callback;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
