/*
 * Fetches an intelligent recommendation for the device's type code and passes the result to an
 * IRecommendView. getIntelligentRecommend reads the type code from AppUtil and, for certain
 * models, also reads a central version. It sends both through RetrofitManager.getIntelligent and
 * then calls exactly one of the view's two callbacks for each response or error.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.Recommend;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class RecommendPresenterImpl {

    private static final String TAG = RecommendPresenterImpl.class.getSimpleName();
    private Context mContext;
    private IRecommendView iView;
    public RecommendPresenterImpl(Context mContext, IRecommendView iView) {
        this.mContext = mContext;
        this.iView = iView;
    }

    /**
     * 智能推荐
     */
    public void getIntelligentRecommend() {
        String typeCode = AppUtil.getTypeCode();
        String centerVersion = "";
        // centerVersion stays the empty string unless the type code matches one of the two listed
        // model strings. In that case it is read from AppUtil.getCentralVersion, so other models
        // always send "".
        if(typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ")) {
            centerVersion = AppUtil.getCentralVersion();
        }

        LogUtils.i(TAG, "getIntelligentRecommend --- centerVersion = "+centerVersion);
        RetrofitManager.getInstance(mContext).getIntelligent(typeCode, centerVersion, new Subscriber<BaseResponse<Recommend>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getIntelligentRecommend");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getIntelligentRecommend");
                iView.getIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse<Recommend> response) {
                LogUtils.i(TAG, "onNext --- getIntelligentRecommend");
                // Success requires a non-null response with non-null data. A null response, null
                // data or an onError all call getIntelligentFailure.
                if (response != null && response.getData() != null) {
                    iView.getIntelligentSuccess(response.getData());
                } else {
                    iView.getIntelligentFailure();
                }
            }
        });
    }

}
