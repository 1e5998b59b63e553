/*
 * Placeholder view for empty content. It inflates an image, an optional main title and a text line
 * into itself and fills them from XML attributes; code can replace the image, title and text
 * later. The main title stays hidden unless XML supplies main_text or setMainTitle is called.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class EmptyView extends LinearLayout {

    private ImageView ivImage;
    private TextView tvMainTitle;
    private TextView tvText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.base_widget_empty, this);
        ivImage = view.findViewById(R.id.iv_image);
        tvMainTitle = view.findViewById(R.id.tv_main_title);
        tvText = view.findViewById(R.id.tv_title);

        // Missing attributes fall back: the image to base_none and the title size to the dp_18
        // dimension in pixels. Missing text leaves the layout's own text in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        int src = ta.getResourceId(R.styleable.EmptyView_src, R.drawable.base_none);
        String text = ta.getString(R.styleable.EmptyView_text);
        String mainTitle = ta.getString(R.styleable.EmptyView_main_text);
        int mainTitleSize = ta.getDimensionPixelSize(R.styleable.EmptyView_main_text_size, Utils.getDimen(R.dimen.dp_18));
        ivImage.setImageResource(src);
        if (text != null) {
            tvText.setText(text);
        }
        if (mainTitle != null) {
            // The XML size is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
            // a second time.
            tvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTitleSize);
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setText(mainTitle);
        } else {
            tvMainTitle.setVisibility(GONE);
        }
        // Recycling returns the TypedArray to the framework, so every attribute is read before
        // this point.
        ta.recycle();
    }

    /**
     * 设置显示图片
     */
    public void setSrc(int src) {
        ivImage.setImageResource(src);
    }

    /**
     * Always makes the title visible. mainTitleSize goes to setTextSize(float), which uses SP
     * units, unlike the pixel size from XML. A value of 0 or less keeps the current size.
     */
    public void setMainTitle(String mainTitle, int mainTitleSize) {
        tvMainTitle.setVisibility(View.VISIBLE);
        if (mainTitleSize > 0) {
            tvMainTitle.setTextSize(mainTitleSize);
        }
        tvMainTitle.setText(mainTitle);
    }

    /**
     * 设置显示文字
     */
    public void setText(String text) {
        tvText.setText(text);
    }
}
