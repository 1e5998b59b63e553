/*
 * An ImageView with no added behaviour; only its type differs.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture a pull-down header reveals.
 */
public class PullImageView extends ImageView {

    public PullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
