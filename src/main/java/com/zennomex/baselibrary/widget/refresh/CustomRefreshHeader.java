package com.zennomex.baselibrary.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.zennomex.baselibrary.widget.RefreshHeader1;

/**
 * The app center's pull-down header: the loading animation of RefreshHeader1.
 */
public class CustomRefreshHeader extends RefreshHeader1 {

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
