/*
 * Sends a password change request and turns the reply into a success or error callback on the
 * view. resetPassword wraps the old and new password, plus a user id and access token read from
 * preferences, in a "requestParamMap" JSON object that is sent as the request body. The reply's
 * payload string is parsed again as JSON to get the result code and message.
 */
package com.zennomex.contacts.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.GQResetPassword;
import com.zennomex.baselibrary.bean.GQResetPasswordResponse;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.IResetPasswordActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPresenter extends BasePresenter<IResetPasswordActivity> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private Gson gson = new Gson();

    public void resetPassword(String oldPwd, String newPwd) {
        JSONObject requestJson = new JSONObject();
        JSONObject requestParamMap = new JSONObject();
        try {
            requestParamMap.put("old_password", oldPwd);
            requestParamMap.put("new_password", newPwd);
            requestParamMap.put("user_id", SPConfig.getString("sp_gq_user_id", ""));
            requestParamMap.put("access_token", SPConfig.getString("sp_gq_access_token", ""));
            // A JSONException is only printed, so the request is still sent with whatever fields
            // were set.
            requestJson.put("requestParamMap", requestParamMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // FormBody.create is the factory inherited from RequestBody, so the body is raw JSON with
        // this media type, not form-encoded.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());

        apiService.resetPassword(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResetPasswordSuccess, this::onResetPasswordError);
    }

    private void onResetPasswordSuccess(GQResetPasswordResponse response) {
        String payload = response.getPayload();
        // The reply carries its result as a JSON string in payload; an empty payload, or one that
        // parses to null, maps to the generic request-error text.
        if (StringUtils.isEmpty(payload)) {
            getView().onResetPasswordError(Utils.getString(R.string.gq_request_error));
            return;
        }
        GQResetPassword data = gson.fromJson(payload, GQResetPassword.class);
        if (data == null) {
            getView().onResetPasswordError(Utils.getString(R.string.gq_request_error));
        } else {
            // Only result "S" counts as success.
            if ("S".equals(data.getResult())) {
                getView().onResetPasswordSuccess(data.getMessage());
            } else {
                String message = data.getMessage();
                // Server messages mentioning a connect timeout or 503 are replaced with the
                // generic request-error text; other failure messages pass through unchanged, which
                // may be null or empty.
                if (!StringUtils.isEmpty(message) && (message.contains("ConnectTimeoutException") || message.contains("503")))
                    message = Utils.getString(R.string.gq_request_error);
                getView().onResetPasswordError(message);
            }
        }
    }

    private void onResetPasswordError(Throwable error) {
        // getError comes from BasePresenter; only the second element of its array is shown.
        String[] message = getError(error);
        getView().onResetPasswordError(message[1]);
    }

}
