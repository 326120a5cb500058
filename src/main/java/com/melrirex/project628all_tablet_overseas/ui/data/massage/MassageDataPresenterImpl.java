/*
 * Requests massage time totals through RetrofitManager and forwards the outcome to the view it was
 * given at construction. A response counts as success only when it carries data and its error code
 * is "0". Otherwise the view gets the server's error message, or an empty string when the request
 * fails or the response is null.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.massage;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.TotalTimeBean;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class MassageDataPresenterImpl {
	private static final String TAG = MassageDataPresenterImpl.class.getSimpleName();
	private IMassageDataView iView;
	
	public MassageDataPresenterImpl(IMassageDataView iView) {
		this.iView = iView;
	}
	
	public void getMassageTime(Context context, int id, String start, String end) {
		// 类别编号
		String typeCode = AppUtil.getTypeCode();
		// An id of 0 means no specific user was passed, so the id from AppUtil is used instead.
		int userId = id == 0 ? AppUtil.getUserId() : id;
		LogUtils.i(TAG, "getMassageTime --- typeCode = " + typeCode);
		LogUtils.i(TAG, "getMassageTime --- userId = " + userId);
		RetrofitManager.getInstance(context).getMassageTime(userId, typeCode, 6, start, end, new Subscriber<BaseResponse<TotalTimeBean>>() {
			@Override
			public void onCompleted() {
				LogUtils.i(TAG, "getMassageTime --- onCompleted");
			}
			
			@Override
			public void onError(Throwable e) {
				LogUtils.i(TAG, "getMassageTime --- onError");
				// Transport or parsing errors reach the view with an empty message.
				iView.getDataTimeFailure("");
			}
			
			@Override
			public void onNext(BaseResponse<TotalTimeBean> response) {
				LogUtils.i(TAG, "getMassageTime --- onNext");
				if (response != null) {
					// Data alone is not enough; the error code must also be "0".
					if (response.getData() != null && "0".equals(response.getErrCode())) {
						iView.getDataTimeSuccess(response.getData());
					} else {
						iView.getDataTimeFailure(response.getErrMsg());
					}
				} else {
					iView.getDataTimeFailure("");
				}
			}
		});
		
	}

}
