// The start command's launcher (see README): does only the host's part. It starts the backend
// stand-in, sets the app's base URL setting to it, launches SplashActivity as Android's launcher
// would, lets the app run, follows each activity it opens, and writes a PNG of each screen to
// target/screens/ while printing which activity and fragments show.
package com.zennomex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.hippius.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        SPConfig.putString(BaseApplication.SP_BASE_URL, server.getBaseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            shot(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null) break;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        server.stop();
    }

    private static void shot(Activity activity, File file) throws Exception {
        // Two seconds for the screen's calls to the stub server to come back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments.append(' ').append(fragment.getClass().getSimpleName());
            }
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + (fragments.length() > 0 ? " fragments:" + fragments : "") + " -> " + file);
    }
}
