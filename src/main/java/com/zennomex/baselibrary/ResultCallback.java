/*
 * Reports an async result: a value, or an error code with a message.
 */
package com.zennomex.baselibrary;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
