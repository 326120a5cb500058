/*
 * Engineering-mode screen whose three buttons each send a fixed code through the inherited
 * sendCommand: automatic detection sends E0, manual detection sends E1 and the third view sends
 * E2.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;

public class EngineeringModeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(3);
    }

    @Override
    public void initView(int numberRes) {
        super.initView(numberRes);
        findViewById(R.id.tv_automatic_detection).setOnClickListener(this);// 自动检测
        findViewById(R.id.tv_manual_detection).setOnClickListener(this);// 手动检测
        findViewById(R.id.tv_wrapper).setOnClickListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_engineering_mode;
    }

    @Override
    public void onClick(View view) {
        // Views other than the three registered ones match no case and send nothing.
        switch (view.getId()) {
            case R.id.tv_automatic_detection:// 自动检测
                sendCommand("E0");
                break;
            case R.id.tv_manual_detection:// 手动检测
                sendCommand("E1");
                break;
            case R.id.tv_wrapper:
                sendCommand("E2");
                break;
        }
    }
}
