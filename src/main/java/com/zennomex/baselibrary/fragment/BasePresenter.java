package com.zennomex.baselibrary.fragment;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Presenter base: holds its view between attachView and detachView.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * {code, message} of a failed call: the HTTP status and the "message" of the server's error
     * body, or "-1" and the exception's message when no HTTP answer came.
     */
    protected String[] getError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            String message = exception.message();
            try {
                String body = exception.response().errorBody().string();
                message = new JSONObject(body).optString("message", message);
            } catch (Exception ignored) {
            }
            return new String[]{String.valueOf(exception.code()), message};
        }
        return new String[]{"-1", throwable.getMessage()};
    }
}
