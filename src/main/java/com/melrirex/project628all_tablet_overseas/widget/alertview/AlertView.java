/*
 * The constructor builds a vertical LinearLayout holding title, optional message, a container for
 * extra views and a button row. It places it in a Dialog and keeps only the dialog and that
 * container. Later calls either add views to the container or show and dismiss the dialog. The
 * buttons share the row equally and each one passes its fixed position to the listener.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.util.DensityUtil;

/**
 * Alert box built in code: title, optional message, any views given to addExtView, then one row
 * of buttons: cancel (position -1), refresh (-2), then each destructive and each other button
 * (0, 1, ... in that order). Buttons only report their position; the listener dismisses.
 * A touch outside or the back key does nothing, so closing always goes through the listener.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    private final Dialog dialog;
    /**
     * Created before the button row, so views given to addExtView sit between the message and the
     * buttons even when added after construction.
     */
    private final LinearLayout extContainer;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, String refresh, OnItemClickListener onItemClickListener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(context, 12));
        root.setBackground(background);
        root.addView(text(context, title, 20, Color.BLACK), matchWrap());
        if (msg != null) {
            root.addView(text(context, msg, 16, Color.DKGRAY), matchWrap());
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(extContainer, matchWrap());
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons, matchWrap());
        // Cancel and refresh are added first, so they sit leftmost; a null name adds no button.
        addButton(buttons, cancel, -1, Color.GRAY, onItemClickListener);
        addButton(buttons, refresh, -2, Color.parseColor("#4DD3FF"), onItemClickListener);
        // One counter runs across both groups: destructive {"X"} and others {"Y", "Z"} give
        // positions 0, 1 and 2.
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) continue;
            for (String name : group) {
                // The colour depends on which group the loop is in: red for the destructive one.
                addButton(buttons, name, position++, group == destructive ? Color.RED : Color.parseColor("#4DD3FF"), onItemClickListener);
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is 480 dp wide and as tall as it needs.
        dialog.setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 480), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A GradientDrawable with no colour draws nothing, so only the root's rounded white
            // background shows and its corners are not boxed in.
            window.setBackgroundDrawable(new GradientDrawable());
        }
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(Context context, String text, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        // Padding is 16 dp on the sides and 14 dp above and below, for the title, message and
        // buttons alike.
        int side = DensityUtil.dip2px(context, 16), top = DensityUtil.dip2px(context, 14);
        textView.setPadding(side, top, side, top);
        return textView;
    }

    private void addButton(LinearLayout row, String name, final int position, int color, final OnItemClickListener listener) {
        if (name == null) return;
        TextView button = text(row.getContext(), name, 18, color);
        button.setOnClickListener(v -> {
            // The AlertView itself is passed as the Object, so the listener can dismiss it.
            if (listener != null) listener.onItemClick(AlertView.this, position);
        });
        // Zero width with weight 1 splits the row evenly: three buttons each get a third.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public AlertView addExtView(View extView) {
        extContainer.addView(extView);
        return this;
    }

    public void show() {
        // The guard makes repeated show calls harmless.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }
}
