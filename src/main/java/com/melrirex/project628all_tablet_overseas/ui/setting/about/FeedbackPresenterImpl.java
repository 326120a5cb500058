/*
 * Sends a feedback report to the server and tells IFeedbackView how it went. submitFeedback copies
 * the type, text and four image strings into a ProblemEvent, adds the type code from AppUtil and
 * posts the event through RetrofitManager. The subscriber turns each outcome into a success or
 * failure call.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.ProblemEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class FeedbackPresenterImpl {

    private static final String TAG = "FeedbackPresenterImpl";
    private IFeedbackView iView;
    private Context mContext;

    public FeedbackPresenterImpl(Context mContext, IFeedbackView iView) {
        this.mContext = mContext;
        this.iView = iView;
    }

    public void submitFeedback(int type, String content, String pic1, String pic2, String pic3, String pic4) {
        ProblemEvent problemEvent = new ProblemEvent();
        problemEvent.setType(type);
        problemEvent.setTypeCode(AppUtil.getTypeCode());
        problemEvent.setContent(content);
        problemEvent.setImage1(pic1);
        problemEvent.setImage2(pic2);
        problemEvent.setImage3(pic3);
        problemEvent.setImage4(pic4);
        RetrofitManager.getInstance(mContext).submitFeedback(problemEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- submitFeedback");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- submitFeedback");
                iView.submitFeedbackFailure("");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- submitFeedback");
                if (baseResponse != null) {
                    // Comparing against the literal means a null error code counts as failure
                    // instead of throwing. Any code other than "0", such as "1", passes the
                    // server's message to the view.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.submitFeedbackSuccess();
                    } else {
                        iView.submitFeedbackFailure(baseResponse.getErrMsg());
                    }
                } else {
                    iView.submitFeedbackFailure("");
                }
            }
        });
    }

}
