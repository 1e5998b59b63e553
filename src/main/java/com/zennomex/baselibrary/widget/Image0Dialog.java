/*
 * Builds a non-cancelable dialog entirely in code: a centred vertical column of a 64 dp picture, a
 * title, a 24 dp picture and a subtitle, with 16 dp padding. The Builder setters only store
 * values. build creates the dialog and all its views in one go, so values set after build never
 * reach that dialog.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;

/**
 * A result dialog: a main picture and title above a smaller picture and subtitle.
 */
public class Image0Dialog extends Dialog {

    private Image0Dialog(Context context) {
        super(context);
        // The back key cannot close it, so the caller must dismiss it.
        setCancelable(false);
    }

    public static class Builder {
        /**
         * Left at 0, the picture view stays empty but still takes its square size.
         */
        private int mainImgRes;
        private int subImgRes;
        private String mainTitle;
        private String subTitle;

        public Builder setMainImgRes(int mainImgRes) {
            this.mainImgRes = mainImgRes;
            return this;
        }

        public Builder setSubImgRes(int subImgRes) {
            this.subImgRes = subImgRes;
            return this;
        }

        public Builder setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Image0Dialog build(Context context) {
            Image0Dialog dialog = new Image0Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = Utils.dp2px(16);
            layout.setPadding(padding, padding, padding, padding);
            // The order of addView calls is the top-to-bottom order on screen.
            layout.addView(image(context, mainImgRes, 64));
            layout.addView(text(context, mainTitle));
            layout.addView(image(context, subImgRes, 24));
            layout.addView(text(context, subTitle));
            dialog.setContentView(layout);
            return dialog;
        }

        private static ImageView image(Context context, int res, int sizeDp) {
            ImageView image = new ImageView(context);
            image.setImageResource(res);
            // The square side in pixels, e.g. 64 dp at density 3 is 192.5, truncated to 192 px.
            image.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(sizeDp), Utils.dp2px(sizeDp)));
            return image;
        }

        private static TextView text(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            return view;
        }
    }
}
