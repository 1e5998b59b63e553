/*
 * Shows an advertising popup from a borderless layout holding an ad image, a close button and a
 * checkbox. Callers set ad data and two click listeners on the static Builder, then call build
 * with a Context to get a dialog whose image is already loading; showing it is left to the caller.
 * A listener can call noShowAgain on the dialog it receives to learn whether the checkbox was
 * ticked.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

public class AdsDialog extends Dialog {

    private ImageView ivAds;
    private ImageButton ivClose;
    private CheckBox ckbTip;

    /**
     * Views are looked up right after setContentView, so they exist before the Builder wires
     * listeners or loads the image.
     */
    public AdsDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_ads);
        ivClose = findViewById(R.id.iv_close);
        ivAds = findViewById(R.id.iv_ads);
        ckbTip = findViewById(R.id.ckb_tip);
    }

    /**
     * Reads the checkbox when called, so the answer reflects its state at that moment, not at
     * build time.
     */
    public boolean noShowAgain() {
        return ckbTip.isChecked();
    }

    public static class Builder {

        private AppAdsInfo2 appAdsInfo;

        private DialogInterface.OnClickListener onDetailListener;
        private DialogInterface.OnClickListener onCancelListener;

        public Builder setAppAdsInfo(AppAdsInfo2 appAdsInfo) {
            this.appAdsInfo = appAdsInfo;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener listener) {
            onCancelListener = listener;
            return this;
        }

        public Builder setOnDetailListener(DialogInterface.OnClickListener listener) {
            onDetailListener = listener;
            return this;
        }

        /**
         * Clicks only forward to the listeners, passing the dialog and BUTTON_POSITIVE for both
         * views. Nothing here dismisses the dialog, so a listener must do that. A listener left
         * null leaves its view with no click handler.
         */
        public AdsDialog build(Context context) {
            AdsDialog dialog = new AdsDialog(context);
            if (onDetailListener != null) {
                dialog.ivAds.setOnClickListener(v -> onDetailListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            }
            if (onCancelListener != null) {
                dialog.ivClose.setOnClickListener(v -> onCancelListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            }
            if (appAdsInfo != null) {
                String imgUrl = appAdsInfo.getPopupImage();
                // The URL is lowercased first, so one ending in ".GIF" also takes the GIF path,
                // with a fixed target size from the dp_300 and dp_370 dimensions. A null URL goes
                // to the plain image loader.
                if (imgUrl != null && imgUrl.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.loadGifWithOrgIdWH(dialog.ivAds,
                            imgUrl,
                            "hipsam",
                            appAdsInfo.getOrganizationId(),
                            R.drawable.base_banner_default_0,
                            Utils.getDimen(R.dimen.dp_300),
                            Utils.getDimen(R.dimen.dp_370));
                } else {
                    ImageLoadUtils.loadImageWithOrgId(dialog.ivAds,
                            imgUrl,
                            "hipsam",
                            appAdsInfo.getOrganizationId(),
                            R.drawable.base_banner_default_0);
                }
            }
            return dialog;
        }
    }

}
