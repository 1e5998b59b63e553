/*
 * The Builder collects texts, colour resource ids and two click listeners, and build hands the
 * builder itself to the private constructor. The constructor inflates base_dialog_image and copies
 * texts and colours into the views once. The click handlers read the listeners from the builder at
 * click time, so a listener set after build still applies. Listeners receive the dialog with
 * BUTTON_NEGATIVE or BUTTON_POSITIVE and must dismiss it themselves.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A dialog with a picture, title, optional important tip, content and an OK and an optional cancel
 * button. Without cancel text it cannot be dismissed other than by OK. Colours are colour
 * resources.
 */
public class Image4Dialog extends Dialog {

    private Image4Dialog(Activity activity, Builder builder) {
        super(activity, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_image);
        ((ImageView) findViewById(R.id.iv_dialog_image)).setImageResource(builder.mainImage);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(builder.title);
        // The tip gets colour 0, which keeps the layout's own colour.
        setText(R.id.tv_dialog_tip, builder.importTip, 0);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(builder.content);
        setText(R.id.tv_dialog_cancel, builder.cancelText, builder.cancelTextColor);
        setText(R.id.tv_dialog_ok, builder.okText, builder.okTextColor);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> builder.onCancelListener.onClick(this, BUTTON_NEGATIVE));
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> builder.onOKListener.onClick(this, BUTTON_POSITIVE));
        // A cancel by back or an outside tap just closes the dialog; it does not call the
        // builder's cancel listener.
        setCancelable(builder.cancelText != null);
    }

    private void setText(int id, String text, int colorRes) {
        TextView textView = findViewById(id);
        textView.setText(text);
        // Only null hides a view; "" keeps it visible but blank.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // 0 keeps the layout's colour; any other value is a colour resource id resolved through
        // Utils.getColor.
        if (colorRes != 0) {
            textView.setTextColor(Utils.getColor(colorRes));
        }
    }

    /**
     * Collects the dialog's parts.
     */
    public static class Builder {
        /**
         * A drawable resource id.
         */
        private int mainImage;
        private String title;
        private String importTip;
        private String content;
        /**
         * Null hides the cancel button and also makes the dialog non-cancelable.
         */
        private String cancelText;
        private int cancelTextColor;
        private String okText;
        private int okTextColor;
        private DialogInterface.OnClickListener onCancelListener;
        private DialogInterface.OnClickListener onOKListener;

        public Builder setMainImage(int mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImportTip(String importTip) {
            this.importTip = importTip;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setOKText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnOKListener(DialogInterface.OnClickListener onOKListener) {
            this.onOKListener = onOKListener;
            return this;
        }

        public Image4Dialog build(Activity activity) {
            return new Image4Dialog(activity, this);
        }
    }
}
