/*
 * Handles account unregistration. confirmUnregister shows a confirmation dialog that a back press
 * or an outside touch cannot dismiss. Only its confirm button calls doAccountLogout, which hits
 * the unregister endpoint through RetrofitManager and reports the outcome to the IUnregisterView.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

import rx.Subscriber;

public class UnregisterPresenterImpl {
    private static final String TAG = UnregisterPresenterImpl.class.getSimpleName();

    private BaseActivity activity;
    private IUnregisterView iView;

    public UnregisterPresenterImpl(BaseActivity activity, IUnregisterView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    //注销账号 (调用注销接口)
    public void doAccountLogout() {
        RetrofitManager.getInstance(activity).doAccountLogout(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doExitLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doExitLogin");
                iView.accountLogoutFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onNext --- doExitLogin");
                if (response != null) {
                    if ("0".equals(response.getErrCode())) {
                        iView.accountLogoutSuccess();
                    } else {
                        iView.accountLogoutFailure();
                    }
                } else {
                    iView.accountLogoutFailure();
                }
            }
        });
    }

    /**
     * 注销前弹窗提示
     */
    public void confirmUnregister() {
        // Cancel leaves the account as it is; the network call starts only from onSureClick.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(22,
                activity.getResources().getString(R.string.confirm_logout_again));
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {
                doAccountLogout();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

}
