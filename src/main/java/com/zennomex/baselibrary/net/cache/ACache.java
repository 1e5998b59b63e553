package com.zennomex.baselibrary.net.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small disk cache under the app's cache folder; bitmaps are kept as PNG files named by key.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Bitmap value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
