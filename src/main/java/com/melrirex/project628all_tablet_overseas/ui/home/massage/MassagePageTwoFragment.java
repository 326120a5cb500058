/*
 * Shows which airbags are active and marks the current moving point on the armchair. initView
 * looks up six airbag ImageViews and ten point TextViews. On each armchairStateChange it reads the
 * MassageArmchair singleton twice: the gas index sets each airbag image from one bit, and the
 * acupoint index shows at most one point marker. The index grouping matches MassagePageOneFragment
 * but runs in reverse marker order, from 0 showing tvMovement10 to 13 showing tvMovement1.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class MassagePageTwoFragment extends BaseFragment {

    private static final String TAG = "MassagePageTwoFragment";
    /**
     * Six airbag images, each driven by one bit of the gas index, from 0x01 for the shoulder up to
     * 0x20 for the foot.
     */
    private ImageView ivShoulderGas, ivArmGas, ivSitGas, ivKneeGas, ivCalfGas, ivFootGas;
    /**
     * Ten point markers, of which at most one is VISIBLE after each update.
     */
    private TextView tvMovement1, tvMovement2, tvMovement3, tvMovement4, tvMovement5, tvMovement6, tvMovement7, tvMovement8, tvMovement9, tvMovement10;

    @Override
    public void initView(View view) {
        ivShoulderGas = (ImageView) view.findViewById(R.id.iv_shoulder_gas);
        ivArmGas = (ImageView) view.findViewById(R.id.iv_arm_gas);
        ivSitGas = (ImageView) view.findViewById(R.id.iv_sit_gas);
        ivKneeGas = (ImageView) view.findViewById(R.id.iv_knee_gas);
        ivCalfGas = (ImageView) view.findViewById(R.id.iv_calf_gas);
        ivFootGas = (ImageView) view.findViewById(R.id.iv_foot_gas);
        tvMovement1 = (TextView) view.findViewById(R.id.movement_point_1);
        tvMovement2 = (TextView) view.findViewById(R.id.movement_point_2);
        tvMovement3 = (TextView) view.findViewById(R.id.movement_point_3);
        tvMovement4 = (TextView) view.findViewById(R.id.movement_point_4);
        tvMovement5 = (TextView) view.findViewById(R.id.movement_point_5);
        tvMovement6 = (TextView) view.findViewById(R.id.movement_point_6);
        tvMovement7 = (TextView) view.findViewById(R.id.movement_point_7);
        tvMovement8 = (TextView) view.findViewById(R.id.movement_point_8);
        tvMovement9 = (TextView) view.findViewById(R.id.movement_point_9);
        tvMovement10 = (TextView) view.findViewById(R.id.movement_point_10);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Skips all view updates while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        // Bit mask read low bit first. For example, 0x05 turns on the shoulder and sit images and
        // hides the other four; bits above 0x20 are ignored.
        int gasIndex = armchair.getGasIndex();
        // Each image is set on every call, to VISIBLE or to GONE, so no separate hide pass is
        // needed for the airbags.
        ivShoulderGas.setVisibility((gasIndex & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        ivArmGas.setVisibility((gasIndex & 0x02) == 0x02 ? View.VISIBLE : View.GONE);
        ivSitGas.setVisibility((gasIndex & 0x04) == 0x04 ? View.VISIBLE : View.GONE);
        ivKneeGas.setVisibility((gasIndex & 0x08) == 0x08 ? View.VISIBLE : View.GONE);
        ivCalfGas.setVisibility((gasIndex & 0x10) == 0x10 ? View.VISIBLE : View.GONE);
        ivFootGas.setVisibility((gasIndex & 0x20) == 0x20 ? View.VISIBLE : View.GONE);

        // Point markers are updated after the airbags, from the same armchair snapshot.
        setAcupointByY(armchair.getAcupointIndex());
    }

    /**
     * Maps index 0 to 13 onto the markers in reverse: 3 or 4 shows tvMovement7 and 8 or 9 shows
     * tvMovement4. Values outside that range leave every marker hidden.
     */
    private void setAcupointByY(int Y) {
        LogUtils.i(TAG, "setAcupointByY --- byte14 = " + Y);
        // Hides the old marker first so only the new one remains.
        hideAll();
        switch (Y) {
            case 0:
                if (tvMovement10 != null) {
                    tvMovement10.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (tvMovement9 != null) {
                    tvMovement9.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (tvMovement8 != null) {
                    tvMovement8.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                if (tvMovement7 != null) {
                    tvMovement7.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (tvMovement6 != null) {
                    tvMovement6.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
            case 7:
                if (tvMovement5 != null) {
                    tvMovement5.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
            case 9:
                if (tvMovement4 != null) {
                    tvMovement4.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                if (tvMovement3 != null) {
                    tvMovement3.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
            case 12:
                if (tvMovement2 != null) {
                    tvMovement2.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                if (tvMovement1 != null) {
                    tvMovement1.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void hideAll() {
        hide(tvMovement1);
        hide(tvMovement2);
        hide(tvMovement3);
        hide(tvMovement4);
        hide(tvMovement5);
        hide(tvMovement6);
        hide(tvMovement7);
        hide(tvMovement8);
        hide(tvMovement9);
        hide(tvMovement10);
    }

    /**
     * Hides only markers that are VISIBLE; null views are skipped.
     */
    private void hide(TextView textView) {
        if (textView != null && textView.getVisibility() == View.VISIBLE)
            textView.setVisibility(View.GONE);
    }

    /**
     * Layout inflated by BaseFragment; it must contain all sixteen ids used in initView.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage_two;
    }
}
