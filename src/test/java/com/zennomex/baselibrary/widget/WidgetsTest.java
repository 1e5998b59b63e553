/*
 * Builds an AdsDialog from a Gson-parsed AppAdsInfo2 and an EmptyView from a Robolectric attribute
 * set, then drives their views directly. The dialog test checks that the image appears and that
 * clicks on the image and then the close icon reach the detail and cancel listeners in that order.
 * It also checks that the checkbox state is read back through noShowAgain after dismissal. The
 * empty-view test checks the XML texts and size, the setters, and that the main title is hidden
 * when no attributes are given.
 */
package com.zennomex.baselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void adsDialogShowsItsImageAndReportsClicksAndNoShowAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppAdsInfo2 ads = new Gson().fromJson("{\"popupImage\":\"ads/popup.png\",\"organizationId\":\"org-1\"}", AppAdsInfo2.class);
        List<String> clicks = new ArrayList<>();
        AdsDialog dialog = new AdsDialog.Builder().setAppAdsInfo(ads)
                .setOnDetailListener((d, which) -> clicks.add("detail"))
                .setOnCancelListener((d, which) -> {
                    clicks.add("close");
                    // The dialog is dismissed only here; the isShowing check below depends on it.
                    d.dismiss();
                })
                .build(activity);
        dialog.show();

        ImageView image = dialog.findViewById(R.id.iv_ads);
        // The image host does not exist here, so the ad falls back to its default banner.
        TestApp.waitFor("ad image", () -> image.getDrawable() != null);
        // False before the box is ticked, so the later true can come only from the checkbox.
        assertFalse(dialog.noShowAgain());
        ((CheckBox) dialog.findViewById(R.id.ckb_tip)).setChecked(true);
        image.performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals(List.of("detail", "close"), clicks);
        assertFalse(dialog.isShowing());
        // The choice can still be read after the dialog is dismissed.
        assertTrue(dialog.noShowAgain());
    }

    @Test
    public void emptyViewShowsXmlTextsThenSetOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.main_text, "No apps")
                .addAttribute(R.attr.main_text_size, "20px")
                .addAttribute(R.attr.text, "Pull down to refresh")
                .build();
        EmptyView empty = new EmptyView(activity, attrs);
        TextView main = empty.findViewById(R.id.tv_main_title);
        TextView text = empty.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals("No apps", main.getText().toString());
        // "20px" is a raw pixel size, so the text size is 20 regardless of screen density.
        assertEquals(20f, main.getTextSize(), 0.01);
        assertEquals("Pull down to refresh", text.getText().toString());
        assertEquals(R.drawable.base_none, shadowOf(((ImageView) empty.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());

        // A size of 0 leaves the XML size of 20 px in place, as the assert two lines down shows.
        empty.setMainTitle("Nothing found", 0);
        empty.setText("Try another word");
        assertEquals("Nothing found", main.getText().toString());
        assertEquals(20f, main.getTextSize(), 0.01);
        assertEquals("Try another word", text.getText().toString());
        // Without attributes the main title is hidden.
        assertSame(View.GONE, new EmptyView(activity).findViewById(R.id.tv_main_title).getVisibility());
    }
}
