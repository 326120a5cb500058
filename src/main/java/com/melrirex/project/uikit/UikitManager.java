/*
 * Process-wide SDK entry point: one lazily created instance holds configuration values set by the
 * host app, and fourteen static methods each send one kind of record. Each static method gets the
 * RetrofitManager, hands it the record through setJsonBody, then starts the matching request with
 * an inline rx Subscriber. That Subscriber turns the outcome into one of two calls on the caller's
 * callback: a success method given the emitted reply, or a failure method given nothing. The
 * static methods never read the configuration fields held by the instance.
 */
package com.melrirex.project.uikit;

import com.melrirex.project.uikit.bean.event.BaseData;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.bean.event.UserRegisterEvent;
import com.melrirex.project.uikit.callback.AcheDataCallback;
import com.melrirex.project.uikit.callback.BloodOxygenCallback;
import com.melrirex.project.uikit.callback.BloodPressureCallback;
import com.melrirex.project.uikit.callback.BloodSugarCallback;
import com.melrirex.project.uikit.callback.BodyFatCallback;
import com.melrirex.project.uikit.callback.CollectEventCallback;
import com.melrirex.project.uikit.callback.EcgCallback;
import com.melrirex.project.uikit.callback.EndProgramCallback;
import com.melrirex.project.uikit.callback.HeartRateCallback;
import com.melrirex.project.uikit.callback.LoginEventCallback;
import com.melrirex.project.uikit.callback.LogoutEventCallback;
import com.melrirex.project.uikit.callback.StartProgramCallback;
import com.melrirex.project.uikit.callback.ThermometerCallback;
import com.melrirex.project.uikit.callback.UserRegisterCallback;
import com.melrirex.project.uikit.network.RetrofitManager;

import rx.Subscriber;

/**
 * Only one instance is made per class loader, because the constructor is private and getInstance
 * is the only place that calls it.
 */
public class UikitManager {

    /**
     * volatile is what makes the double-checked locking in getInstance hold: without it another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile UikitManager mInstance;
    /**
     * Starts as an empty string and changes only through registerSdkWithAppId, which stores any
     * value unchanged, null included.
     */
    private String appId = "";
    /**
     * Holds whatever registerSdkWithRsaPrivate last received, unchecked; until then it is empty.
     */
    private String rsaPrivate = "";
    /**
     * False until registerSdkWithIsTest sets it; nothing here resets it.
     */
    private boolean isTest = false;
    /**
     * False until registerSdkWithIsChina sets it; nothing here resets it.
     */
    private boolean isChina = false;

    private UikitManager() {
    }

    public static UikitManager getInstance() {
        // The first check skips the lock once the instance exists, so later calls cost one
        // volatile read.
        if (mInstance == null) {
            // Locking on the class object stops two threads that both saw null from each building
            // an instance.
            synchronized (UikitManager.class) {
                // The second check inside the lock lets a thread that waited find and reuse the
                // instance the first thread built.
                if (mInstance == null) {
                    mInstance = new UikitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns false if registerSdkWithIsTest was never called.
     */
    public boolean getIsTest() {
        return isTest;
    }

    /**
     * Each call overwrites the flag; the last call wins.
     */
    public void registerSdkWithIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public boolean getIsChina() {
        return isChina;
    }

    public void registerSdkWithIsChina(boolean isChina) {
        this.isChina = isChina;
    }

    /**
     * No check on the value; an empty or null id is stored as given and returned by getAppId.
     */
    public void registerSdkWithAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Stored as given; getRsaPrivate hands back the same reference.
     */
    public void registerSdkWithRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    /**
     * 用户注册
     */
    public static void userRegister(UserRegisterEvent userRegisterEvent,
                                    final UserRegisterCallback userRegisterCallback) {
        // The manager is fetched from getInstance on every call; this class keeps no reference to
        // it.
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        // The same object goes to setJsonBody before the request starts, so anything setJsonBody
        // prepares from it is in place when userRegister runs on the next line.
        retrofitManager.setJsonBody(userRegisterEvent);
        // This method returns nothing, so the outcome reaches the caller only through this
        // Subscriber.
        retrofitManager.userRegister(userRegisterEvent, new Subscriber<UserRegisterEvent>() {
            // Left empty, so a request that finishes without emitting an item calls neither
            // callback.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped here, so onRegisterFailure cannot learn the cause of
                // the error.
                userRegisterCallback.onRegisterFailure();
            }

            @Override
            public void onNext(UserRegisterEvent userRegisterEvent) {
                // The reply is passed on as a UserRegisterEvent; the callback is not null-checked,
                // so a null one fails only here or in onError, not when userRegister is called.
                userRegisterCallback.onRegisterSuccess(userRegisterEvent);
            }
        });
    }

    /**
     * 登录事件上传
     */
    public static void loginEvent(BaseEvent loginEvent,
                                  final LoginEventCallback loginEventCallback) {
        // Accepts any BaseEvent; which request is sent depends only on calling loginEvent on the
        // manager, not on what the object holds.
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(loginEvent);
        retrofitManager.loginEvent(loginEvent, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // No cause is passed on; the error stops in this method.
                loginEventCallback.onLoginFailure();
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                // Each item the request emits goes to onLoginSuccess, and it may be a different
                // object from the one sent.
                loginEventCallback.onLoginSuccess(baseEvent);
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logoutEvent(BaseEvent logoutEvent,
                                   final LogoutEventCallback logoutEventCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(logoutEvent);
        // Same steps as loginEvent with only the manager method and callback names changed; a
        // change to one of these copies should be made in all of them.
        retrofitManager.logoutEvent(logoutEvent, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logoutEventCallback.onLogoutFailure();
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                logoutEventCallback.onLogoutSuccess(baseEvent);
            }
        });
    }

    /**
     * 开始程序事件上传
     */
    public static void startProgramEvent(BaseEvent startProgramEvent,
                                         final StartProgramCallback startProgramCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(startProgramEvent);
        retrofitManager.startProgramEvent(startProgramEvent, new Subscriber<BaseEvent>() {
            // An empty onCompleted means success is signalled only by an emitted item.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                startProgramCallback.onStartProgramFailure();
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                startProgramCallback.onStartProgramSuccess(baseEvent);
            }
        });
    }

    /**
     * 结束程序事件上传
     */
    public static void endProgramEvent(BaseEvent endProgramEvent,
                                       final EndProgramCallback endProgramCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(endProgramEvent);
        // The event passed in is not checked or altered here; it goes straight to setJsonBody and
        // the request.
        retrofitManager.endProgramEvent(endProgramEvent, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                endProgramCallback.onEndProgramFailure();
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                endProgramCallback.onEndProgramSuccess(baseEvent);
            }
        });
    }

    /**
     * 事件收集上传
     */
    public static void collectEvent(BaseEvent collectEvent,
                                    final CollectEventCallback collectEventCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(collectEvent);
        // The callback is final so the anonymous Subscriber can capture it.
        retrofitManager.collectEvent(collectEvent, new Subscriber<BaseEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                collectEventCallback.onCollectFailure();
            }

            @Override
            public void onNext(BaseEvent baseEvent) {
                collectEventCallback.onCollectSuccess(baseEvent);
            }
        });
    }

    /**
     * 酸痛数据上传
     */
    public static void acheData(BaseData acheData, final AcheDataCallback acheDataCallback) {
        // Takes a BaseData: an AcheEvent holds a BaseData but does not extend it, so only that
        // inner object fits this parameter.
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(acheData);
        retrofitManager.acheData(acheData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                acheDataCallback.onAcheDataFailure();
            }

            @Override
            public void onNext(BaseData acheData) {
                acheDataCallback.onAcheDataSuccess(acheData);
            }
        });
    }

    /**
     * 体温上传
     */
    public static void thermometerData(BaseData thermometerData,
                                       final ThermometerCallback thermometerCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(thermometerData);
        // The reply arrives as a plain BaseData, so the caller knows it is a temperature result
        // only from having called this method.
        retrofitManager.thermometerData(thermometerData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                thermometerCallback.onThermometerFailure();
            }

            @Override
            public void onNext(BaseData thermometerData) {
                thermometerCallback.onThermometerSuccess(thermometerData);
            }
        });
    }

    /**
     * 血氧上传
     */
    public static void bloodOxygenData(BaseData bloodOxygenData,
                                       final BloodOxygenCallback bloodOxygenCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(bloodOxygenData);
        // Same steps as acheData; only the manager method and callback differ.
        retrofitManager.bloodOxygenData(bloodOxygenData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bloodOxygenCallback.onBloodOxygenFailure();
            }

            @Override
            public void onNext(BaseData bloodOxygenData) {
                bloodOxygenCallback.onBloodOxygenSuccess(bloodOxygenData);
            }
        });
    }

    /**
     * 体脂上传
     */
    public static void bodyFatData(BaseData bodyFatData,
                                   final BodyFatCallback bodyFatCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(bodyFatData);
        // A BodyFatEvent is not a BaseData either, so its inner baseData is what fits here.
        retrofitManager.bodyFatData(bodyFatData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bodyFatCallback.onBodyFatFailure();
            }

            @Override
            public void onNext(BaseData bodyFatData) {
                bodyFatCallback.onBodyFatSuccess(bodyFatData);
            }
        });
    }

    /**
     * 血压上传
     */
    public static void bloodPressureData(BaseData bloodPressureData,
                                         final BloodPressureCallback bloodPressureCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(bloodPressureData);
        // Failure reports no cause, as in every method of this class.
        retrofitManager.bloodPressureData(bloodPressureData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bloodPressureCallback.onBloodPressureFailure();
            }

            @Override
            public void onNext(BaseData bloodPressureData) {
                bloodPressureCallback.onBloodPressureSuccess(bloodPressureData);
            }
        });
    }

    /**
     * 心率上传
     */
    public static void heartRateData(BaseData heartRateData,
                                     final HeartRateCallback heartRateCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(heartRateData);
        // Success passes on the emitted BaseData unchanged.
        retrofitManager.heartRateData(heartRateData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                heartRateCallback.onHeartRateFailure();
            }

            @Override
            public void onNext(BaseData heartRateData) {
                heartRateCallback.onHeartRateSuccess(heartRateData);
            }
        });
    }

    /**
     * 心电上传
     */
    public static void ecgData(BaseData ecgData,
                               final EcgCallback ecgCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(ecgData);
        // An EcgEvent does not extend BaseData, so its inner baseData is what fits this parameter.
        retrofitManager.ecgData(ecgData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ecgCallback.onEcgFailure();
            }

            @Override
            public void onNext(BaseData ecgData) {
                ecgCallback.onEcgSuccess(ecgData);
            }
        });
    }

    /**
     * 血糖上传
     */
    public static void bloodSugarData(BaseData bloodSugarData,
                                      final BloodSugarCallback bloodSugarCallback) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.setJsonBody(bloodSugarData);
        // Same steps as acheData; the reply or error reaches bloodSugarCallback only through the
        // Subscriber.
        retrofitManager.bloodSugarData(bloodSugarData, new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bloodSugarCallback.onBloodSugarFailure();
            }

            @Override
            public void onNext(BaseData bloodSugarData) {
                bloodSugarCallback.onBloodSugarSuccess(bloodSugarData);
            }
        });
    }
}
