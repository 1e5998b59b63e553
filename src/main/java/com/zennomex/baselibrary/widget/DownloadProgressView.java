/*
 * A ProgressBar whose default style is the horizontal one, so it draws as a filling bar rather
 * than a spinner.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of download progress, 0 to 100.
 */
public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
