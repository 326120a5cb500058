/*
 * Presenter that sends heart-rate and check-data requests through the shared RetrofitManager and
 * reports each outcome to its IPainCheckView. A null response or null data counts as a failure.
 * Every upload outcome, success or error, is followed by getDataComplete, so the view gets one
 * closing signal per upload.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.HealthAndPain;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class PainCheckPresenterImpl {

    private static final String TAG = "PainCheckPresenterImpl";
    private RetrofitManager mRetrofitManager;
    private IPainCheckView iView;

    public PainCheckPresenterImpl(Context context, IPainCheckView iView) {
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * The response data is cast to String and passed on as the heart rate. onError and an empty
     * response both call getHeartRateFailure.
     */
    public void getHeartRate() {
        mRetrofitManager.getHeartRate(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getHeartRate");
            }

            @Override
            public void onError(Throwable e) {
                iView.getHeartRateFailure();
                LogUtils.i(TAG, "onError --- getHeartRate");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- getHeartRate");
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.getHeartRateFailure();
                } else {
                    iView.getHeartRateSuccess((String) baseResponse.getData());
                }
            }
        });
    }

    /**
     * Sends the check results and expects a HealthAndPain object back in the response data.
     */
    public void putCheckData(HealthAndPainEvent healthAndPainEvent) {
        mRetrofitManager.putCheckData(healthAndPainEvent, new Subscriber<BaseResponse<HealthAndPain>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- putCheckData");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- putCheckData");
                iView.putCheckFailure();
                // Called after the failure callback as well, so the view can end its waiting state
                // however the request ends.
                iView.getDataComplete();
            }

            @Override
            public void onNext(BaseResponse<HealthAndPain> painBaseResponse) {
                LogUtils.i(TAG, "onNext --- putCheckData");
                // A response without data is reported as a failure even though the request itself
                // went through.
                if (painBaseResponse == null || painBaseResponse.getData() == null) {
                    iView.putCheckFailure();
                } else {
                    iView.putCheckSuccess(painBaseResponse.getData());
                }
                iView.getDataComplete();
            }
        });
    }
}
