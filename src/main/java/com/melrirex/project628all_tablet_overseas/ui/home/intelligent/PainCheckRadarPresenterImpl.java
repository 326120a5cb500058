/*
 * Builds an evaluation report from the armchair's current readings and posts it to the server to
 * get an exclusive massage program. Four pain entries (neck, shoulder, back and waist) go into a
 * pain report together with the fatigue and overall pain indexes, the device serial number, a
 * fixed type and a remark. The health report is left null. The response data, cast to String, is
 * handed to the view as the program code. An error, a null response or null data each go to
 * newIntelligentFailure.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.EvaluationEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.EvaluationEvent.PainReportBean;
import com.melrirex.project628all_tablet_overseas.bean.event.EvaluationEvent.PainReportBean.PainListBean;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PainCheckRadarPresenterImpl {

    private static final String TAG = "PainCheckRadarPresenterImpl";
    private IPainCheckRadarView iView;
    /**
     * Used to get the RetrofitManager instance when the request is sent.
     */
    private Context mContext;

    public PainCheckRadarPresenterImpl(Context context, IPainCheckRadarView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * Sends whatever values the passed armchair holds at the moment of the call.
     */
    public void newIntelligent(MassageArmchair massageArmchair) {
        LogUtils.i(TAG, "newIntelligent --- 智能评估生成专属的按摩程序: massageArmchair = " + massageArmchair);
        int resultNeck = massageArmchair.getResultNeck();
        int resultShoulder = massageArmchair.getResultShoulder();
        int resultBack = massageArmchair.getResultBack();
        int resultWaist = massageArmchair.getResultWaist();
        int painCheckIndex = massageArmchair.getPainCheckIndex();
        int fatigueIndex = massageArmchair.getFatigueIndex();

        // Each entry uses its region result both as pain index and as check result, with a fixed
        // part id: 11 neck, 12 shoulder, 14 back, 15 waist.
        PainListBean painListBeanNeck = new PainListBean();
        painListBeanNeck.setPartId(11);
        painListBeanNeck.setPainIndex(resultNeck);
        painListBeanNeck.setPartName("颈部");
        painListBeanNeck.setPainCheckResult(resultNeck);

        PainListBean painListBeanShoulder = new PainListBean();
        painListBeanShoulder.setPartId(12);
        painListBeanShoulder.setPainIndex(resultShoulder);
        painListBeanShoulder.setPartName("肩胛骨");
        painListBeanShoulder.setPainCheckResult(resultShoulder);

        PainListBean painListBeanBack = new PainListBean();
        painListBeanBack.setPartId(14);
        painListBeanBack.setPainIndex(resultBack);
        painListBeanBack.setPartName("背部");
        painListBeanBack.setPainCheckResult(resultBack);

        PainListBean painListBeanWaist = new PainListBean();
        painListBeanWaist.setPartId(15);
        painListBeanWaist.setPainIndex(resultWaist);
        painListBeanWaist.setPartName("腰部");
        painListBeanWaist.setPainCheckResult(resultWaist);

        // The list order is neck, shoulder, back, waist.
        List<PainListBean> painListBeans = new ArrayList<>();
        painListBeans.add(painListBeanNeck);
        painListBeans.add(painListBeanShoulder);
        painListBeans.add(painListBeanBack);
        painListBeans.add(painListBeanWaist);

        PainReportBean painReportBean = new PainReportBean();
        painReportBean.setFatigueResult(fatigueIndex);
        // The overall pain index goes in as the pain result, separate from the four region
        // results.
        painReportBean.setPainResult(painCheckIndex);
        painReportBean.setPainList(painListBeans);
        painReportBean.setSerialNo(AppUtil.getSerialNo());
        painReportBean.setType(1);
        painReportBean.setRemark("酸痛");

        EvaluationEvent evaluationEvent = new EvaluationEvent();
        evaluationEvent.setTypeCode(AppUtil.getTypeCode());
        evaluationEvent.setPainReport(painReportBean);
        // Only the pain half of the report is filled for this request.
        evaluationEvent.setHealthReport(null);

        LogUtils.i(TAG, "newIntelligent --- evaluationEvent = " + evaluationEvent);

        // RetrofitManager is looked up again on each call. The subscriber calls back into the
        // view, and the radar screen ignores the answer once it is finishing.
        RetrofitManager.getInstance(mContext).newIntelligent(evaluationEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- newIntelligent");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- newIntelligent");
                iView.newIntelligentFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- newIntelligent");
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.newIntelligentFailure();
                } else {
                    LogUtils.i(TAG, "onNext --- baseResponse.getData() = " + baseResponse.getData());
                    // The data is cast to String, the code the view turns into a chair command.
                    iView.newIntelligentSuccess((String) baseResponse.getData());
                }
            }
        });
    }
}
