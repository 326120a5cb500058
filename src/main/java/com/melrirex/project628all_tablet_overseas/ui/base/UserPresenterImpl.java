/*
 * Fetches a user's profile through the shared RetrofitManager and reports the result to an
 * IUserView. The context and view are stored at construction, and each getUserInfo call makes a
 * new asynchronous request. A response with data goes to the view's success callback, and its
 * question-complete flag is then saved in the DataManager singleton. A network error or a response
 * without data calls the failure callback instead.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class UserPresenterImpl {

    private static final String TAG = UserPresenterImpl.class.getSimpleName();

    private IUserView iView;
    private Context mContext;

    public UserPresenterImpl(Context context, IUserView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * 获取用户信息
     * @param userId 用户 id
     */
    public void getUserInfo(int userId) {
        RetrofitManager.getInstance(mContext).getUserInfo(userId, new Subscriber<BaseResponse<UserBean>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getUserInfo");
                iView.getUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                LogUtils.i(TAG, "onNext --- getUserInfo");
                // A null response and a response with null data are handled the same way, so each
                // emission reaches exactly one of the view's success or failure methods.
                if (response != null && response.getData() != null) {
                    //回调接口
                    iView.getUserInfoSuccess(response.getData());
                    // The flag is written after the view callback, so during getUserInfoSuccess
                    // the DataManager still holds its earlier value.
                    DataManager.getInstance().setCompleteQuestion(response.getData().isQuestionComplete());
                } else {
                    iView.getUserInfoFailure();
                }
            }
        });
    }
}
