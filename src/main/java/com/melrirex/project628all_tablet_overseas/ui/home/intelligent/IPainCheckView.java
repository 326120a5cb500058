/*
 * Callbacks for a pain-check view: the heart-rate fetch result, the check-data upload result, and
 * a signal after each upload ends.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import com.melrirex.project628all_tablet_overseas.bean.HealthAndPain;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IPainCheckView extends IBaseView {

    void getHeartRateSuccess(String heartRate);

    void getHeartRateFailure();

    void putCheckSuccess(HealthAndPain data);

    void putCheckFailure();

    void getDataComplete();
}
