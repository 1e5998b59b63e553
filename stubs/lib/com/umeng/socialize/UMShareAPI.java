// Stand-in for Umeng's UMShareAPI (a sign-in service, not rebuilt): getPlatformInfo answers on the
// main thread with this device's stand-in account on the platform, "standin-<platform>-openid",
// under the unified keys uid/openid/accessToken/name, with a fresh access token each time.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openId = "standin-" + platform.name().toLowerCase() + "-openid";
        Map<String, String> data = new HashMap<>();
        data.put("uid", openId);
        data.put("openid", openId);
        data.put("accessToken", UUID.randomUUID().toString());
        data.put("name", "Stand-in " + platform.name());
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        });
    }
}
