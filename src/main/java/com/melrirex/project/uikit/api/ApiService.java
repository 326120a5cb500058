/*
 * Retrofit interface that declares the upload endpoints as POST calls returning rx Observables.
 * Each argument is sent as the request body through whatever converter the Retrofit instance uses,
 * and the reply is parsed into the same class as the argument. Three paths are used: userInfo for
 * the one registration call, events for the five event calls, and healthData for the eight
 * health-data calls, so calls on one path differ only in their body.
 */
package com.melrirex.project.uikit.api;

import com.melrirex.project.uikit.bean.event.BaseData;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.bean.event.UserRegisterEvent;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths begin with a slash, so Retrofit resolves them from the host root and drops any path in the
 * base URL: a base ending in /api/ still posts to /dc/v1/events on that host. Returning
 * rx.Observable needs an RxJava call adapter on the Retrofit instance that builds this interface.
 */
public interface ApiService {

    /**
     * 用户注册
     */
    @POST("/dc/v1/userInfo")
    Observable<UserRegisterEvent> userRegister(@Body UserRegisterEvent userRegisterEvent);

    /**
     * 登录事件上传
     */
    @POST("/dc/v1/events")
    Observable<BaseEvent> loginEvent(@Body BaseEvent loginEvent);

    /**
     * 退出登录
     */
    @POST("/dc/v1/events")
    Observable<BaseEvent> logoutEvent(@Body BaseEvent logoutEvent);

    /**
     * 开始程序事件上传
     */
    @POST("/dc/v1/events")
    Observable<BaseEvent> startProgramEvent(@Body BaseEvent startProgramEvent);

    /**
     * 结束程序事件上传
     */
    @POST("/dc/v1/events")
    Observable<BaseEvent> endProgramEvent(@Body BaseEvent endProgramEvent);

    /**
     * 事件收集上传
     */
    @POST("/dc/v1/events")
    Observable<BaseEvent> collectEvent(@Body BaseEvent collectEvent);

    /**
     * 酸痛数据上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> acheData(@Body BaseData acheData);

    /**
     * 体温上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> thermometerData(@Body BaseData thermometerData);

    /**
     * 血氧上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> bloodOxygenData(@Body BaseData bloodOxygenData);

    /**
     * 体脂上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> bodyFatData(@Body BaseData bodyFatData);

    /**
     * 血压上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> bloodPressureData(@Body BaseData bloodPressureData);

    /**
     * 心率上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> heartRateData(@Body BaseData heartRateData);

    /**
     * 心电上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> ecgData(@Body BaseData ecgData);

    /**
     * 血糖上传
     */
    @POST("/dc/v1/healthData")
    Observable<BaseData> bloodSugarData(@Body BaseData bloodSugarData);
}
