/*
 * Launch screen. onBindView reads the cached ad, shows it as a video or a picture and starts a
 * three-second countdown. The end of the countdown, the skip action, the no-show-again action and
 * a return from the ad's page all lead to moveOn. moveOn routes by the stored access token and
 * finishes, and the movedOn flag lets only its first call act.
 */
package com.zennomex.hippius.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.FullVideoView;
import com.zennomex.hippius.R;
import com.zennomex.webview.WebActivity;

import org.json.JSONObject;

/**
 * The launcher: counts down, shows the cached splash ad if there is one, then opens the home page
 * when an access token is stored, else the login page.
 */
public class SplashActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> {
    /** The splash ad the app center caches: JSON with id, picUrl, redirectUrl, title. */
    public static final String SP_SPLASH_ADS = "sp_splash_ads";
    /**
     * Prefix of a per-ad flag; an ad with id 7 is hidden under the key sp_splash_no_show_7.
     */
    public static final String SP_SPLASH_NO_SHOW = "sp_splash_no_show_";
    static final int COUNT_DOWN_SECONDS = 3;

    RelativeLayout rltAds;
    TextView tvSkipTime;
    ImageView imgAdds;
    View vBottom;
    TextView tvNoShowAgain;
    View bar;
    FullVideoView videoView;

    private CountDownTimer timer;
    private JSONObject ads;
    /**
     * The first moveOn sets this flag, so later calls, such as the timer finishing after a skip,
     * do nothing.
     */
    private boolean movedOn;

    @Override
    protected Object setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ads = readAds();
        if (ads != null) {
            rltAds.setVisibility(View.VISIBLE);
            String url = ads.optString("picUrl");
            // A picUrl ending in .mp4 plays as video in place of the picture, and the check is
            // case-sensitive.
            if (url.endsWith(".mp4")) {
                videoView.setVisibility(View.VISIBLE);
                imgAdds.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
            } else {
                ImageLoadUtils.loadImage(imgAdds, url, R.drawable.splash_default);
            }
        } else {
            rltAds.setVisibility(View.GONE);
        }
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is rounded up to whole seconds; 2400 ms left gives (2400 +
                // 999) / 1000 = 3.
                tvSkipTime.setText(getString(R.string.splash_skip_time, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                moveOn();
            }
        }.start();
    }

    private JSONObject readAds() {
        String json = SPConfig.getString(SP_SPLASH_ADS, null);
        if (StringUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            // An ad the user chose not to show again counts as no ad. So does one without a
            // picUrl, or one whose JSON fails to parse.
            if (SPConfig.getBoolean(SP_SPLASH_NO_SHOW + object.optString("id"), false)) return null;
            return StringUtils.isEmpty(object.optString("picUrl")) ? null : object;
        } catch (Exception e) {
            return null;
        }
    }

    void onSkipTime() {
        moveOn();
    }

    void onAddsClick(View view) {
        if (ads == null || StringUtils.isEmpty(ads.optString("redirectUrl"))) return;
        // Stopping the countdown keeps the splash from leaving while the ad's page is open;
        // onRestart moves on once the user comes back.
        timer.cancel();
        WebActivity.startActivity(this, ads.optString("redirectUrl"), null, getResources().getConfiguration().orientation);
    }

    void onNoShowAgain(View view) {
        if (ads == null) return;
        // The flag is stored per ad id, so a later ad with another id still shows.
        SPConfig.putBoolean(SP_SPLASH_NO_SHOW + ads.optString("id"), true);
        moveOn();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the ad's page: the splash goes on.
        moveOn();
    }

    private void moveOn() {
        if (movedOn) return;
        movedOn = true;
        timer.cancel();
        // An empty or missing token goes to login; the home path must match HomeActivity's route.
        String path = StringUtils.isEmpty(Hippius.getAccessToken()) ? Constants.LOGIN_ROUTE : "/home/homeactivity";
        ARouter.getInstance().build(path).navigation(this);
        // Finishing means Back from the next page does not return to the splash.
        finish();
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
