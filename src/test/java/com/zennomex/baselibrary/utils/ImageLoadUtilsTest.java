/*
 * Writes a 2000 by 1000 PNG under a file name containing a space and loads its file URI into a 100
 * by 100 ImageView. A drawable narrower than 2000 shows the URI was decoded and the picture scaled
 * toward the view rather than loaded at full size.
 */
package com.zennomex.baselibrary.utils;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennomex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadUtilsTest {

    @Test
    public void aLocalPhotoWhosePathHasASpaceShowsAtTheViewsSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "camera photo.png");
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // Laying the view out gives it a real size before the load starts.
        view.layout(0, 0, 100, 100);
        ImageLoadUtils.loadLocalImage(view, Uri.fromFile(photo));
        TestApp.waitFor("the photo", () -> view.getDrawable() != null);
        assertTrue(view.getDrawable().getIntrinsicWidth() < 2000);
    }
}
