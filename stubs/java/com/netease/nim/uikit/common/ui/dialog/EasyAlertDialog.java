/* Stand-in for NIM UIKit's EasyAlertDialog (the UIKit classes missing from the tree): a Dialog built in code with a
   message and up to two buttons (negative, positive) whose click listeners are the caller's. A color of -99999999 or a
   size of -100000000 means "keep the default". */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {
    private static final int NO_COLOR = -99999999;
    private static final float NO_SIZE = -100000000;

    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    /**
     * The layout is built in code with no title view and keeps the platform Dialog's default look,
     * unlike the UIKit, whose dialog inflates its own layout with a title.
     */
    public EasyAlertDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void addNegativeButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        setUp(negativeButton, title, color, size, listener);
    }

    public void addPositiveButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        setUp(positiveButton, title, color, size, listener);
    }

    private static void setUp(Button button, CharSequence title, int color, float size, View.OnClickListener listener) {
        button.setText(title);
        if (color != NO_COLOR) {
            button.setTextColor(color);
        }
        if (size != NO_SIZE) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
