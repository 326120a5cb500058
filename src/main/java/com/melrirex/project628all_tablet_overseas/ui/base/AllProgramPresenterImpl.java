/*
 * Fetches the device's full program list from the server and reports the result to an
 * IAllProgramView. getAllProgramList reads the device type code and adds a central version only
 * for two specific type codes. It then passes a Subscriber to RetrofitManager, whose callbacks
 * choose the view's success or failure method. The context is used only to get the RetrofitManager
 * instance.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

/**
 * @Desc 所有程序逻辑层（获取所有程序mAllProgram）
 */
public class AllProgramPresenterImpl {
    private Context mContext;
    private IAllProgramView iView;

    private static final String TAG = "AllProgramPresenterImpl";

    public AllProgramPresenterImpl(Context context, IAllProgramView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * An empty or null type code stops here before any request is made, and neither view callback
     * runs.
     */
    public void getAllProgramList() {
        //获取设备类型码
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "getAllProgramList --- typeCode = " + typeCode);
        if (TextUtils.isEmpty(typeCode)) {
            LogUtils.i(TAG, "getAllProgramList --- 设备类型码为空");
            return;
        }
        // The version stays an empty string for every other type code. For example, "EC-628X-04"
        // sends the central version, while any unlisted code sends "".
        String version = "";
        if (typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ")) {
            version = AppUtil.getCentralVersion();
        }
        LogUtils.i(TAG, "getAllProgramList --- centerVersion = " + version);
        RetrofitManager.getInstance(mContext)
                .getAllProgramList(typeCode, 1, version, new Subscriber<BaseResponse<AllProgram>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.i(TAG, "onCompleted --- getAllProgramList");
                    }

                    // An error reports failure to the view. onCompleted only logs, so the view
                    // hears about each request through onNext or onError.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "onError --- getAllProgramList");
                        iView.getAllProgramListFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<AllProgram> response) {
                        LogUtils.i(TAG, "onNext --- getAllProgramList");
                        if (response == null || response.getData() == null) {
                            iView.getAllProgramListFailure();
                            return;
                        }
                        iView.getAllProgramListSuccess(response.getData());
                    }
                });
    }
}
