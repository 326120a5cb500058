/*
 * Keeps one shared instance that holds the Retrofit-built ApiService and KtApiService. getInstance
 * creates it on first use, and the constructor calls initServiceUrl. That method reads the server
 * address, builds an OkHttp client and creates both services from one Retrofit. Every other public
 * method passes its arguments to one ApiService method and hands the returned Observable, with the
 * caller's Subscriber, to toSubscribe, which sets the threads and subscribes. Calling
 * initServiceUrl again replaces both services, and later calls use the new ones.
 */
package com.melrirex.project628all_tablet_overseas.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrirex.project628all_tablet_overseas.api.ApiService;
import com.melrirex.project628all_tablet_overseas.api.KtApiService;
import com.melrirex.project628all_tablet_overseas.bean.Account;
import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.Collect;
import com.melrirex.project628all_tablet_overseas.bean.CommitTimeBean;
import com.melrirex.project628all_tablet_overseas.bean.Country;
import com.melrirex.project628all_tablet_overseas.bean.DataBean;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.DeviceType;
import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.HealthAndPain;
import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.bean.ProblemEvent;
import com.melrirex.project628all_tablet_overseas.bean.Recommend;
import com.melrirex.project628all_tablet_overseas.bean.TotalTimeBean;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.BindBluetoothEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CheckAccountEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CheckEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CreatFamilyEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeviceEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.EditDeviceNameEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.EvaluationEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.FaceEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.ForgetPasswordEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.InviteFamilyEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.LoginEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.UpdateEvent;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The one REST client of the app. Every call runs on an io thread and reports to its Subscriber on
 * the main thread. The server is found through the system property "server.url"; without it the
 * local server on 127.0.0.1:8080 is used. Each request carries the logged-in user's token
 * (pref user_token) in the "token" header.
 */
public class RetrofitManager {

    /**
     * Read only inside initServiceUrl, so changing the property later has no effect until
     * initServiceUrl runs again.
     */
    public static final String SERVER_URL = "server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /**
     * volatile makes the double-checked locking in getInstance sound: a thread that sees a
     * non-null value also sees the fully constructed object.
     */
    private static volatile RetrofitManager mInstance;
    /**
     * Wraps a main-looper Handler as an Executor, so Schedulers.from runs each task through
     * Handler.post on the main thread. Built once when the class loads.
     */
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    /**
     * Both service fields are reassigned on each initServiceUrl call.
     */
    private ApiService mApiService;
    private KtApiService mKtApiService;

    /**
     * Private so instances come only from getInstance; the services exist as soon as construction
     * returns.
     */
    private RetrofitManager() {
        initServiceUrl();
    }

    /**
     * The context argument is not used, so any value, even null, gives the same instance. The
     * first null check skips the lock once the instance exists. The second, inside the lock, stops
     * two threads that both passed the first check from building two instances.
     */
    public static RetrofitManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the services again against the server for the chosen country. Every country is served
     * by the one server the setting names.
     */
    public void initServiceUrl() {
        // Read again on each call, so setting the property and then calling this method switches
        // servers.
        String url = System.getProperty(SERVER_URL, DEFAULT_SERVER_URL);
        // Both timeouts are 15 seconds. The interceptor reads user_token when each request is
        // sent, not when the client is built, so a token saved after login applies without
        // rebuilding. With no token stored, the header is the empty string, and header() replaces
        // any "token" value the request already had.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", PreferenceUtil.newInstance().getStringValue("user_token", ""))
                        .build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Both services share this Retrofit and client, and so one base URL, one timeout setting
        // and one token header.
        mApiService = retrofit.create(ApiService.class);
        mKtApiService = retrofit.create(KtApiService.class);
    }

    /**
     * Returns the service from the latest initServiceUrl call; a reference kept by a caller goes
     * on using the server it was built for. Calls made on it do not pass through toSubscribe, so
     * threading is up to the caller.
     */
    public KtApiService getKtApiService() {
        return mKtApiService;
    }

    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn makes the request run on the io pool, and observeOn delivers onNext, onError
        // and onCompleted on the main thread, so subscribers may touch views. The Subscription is
        // not returned; a caller cancels by unsubscribing its own Subscriber.
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber);
    }

    /**
     * The server reads the face state of the logged-in user, so userId is not sent.
     */
    public void getFacesInfo(int userId, Subscriber<BaseResponse<GetFacesInfoResponse>> subscriber) {
        toSubscribe(mApiService.getFacesInfo(), subscriber);
    }

    public void getDeviceType(String sn, Subscriber<BaseResponse<DeviceType>> subscriber) {
        toSubscribe(mApiService.getDeviceType(sn), subscriber);
    }

    public void checkAccount(CheckAccountEvent event, Subscriber<BaseResponse<Account>> subscriber) {
        toSubscribe(mApiService.checkAccount(event), subscriber);
    }

    public void checkPhone(String mobile, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.checkPhone(mobile), subscriber);
    }

    public void doRegister(RegisterEvent event, Subscriber<BaseResponse<User>> subscriber) {
        toSubscribe(mApiService.doRegister(event), subscriber);
    }

    /**
     * ApiService takes mobile already encoded, so a "+" or "@" in it reaches the server intact.
     */
    public void getCode(String mobile, int type, int codeType, String areaCode, String templateCode,
                        Subscriber<BaseResponse> subscriber) {
        String encoded;
        try {
            // URLEncoder applies form encoding: "+" becomes "%2B", "@" becomes "%40" and a space
            // becomes "+", e.g. "+44 20" turns into "%2B44+20".
            encoded = URLEncoder.encode(mobile, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; it is rethrown unchecked to keep the method free of a throws clause.
            throw new RuntimeException(e);
        }
        toSubscribe(mApiService.getCode(encoded, type, codeType, areaCode, templateCode), subscriber);
    }

    public void checkCode(CheckEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.checkCode(event), subscriber);
    }

    public void doForgetPassword(ForgetPasswordEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.doForgetPassword(event), subscriber);
    }

    public void getCountry(Subscriber<BaseResponse<List<Country>>> subscriber) {
        toSubscribe(mApiService.getCountry(), subscriber);
    }

    public void doLogin(LoginEvent event, Subscriber<BaseResponse<User>> subscriber) {
        toSubscribe(mApiService.doLogin(event), subscriber);
    }

    public void doExitLogin(Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.doExitLogin(), subscriber);
    }

    public void editSpecialUserInfo(String userId, EditUserInfoEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.editSpecialUserInfo(userId, event), subscriber);
    }

    public void editUserAvatar(MultipartBody.Part file, Subscriber<BaseResponse<UserAvatar>> subscriber) {
        toSubscribe(mApiService.editUserAvatar(file), subscriber);
    }

    public void getIntelligent(String typeCode, String version, Subscriber<BaseResponse<Recommend>> subscriber) {
        toSubscribe(mApiService.getIntelligent(typeCode, version), subscriber);
    }

    public void getAllProgramList(String typeCode, int scenes, String version,
                                  Subscriber<BaseResponse<AllProgram>> subscriber) {
        toSubscribe(mApiService.getAllProgramList(typeCode, scenes, version), subscriber);
    }

    public void getCollectList(int page, int size, String typeCode, String version,
                               Subscriber<BaseResponse<Collect>> subscriber) {
        toSubscribe(mApiService.getCollectList(page, size, typeCode, version), subscriber);
    }

    /**
     * There are two deleteCollect overloads, and the compiler picks one by the static type of the
     * event: DeleteCollectEvent here, DeleteProgramEvent below. Each goes to the matching
     * ApiService overload.
     */
    public void deleteCollect(DeleteCollectEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.deleteCollect(event), subscriber);
    }

    public void deleteCollect(DeleteProgramEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.deleteCollect(event), subscriber);
    }

    /**
     * Same overload pattern as deleteCollect: CollectEvent here, CollectProgramEvent below.
     */
    public void collect(CollectEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.collect(event), subscriber);
    }

    public void collect(CollectProgramEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.collect(event), subscriber);
    }

    /**
     * The isCollect overloads differ by the first argument: an int program id here, a command
     * String below.
     */
    public void isCollect(int programId, String typeCode, Subscriber<BaseResponse<IsCollect>> subscriber) {
        toSubscribe(mApiService.isCollect(programId, typeCode), subscriber);
    }

    public void isCollect(String command, String typeCode, Subscriber<BaseResponse<IsCollect>> subscriber) {
        toSubscribe(mApiService.isCollect(command, typeCode), subscriber);
    }

    public void doBindThird(BindThirdEvent event, Subscriber<BaseResponse<User>> subscriber) {
        toSubscribe(mApiService.doBindThird(event), subscriber);
    }

    public void getUserInfo(int userId, Subscriber<BaseResponse<UserBean>> subscriber) {
        toSubscribe(mApiService.getUserInfo(userId), subscriber);
    }

    public void newIntelligent(EvaluationEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.newIntelligent(event), subscriber);
    }

    public void putCheckData(HealthAndPainEvent event, Subscriber<BaseResponse<HealthAndPain>> subscriber) {
        toSubscribe(mApiService.putCheckData(event), subscriber);
    }

    public void getHealthData(int userId, String typeCode, Subscriber<BaseResponse<DataBean>> subscriber) {
        toSubscribe(mApiService.getHealthData(userId, typeCode), subscriber);
    }

    public void getFamily(Subscriber<BaseResponse<FamilyCircleBean>> subscriber) {
        toSubscribe(mApiService.getFamily(), subscriber);
    }

    public void createFamilyCir(CreatFamilyEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.creatFamilyCir(event), subscriber);
    }

    public void inviteFamilyCir(InviteFamilyEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.inviteFamilyCir(event), subscriber);
    }

    public void exitFamilyCir(int userId, Subscriber<BaseResponse> subscriber) {
        // The ApiService method here is deleteCirUser; searching the service for exitFamilyCir
        // finds nothing.
        toSubscribe(mApiService.deleteCirUser(userId), subscriber);
    }

    public void getDeviceList(Subscriber<BaseResponse<List<Device>>> subscriber) {
        toSubscribe(mApiService.getDeviceList(), subscriber);
    }

    public void doBindDevice(DeviceEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.doBindDevice(event), subscriber);
    }

    public void deleteDevice(int deviceId, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.deleteDevice(deviceId), subscriber);
    }

    public void editDeviceName(int deviceId, EditDeviceNameEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.editDeviceName(deviceId, event), subscriber);
    }

    public void doBindBluetooth(int deviceId, BindBluetoothEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.doBindBluetooth(deviceId, event), subscriber);
    }

    public void doUpdateBindBle(int deviceId, Subscriber<BaseResponse> subscriber) {
        // Calls ApiService.editDeviceState with only the device id; no body is passed from here.
        toSubscribe(mApiService.editDeviceState(deviceId), subscriber);
    }

    public void submitFeedback(ProblemEvent event, Subscriber<BaseResponse> subscriber) {
        // Goes to ApiService.commitProblem.
        toSubscribe(mApiService.commitProblem(event), subscriber);
    }

    public void getHeartRate(Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.getHeartRate(), subscriber);
    }

    public void uploadFace(FaceEvent event, Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.uploadFace(event), subscriber);
    }

    public void doAccountLogout(Subscriber<BaseResponse> subscriber) {
        toSubscribe(mApiService.doAccountLogout(), subscriber);
    }

    public void doCommitMassageTime(CommitTimeBean time, Subscriber<BaseResponse> subscriber) {
        // Goes to ApiService.commitTime with the given CommitTimeBean.
        toSubscribe(mApiService.commitTime(time), subscriber);
    }

    public void getMassageTime(int userId, String typeCode, int size, String startTime, String endTime,
                               Subscriber<BaseResponse<TotalTimeBean>> subscriber) {
        // The five arguments pass through unchanged, startTime and endTime as Strings; no
        // formatting happens here.
        toSubscribe(mApiService.getMassageTime(userId, typeCode, size, startTime, endTime), subscriber);
    }

    public void appUpdate(UpdateEvent event, Subscriber<BaseResponse<UpdateInfo>> subscriber) {
        toSubscribe(mApiService.appUpdate(event), subscriber);
    }
}
