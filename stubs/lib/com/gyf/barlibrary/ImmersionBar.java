// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by a registry): status bar colour
// and icon tint through the platform window calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Gives the placeholder view the height of the status bar. */
    public static void setStatusBarView(Activity activity, View view) {
        if (activity == null || view == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && id > 0) {
            params.height = activity.getResources().getDimensionPixelSize(id);
            view.setLayoutParams(params);
        }
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        if (activity == null || activity.getWindow() == null) return;
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Empty here, while ImmersionBar 2.x's destroy frees the state it keeps for the activity; this
     * class keeps none between calls.
     */
    public void destroy() {
    }
}
