/*
 * Fetches the country list through RetrofitManager and reports the outcome to an
 * IFirstSettingView. Each call to getCountry subscribes a new Subscriber and does nothing else.
 */
package com.melrirex.project628all_tablet_overseas.ui.first;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.Country;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.List;

import rx.Subscriber;

public class FirstSettingPresenterImpl {

    private static final String TAG = FirstSettingPresenterImpl.class.getSimpleName();
    private Context mContext;
    private IFirstSettingView iView;
    public FirstSettingPresenterImpl(Context mContext, IFirstSettingView iView) {
        this.mContext = mContext;
        this.iView = iView;
    }

    public void getCountry() {  //获取国家/地区列表
        RetrofitManager.getInstance(mContext).getCountry(new Subscriber<BaseResponse<List<Country>>>() {

            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getCountry");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getCountry");
                iView.getCountryListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Country>> response) {   //获取国家/地区列表
                LogUtils.i(TAG, "onNext --- getCountry");
                // The success callback gets the list only when both the response and its data are
                // non-null. A null response, null data or an onError all end in
                // getCountryListFailure.
                if (response != null && response.getData() != null) {
                    iView.getCountryListSuccess(response.getData());
                } else {
                    iView.getCountryListFailure();
                }
            }
        });
    }
}
