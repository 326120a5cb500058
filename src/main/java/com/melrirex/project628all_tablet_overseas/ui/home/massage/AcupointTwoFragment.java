/*
 * Fragment holding a RadarResultView with its background turned off. setRadarData hands an int
 * array to that view once initView has bound it, and does nothing before then.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.RadarResultView;

public class AcupointTwoFragment extends BaseFragment {

    private static final String TAG = "AcupointTwoFragment";
    private RadarResultView radarResultView;

    @Override
    public void initView(View view) {
        LogUtils.i(TAG, "setRadarData --- initView");
        radarResultView = view.findViewById(R.id.radar_result_view);
        radarResultView.setNeedBg(false);
    }

    public void setRadarData(int[] date) {
        if (null == radarResultView) {
            return;
        }
        radarResultView.setData(date);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_acupoint_two;
    }
}
