/*
 * Fragment showing a massage time view and an acupoint label. initView starts the time at
 * BleHelper's default time, and setMassageTime and setAcupoint update both views afterwards.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.widget.MassageTimeView;

public class AcupointOneFragment extends BaseFragment {


    private MassageTimeView massageTime;
    private TextView tvAcupoint;

    @Override
    public void initView(View view) {
        BleHelper bleHelper = BleHelper.getInstance((BaseActivity) getActivity());
        massageTime = view.findViewById(R.id.massage_time);
        massageTime.setMassageTime(bleHelper.getDefaultTime());
        tvAcupoint = (TextView) view.findViewById(R.id.tv_massage_acupoint);
    }

    /**
     * Returns early when the fragment is not added, or when initView has not yet bound the view.
     * The time shown comes from AppUtil.getCurrentTime for the given mode and count.
     */
    public void setMassageTime(int massageMode, int massageTimes) {
        if (!isAdded()) {
            return;
        }
        if (null != massageTime) {
            massageTime.setMassageTime(AppUtil.getCurrentTime(massageMode, massageTimes));
        }
    }

    /**
     * acupoint is a string resource id. There is no null check here, so this needs initView to
     * have bound tvAcupoint.
     */
    public void setAcupoint(int acupoint) {
        if (!isAdded()) {
            return;
        }
        tvAcupoint.setText(getResources().getString(acupoint));
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_acupoint_one;
    }
}
