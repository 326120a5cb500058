/*
 * Callbacks from the health data presenter to its view: either a successful DataBean, or a failure
 * message that may be empty.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.health;

import com.melrirex.project628all_tablet_overseas.bean.DataBean;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IHealthDataView extends IBaseView {
    void getHealthDataSuccess(DataBean dataBean);  //get data successfully
    void getHealthDataFailure(String msg);    //failed to get data
}
