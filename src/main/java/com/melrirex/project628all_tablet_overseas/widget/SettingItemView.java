/*
 * One settings row inflated from widget_setting_item: a label with an optional icon, plus a
 * trailing value text, entry arrow, red dot and switch. The public methods show or hide these, so
 * each caller configures the row's mode. Only showVoiceButton ties the row to stored state and
 * system behaviour.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

/**
 * 设置，系统音效自定义view
 */
public class SettingItemView extends RelativeLayout {
    private static final String TAG = "SettingItemView";
    private Context mContext;

    private ImageView ivFunction;
    private TextView tvFunction;
    private ImageView ivArrowEntry;
    private ImageView ivRedDot;
    private TextView tvValue;
    private SwitchButton switchButton;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_setting_item, this);
        ivFunction = findViewById(R.id.iv_function);
        tvFunction = findViewById(R.id.tv_function);
        ivArrowEntry = findViewById(R.id.iv_arrow_entry);
        ivRedDot = findViewById(R.id.iv_red_dot);
        tvValue = findViewById(R.id.tv_value);
        switchButton = findViewById(R.id.switch_voice);
    }

    /**
     * value is a string resource id, passed to setText(int).
     */
    public void setFunction(int value) {
        tvFunction.setText(value);
    }

    /**
     * The icon resource is applied as the background of the icon view, which is then made visible.
     */
    public void setFunction(int label, int icon) {
        tvFunction.setText(label);
        ivFunction.setVisibility(VISIBLE);
        ivFunction.setBackgroundResource(icon);
    }

    /**
     * Puts the row in entry mode: hides the value text, shows the arrow, and shows the red dot
     * only when isShow is true.
     */
    public void showRedDot(boolean isShow) {
        tvValue.setVisibility(GONE);
        ivArrowEntry.setVisibility(VISIBLE);
        ivRedDot.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setValue(String text) {
        tvValue.setVisibility(VISIBLE);
        tvValue.setText(text);
    }

    /**
     * Returns the displayed value without surrounding whitespace.
     */
    public String getValue() {
        return tvValue.getText().toString().trim();
    }

    public void showVoiceButton() {
        ivArrowEntry.setVisibility(GONE);
        switchButton.setVisibility(VISIBLE);
        // State is kept under "system_voice": 1 means on and 0 means off. The default of -1, when
        // nothing is saved yet, displays as off.
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        int defaultVoiceState = preferenceUtil.getIntValue("system_voice", -1);
        LogUtils.i(TAG, "showVoiceButton --- defaultVoiceState = " + defaultVoiceState);
        // The checked state is restored before this call's listener is attached, so the restore
        // does not reach openSystemVoice.
        switchButton.setChecked(1 == defaultVoiceState);
        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            // Each toggle applies the sound setting through AppUtil, then saves 1 or 0 so the next
            // showVoiceButton restores it.
            AppUtil.openSystemVoice(mContext, isChecked);
            preferenceUtil.setIntValueAndApply("system_voice", isChecked ? 1 : 0);
        });
    }

}
