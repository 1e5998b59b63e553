/*
 * Prefills an Image4Dialog builder for a one-button notice: OK reads base_i_know and dismisses the
 * dialog when tapped. No cancel text is ever set, so the built dialog cannot be cancelled by back
 * or an outside tap.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A notice with a picture, title and content, closed by its one button.
 */
public class Image3Dialog {

    /**
     * Collects the notice's parts.
     */
    public static class Builder {
        /**
         * Created along with each Builder, so Utils.getString needs Hippius's application context
         * to be available by then.
         */
        private final Image4Dialog.Builder builder = new Image4Dialog.Builder()
                .setOKText(Utils.getString(R.string.base_i_know))
                .setOnOKListener((dialog, which) -> dialog.dismiss());

        public Builder setMainImgRes(int mainImgRes) {
            builder.setMainImage(mainImgRes);
            return this;
        }

        public Builder setMainTitle(String mainTitle) {
            builder.setTitle(mainTitle);
            return this;
        }

        public Builder setContent(String content) {
            builder.setContent(content);
            return this;
        }

        public Image4Dialog build(Activity activity) {
            return builder.build(activity);
        }
    }
}
