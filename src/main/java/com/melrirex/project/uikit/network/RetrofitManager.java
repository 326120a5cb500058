/*
 * Sends the uikit event and health data uploads as Retrofit calls through one lazily built
 * instance. The constructor reads the server URL and builds an OkHttpClient whose interceptor adds
 * the appId and sign headers from UikitManager to each request. It then creates the ApiService
 * proxy. Each public method passes its ApiService Observable to toSubscribe, which runs the call
 * on an IO thread and delivers the parsed response or the error to the caller's Subscriber on the
 * main thread.
 */
package com.melrirex.project.uikit.network;

import static com.melrirex.project628all_tablet_overseas.network.RetrofitManager.DEFAULT_SERVER_URL;
import static com.melrirex.project628all_tablet_overseas.network.RetrofitManager.SERVER_URL;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melrirex.project.uikit.UikitManager;
import com.melrirex.project.uikit.api.ApiService;
import com.melrirex.project.uikit.bean.event.BaseData;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.bean.event.UserRegisterEvent;
import com.melrirex.project628all_tablet_overseas.network.security.Sign;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Client of the data-collection server. Each request carries the registered appId in the "appId"
 * header and, in the "sign" header, the SHA1withRSA signature of its own JSON body made with the
 * registered RSA private key. The server is the one named by the system property "server.url"
 * (127.0.0.1:8080 without it), which stands in for the hosts of uikit.util.Constants.
 */
public class RetrofitManager {

    /**
     * Volatile, so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile RetrofitManager mInstance;
    /**
     * Runs each emission by posting it to a Handler on the main looper, so Subscriber callbacks
     * land on the Android UI thread.
     */
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    /**
     * The converter serializes request bodies with this Gson, so the text signed in the
     * interceptor is this Gson's output.
     */
    private final Gson gson = new Gson();
    private final ApiService mApiService;

    private RetrofitManager() {
        String url = System.getProperty(SERVER_URL, DEFAULT_SERVER_URL);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Looked up on every request, so appId and key are read at send time; values
                    // set on UikitManager after this client is built still apply.
                    UikitManager manager = UikitManager.getInstance();
                    // Signed over the body this request sends, so uploads started close together
                    // each carry their own signature.
                    Buffer body = new Buffer();
                    // Serializes the outgoing body into a Buffer; readUtf8 turns it into the text
                    // that is signed.
                    chain.request().body().writeTo(body);
                    // header() replaces any appId or sign header already on the request instead of
                    // adding a second one.
                    return chain.proceed(chain.request().newBuilder()
                            .header("appId", manager.getAppId())
                            .header("sign", Sign.signature(manager.getRsaPrivate(), body.readUtf8()))
                            .build());
                })
                .build();
        // Retrofit rejects a base URL whose path does not end in "/", so one is appended when
        // missing: a value ending in "/api" becomes "/api/".
        mApiService = new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from each building one.
     */
    public static RetrofitManager getInstance() {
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
     * Given the same object as the request that follows. Nothing is kept here: the signature is
     * made over the body each request sends, which the server checks it against.
     */
    public void setJsonBody(Object body) {
    }

    /**
     * subscribeOn puts the HTTP call on the IO pool; observeOn(MAIN) moves onNext, onError and
     * onCompleted to the UI thread, so subscribers may touch views.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber);
    }

    /**
     * Each upload method only builds its call from ApiService and hands it to toSubscribe; the
     * request goes out when subscribe runs there.
     */
    public void userRegister(UserRegisterEvent event, Subscriber<UserRegisterEvent> subscriber) {
        toSubscribe(mApiService.userRegister(event), subscriber);
    }

    public void loginEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        toSubscribe(mApiService.loginEvent(event), subscriber);
    }

    public void logoutEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        toSubscribe(mApiService.logoutEvent(event), subscriber);
    }

    public void startProgramEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        toSubscribe(mApiService.startProgramEvent(event), subscriber);
    }

    public void endProgramEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        toSubscribe(mApiService.endProgramEvent(event), subscriber);
    }

    public void collectEvent(BaseEvent event, Subscriber<BaseEvent> subscriber) {
        toSubscribe(mApiService.collectEvent(event), subscriber);
    }

    public void acheData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.acheData(data), subscriber);
    }

    public void thermometerData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.thermometerData(data), subscriber);
    }

    public void bloodOxygenData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.bloodOxygenData(data), subscriber);
    }

    public void bodyFatData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.bodyFatData(data), subscriber);
    }

    public void bloodPressureData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.bloodPressureData(data), subscriber);
    }

    public void heartRateData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.heartRateData(data), subscriber);
    }

    public void ecgData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.ecgData(data), subscriber);
    }

    public void bloodSugarData(BaseData data, Subscriber<BaseData> subscriber) {
        toSubscribe(mApiService.bloodSugarData(data), subscriber);
    }
}
