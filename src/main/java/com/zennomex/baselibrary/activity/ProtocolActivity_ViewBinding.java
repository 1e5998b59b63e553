/*
 * Fills ProtocolActivity's lytBottom field and hooks the agree and disagree buttons to their
 * handlers, all looked up in a source view. unbind reverses every step. The one-argument
 * constructor searches the window's decor view, so it has to run after the content view is set.
 * Each required lookup throws if its id is missing from the layout.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

/**
 * Binds the agree bar of ProtocolActivity and its two buttons (hand-written in place of a
 * generated binding).
 */
public class ProtocolActivity_ViewBinding implements Unbinder {
    private ProtocolActivity target;

    private View agreeClickView;

    private View disagreeClickView;

    public ProtocolActivity_ViewBinding(ProtocolActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
        this.target = target;

        View view;
        target.lytBottom = Utils.findRequiredViewAsType(source, R.id.lyt_bottom, "field 'lytBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onAgreeClick'");
        agreeClickView = view;
        // The debouncing listener ignores a click that follows too closely on the previous one, so
        // a quick double tap calls onAgreeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onDisAgreeClick'");
        disagreeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisAgreeClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProtocolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as spent, so a second unbind fails the check
        // above.
        this.target = null;

        target.lytBottom = null;

        agreeClickView.setOnClickListener(null);
        agreeClickView = null;
        disagreeClickView.setOnClickListener(null);
        disagreeClickView = null;
    }
}
