/*
 * Generic two-outcome callback: onResponse carries a T result and onFailure an E error.
 */
package com.ss.union.game.sdk.core.ad.callback;

public interface LoadResultCallback<T, E> {
    void onResponse(T result);

    void onFailure(E error);
}
