/*
 * Fetches a user's health data through RetrofitManager and turns each response into one of the two
 * IHealthDataView callbacks. Before the request, a userId of 0 is replaced by the stored current
 * user id, and the device type code is sent along with it. A response counts as success only when
 * it is non-null, carries data and has error code "0". Every other response, and a transport
 * error, goes to getHealthDataFailure.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.health;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.DataBean;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class HealthDataPresenterImpl {

    private static final String TAG = "HealthDataPresenterImpl";

    private Context mContext;
    private IHealthDataView iView;

    public HealthDataPresenterImpl(Context context, IHealthDataView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    public void getHealthData(int userId) {

        String typeCode = AppUtil.getTypeCode();
        // For example, getHealthData(0) requests AppUtil.getUserId(), while getHealthData(12)
        // requests user 12 unchanged.
        userId = userId == 0 ? AppUtil.getUserId() : userId;

        LogUtils.i(TAG, "getHealthData --- typeCode = " + typeCode);
        LogUtils.i(TAG, "getHealthData --- userId = " + userId);

        RetrofitManager.getInstance(mContext).getHealthData(
                userId,
                typeCode,
                new Subscriber<BaseResponse<DataBean>>() {

                    @Override
                    public void onCompleted() {

                        LogUtils.i(TAG, "getHealthData --- onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtils.i(TAG, "getHealthData --- onError");
                        // An empty message means the view shows no toast for transport errors.
                        iView.getHealthDataFailure("");
                    }

                    @Override
                    public void onNext(BaseResponse<DataBean> dataBean) {

                        LogUtils.i(TAG, "getHealthData --- onNext");

                        if (dataBean != null) {

                            // A "0" code with null data is also treated as a failure and reports
                            // the server message, which may be empty.
                            if (dataBean.getData() != null && "0".equals(dataBean.getErrCode())) {
                                iView.getHealthDataSuccess(dataBean.getData());

                            } else {
                                LogUtils.i(TAG, "getHealthData --- dataBean.getErrMsg() = " + dataBean.getErrMsg());
                                iView.getHealthDataFailure(dataBean.getErrMsg());
                            }

                        } else {
                            iView.getHealthDataFailure("");
                        }
                    }
                }
        );
    }
}
