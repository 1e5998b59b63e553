package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent black layer laid over a page to dim it in dark mode.
 */
public class DarkLayer extends View {
    public DarkLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        setClickable(false);
    }
}
