/*
 * Draws one dot per page, 12 dp apart and centred in the view's width; the selected page's dot is
 * white and the others are grey. setNum sets the count, and setUpWithViewPager keeps the selected
 * index in step with page changes.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.utils.Utils;

/**
 * A row of dots, one per page, the current page's dot filled.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gap = Utils.dp2px(12);
    private int num;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
    }

    public void setNum(int num) {
        this.num = num;
        // Clamps the selection into the new range: current 4 with num 3 becomes 2, and num 0 gives
        // 0.
        current = Math.min(current, Math.max(num - 1, 0));
        // The count changes the wanted width, so layout is redone before the redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for num × gap wide and gap tall, e.g. 5 dots need 60 dp × 12 dp.
        setMeasuredDimension(resolveSize(num * gap, widthMeasureSpec), resolveSize(gap, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First dot centre: with width 100 px, 3 dots and a gap of 30 px, (100 − 90) / 2 + 15 =
        // 20, then 50 and 80. The radius is a quarter of the gap.
        float left = (getWidth() - num * gap) / 2f + gap / 2f;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * gap, getHeight() / 2f, gap / 4f, paint);
        }
    }
}
