/*
 * Turns view requests about a program's collect state into RetrofitManager calls and reports each
 * outcome back to IMassageView. Each operation (query, collect and delete collect) has two
 * overloads for two event types. Every overload logs the event, hands its data to RetrofitManager
 * with an anonymous Subscriber, and lets that Subscriber pick the view callback. onCompleted only
 * logs, onError maps to the operation's failure callback, and onNext chooses success or failure
 * from the response. The presenter keeps only the view and the RetrofitManager set in its
 * constructor.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class MassagePresenterImpl {

    private final static String TAG = "MassagePresenterImpl";

    /**
     * Obtained once in the constructor from the activity and used by every request method.
     */
    private RetrofitManager mRetrofitManager;
    /**
     * Receives every result: each onError or onNext delivery ends in exactly one of its success or
     * failure methods.
     */
    private IMassageView mIMassageView;

    /**
     * The activity serves only to obtain the RetrofitManager. The view is held for the presenter's
     * lifetime and is called without a check, so iView must be non-null for results to be
     * reported.
     */
    public MassagePresenterImpl(BaseActivity baseActivity, IMassageView iView) {
        mIMassageView = iView;
        mRetrofitManager = RetrofitManager.getInstance(baseActivity);
    }

    /**
     * Asks whether the program identified by the event's program id and type code is collected.
     * The event must be non-null, since its getters are read before the request starts.
     */
    public void isCollect(IsCollectEvent isCollectEvent) {
        LogUtils.i(TAG, "isCollect --- isCollectEvent = " + isCollectEvent);
        mRetrofitManager.isCollect(isCollectEvent.getProgramId(), isCollectEvent.getTypeCode(),
                new Subscriber<BaseResponse<IsCollect>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.i(TAG, "onCompleted --- isCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "onError --- isCollect");
                        // A transport or parsing error is reported the same way as an empty
                        // response, so the view cannot tell the two apart.
                        mIMassageView.isCollectFailure();

                    }

                    @Override
                    public void onNext(BaseResponse<IsCollect> isCollectBaseResponse) {
                        LogUtils.i(TAG, "onNext --- isCollect");
                        // Success needs both a response and its data. The errCode is not inspected
                        // here, unlike the collect and delete paths, so a response carrying data
                        // counts as success whatever its code.
                        if (isCollectBaseResponse != null && isCollectBaseResponse.getData() != null) {
                            mIMassageView.isCollectSuccess(isCollectBaseResponse.getData());
                        } else {
                            mIMassageView.isCollectFailure();
                        }
                    }
                });
    }

    public void isCollect(IsProgramCollectEvent isProgramCollectEvent) {
        LogUtils.i(TAG, "isCollect --- isProgramCollectEvent = " + isProgramCollectEvent);
        // Same query as the other overload, but the first argument is the event's command rather
        // than a program id.
        mRetrofitManager.isCollect(isProgramCollectEvent.getCommand(), isProgramCollectEvent.getTypeCode(),
                new Subscriber<BaseResponse<IsCollect>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.i(TAG, "onCompleted --- isCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "onError --- isCollect");
                        mIMassageView.isCollectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<IsCollect> isCollectBaseResponse) {
                        LogUtils.i(TAG, "onNext --- isCollect");
                        if (isCollectBaseResponse != null && isCollectBaseResponse.getData() != null) {
                            mIMassageView.isCollectSuccess(isCollectBaseResponse.getData());
                        } else {
                            mIMassageView.isCollectFailure();
                        }
                    }
                });
    }

    public void collect(CollectProgramEvent collectProgramEvent) {
        LogUtils.i(TAG, "collect --- collectProgramEvent = " + collectProgramEvent);
        // The whole event is passed through, so RetrofitManager decides which of its fields go
        // into the request.
        mRetrofitManager.collect(collectProgramEvent,
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.i(TAG, "onCompleted --- collect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "onError --- collect");
                        mIMassageView.collectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        LogUtils.i(TAG, "onNext --- collect");
                        if (baseResponse != null) {
                            // Only an errCode equal to the string "0" counts as success. Putting
                            // the literal first means a null errCode falls to failure instead of
                            // throwing.
                            if ("0".equals(baseResponse.getErrCode())) {
                                // The name given to the view comes from the event the caller sent,
                                // not from the response. Collecting a program named X therefore
                                // reports X whatever the server returns.
                                mIMassageView.collectSuccess(collectProgramEvent.getProgramName());
                            } else {
                                mIMassageView.collectFailure();
                            }
                        } else {
                            mIMassageView.collectFailure();
                        }
                    }
                });
    }

    /**
     * Mirrors the CollectProgramEvent overload with the same errCode rule; only the event type
     * handed to RetrofitManager differs.
     */
    public void collect(CollectEvent collectEvent) {
        LogUtils.i(TAG, "collect --- collectEvent = " + collectEvent);
        mRetrofitManager.collect(collectEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- collect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- collect");
                mIMassageView.collectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- collect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        mIMassageView.collectSuccess(collectEvent.getProgramName());
                    } else {
                        mIMassageView.collectFailure();
                    }
                } else {
                    mIMassageView.collectFailure();
                }
            }
        });
    }

    /**
     * Removes a collect entry. Success means a non-null response with errCode "0", and
     * deleteCollectSuccess carries no data, so the view must already know which item was removed.
     */
    public void deleteCollect(DeleteCollectEvent deleteCollectEvent) {
        LogUtils.i(TAG, "deleteCollect --- deleteCollect = " + deleteCollectEvent);
        mRetrofitManager.deleteCollect(deleteCollectEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- deleteCollect");
                mIMassageView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        mIMassageView.deleteCollectSuccess();
                    } else {
                        mIMassageView.deleteCollectFailure();
                    }
                } else {
                    mIMassageView.deleteCollectFailure();
                }
            }
        });
    }

    /**
     * Same success rule as the DeleteCollectEvent overload, for the program-event form of the
     * request.
     */
    public void deleteCollect(DeleteProgramEvent deleteProgramEvent) {
        LogUtils.i(TAG, "deleteCollect --- deleteProgramEvent = " + deleteProgramEvent);
        mRetrofitManager.deleteCollect(deleteProgramEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- deleteCollect");

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- deleteCollect");
                mIMassageView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        mIMassageView.deleteCollectSuccess();
                    } else {
                        mIMassageView.deleteCollectFailure();
                    }
                } else {
                    mIMassageView.deleteCollectFailure();
                }
            }
        });
    }
}
