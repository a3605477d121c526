/* Stand-in for AlertView (not served): an action sheet / alert dialog listing the given buttons, built in code. */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    /** The position reported for the cancel button. */
    public static final int CANCELPOSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> buttons = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private Dialog dialog;

    /**
     * Buttons are the destructive ones then the others, numbered from 0 in that order; cancel (if not null) is
     * listed last and reports {@link #CANCELPOSITION}.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }

    private Dialog createDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView t = new TextView(context);
            t.setText(title);
            t.setGravity(Gravity.CENTER);
            root.addView(t, rowParams());
        }
        if (msg != null) {
            TextView m = new TextView(context);
            m.setText(msg);
            m.setGravity(Gravity.CENTER);
            root.addView(m, rowParams());
        }
        for (int i = 0; i < buttons.size(); i++) {
            root.addView(button(d, buttons.get(i), i), rowParams());
        }
        if (cancel != null) {
            root.addView(button(d, cancel, CANCELPOSITION), rowParams());
        }
        d.setContentView(root);
        d.setCancelable(true);
        Window w = d.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return d;
    }

    private Button button(final Dialog d, String text, final int position) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, position);
            }
        });
        return b;
    }

    private static LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
