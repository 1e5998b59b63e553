package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A warning line: its text in a warning colour.
 */
public class WarnView extends TextView {
    public WarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.rgb(0xE6, 0x5C, 0x00));
    }
}
