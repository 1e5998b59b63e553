package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;

import com.zennomex.baselibrary.fragment.IWebViewFragment;

import org.json.JSONObject;

/**
 * A native feature a page calls through the web page's bridge by action name. The page's
 * fragment hands it permission results and its own view destruction.
 */
public abstract class HippiusPlugin {

    /** What the fragment tells its plugins. */
    public interface FragmentCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onDestroyView();
    }

    private IWebViewFragment webViewFragment;

    public void initialize(IWebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
        webViewFragment.addFragmentCallBackListener(new FragmentCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                HippiusPlugin.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onDestroyView() {
                HippiusPlugin.this.onDestroyView();
            }
        });
    }

    public abstract String execute(String action, JSONObject args, CallbackContext callbackContext);

    public Activity getActivity() {
        return webViewFragment.getActivity();
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        webViewFragment.requestPermissions(permissions, requestCode);
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onDestroyView() {
    }
}
