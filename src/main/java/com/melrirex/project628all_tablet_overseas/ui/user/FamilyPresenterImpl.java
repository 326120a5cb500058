/*
 * Sends the family circle requests and maps each server reply onto view callbacks: getFamily and
 * deleteCirUser report to IFamilyCirView, and createCir reports to IFamilyCreateView. Each
 * constructor sets only one of the two views, so call only the methods that match the view an
 * instance was built with. An errCode of "0" means success for all three requests.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.bean.event.CreatFamilyEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

/**
 * 家庭圈逻辑控制. <br>
 */
public class FamilyPresenterImpl {
    private static final String TAG = "FamilyPresenterImpl";
    private IFamilyCirView iView;
    private IFamilyCreateView IFamilyCreateView;
    private RetrofitManager mRetrofitManager;

    /**
     * Used by the circle list screen; the create view stays null.
     */
    public FamilyPresenterImpl(BaseActivity activity, IFamilyCirView view) {
        iView = view;
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * Used for circle creation; the circle view stays null.
     */
    public FamilyPresenterImpl(Context activity, IFamilyCreateView view) {
        IFamilyCreateView = view;
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * There are three outcomes. "0" delivers the user list, while "E0000" and a network error both
     * mean no circle. Any other reply, including a null one, reports a failure.
     */
    public void getFamily() {
        mRetrofitManager.getFamily(new Subscriber<BaseResponse<FamilyCircleBean>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getUserInfo");
                iView.noFamilyList();
            }

            @Override
            public void onNext(BaseResponse<FamilyCircleBean> response) {
                if (null != response && response.getErrCode().equals("0")) {
                    // 获取数据成功
                    iView.getFamilyListSuccess(response.getData().getUserList());
                } else if (null != response && response.getErrCode().equals("E0000")) {
                    // 返回无数据，展示提示添加用户的图片
                    iView.noFamilyList();
                } else {
                    iView.getFamilyListFailure();
                }
            }
        });
    }

    public void createCir(String name) {
        CreatFamilyEvent creatFamilyEvent = new CreatFamilyEvent();
        creatFamilyEvent.setName(name);
        mRetrofitManager.createFamilyCir(creatFamilyEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- createCir");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- createCir");
                IFamilyCreateView.createFailure("");
            }

            @Override
            public void onNext(BaseResponse response) {
                if (null != response && response.getErrCode().equals("0")) {
                    IFamilyCreateView.createSucceed();
                } else {
                    // The failure text is the server message, or an empty string when there is no
                    // response.
                    IFamilyCreateView.createFailure(null != response ? response.getErrMsg() + "" : "");
                }
            }
        });
    }

    public void deleteCirUser(FamilyCircleBean.UserListBean bean) {
        // The member is removed by id, and the same bean is passed back on success so the activity
        // can drop that row.
        mRetrofitManager.exitFamilyCir(bean.getId(), new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- deleteCirUser");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- deleteCirUser");
                // The throwable's message is passed on, and appending "" turns a null message into
                // text.
                iView.exitCirFailure(e.getMessage() + "");
            }

            @Override
            public void onNext(BaseResponse response) {
                if (null != response && response.getErrCode().equals("0")) {
                    // 删除成功
                    iView.exitCirSucceed(bean);
                } else {
                    iView.exitCirFailure(null != response ? response.getErrMsg() + "" : "");
                }
            }
        });
    }
}
