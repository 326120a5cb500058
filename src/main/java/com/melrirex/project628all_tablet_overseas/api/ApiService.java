/*
 * Declares the app's HTTP endpoints as a Retrofit interface, whose implementation Retrofit
 * generates from the annotations. Each method maps to one request and returns an RxJava 1
 * Observable of BaseResponse, typed with the payload bean where the body is read and left raw
 * where it is not. Because the return type is rx.Observable, the Retrofit instance that creates
 * this service needs an RxJava call adapter. The endpoints cover accounts and verification codes,
 * program lists and collections, health and pain checks, the family circle, bound devices,
 * feedback, faces, massage time records and app upgrades.
 */
package com.melrirex.project628all_tablet_overseas.api;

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
import com.melrirex.project628all_tablet_overseas.bean.HealthCheck;
import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.bean.PainCheck;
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

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the base URL's host and drops
 * any path the base URL carries. Several methods share a path and differ only by Java overloading:
 * deleteCollect and collect each take two body types, isCollect queries either programId or
 * command, and editDeviceName and doBindBluetooth both PUT to the same device path with different
 * bodies. In getCode the mobile query is marked encoded, so Retrofit sends that value as given and
 * any escaping falls to the caller.
 */
public interface ApiService {

    // 实名认证，人脸采集
    @GET("/api/uac/v1/user/faces/info")
    Observable<BaseResponse<GetFacesInfoResponse>> getFacesInfo();

    // 获取设备类型
    @GET("/api/device-gw/v1/devices/{sn}/type")
    Observable<BaseResponse<DeviceType>> getDeviceType(@Path("sn") String sn);

    /**
     * 检查用户是否存在（支持邮箱/电话号码判断）
     *
     * @param event 用户的电子邮件或手机号
     */
    @POST("/api/service628/v2/user/verifyAccount")
    Observable<BaseResponse<Account>> checkAccount(@Body CheckAccountEvent event);

    /**
     * 检查手机号是否已经注册
     */
    @GET("/api/service628/v2/isRegister")
    Observable<BaseResponse> checkPhone(@Query("mobile") String mobile);

    /**
     * 注册
     */
    @POST("/api/service628/v2/register")
    Observable<BaseResponse<User>> doRegister(@Body RegisterEvent event);

    /**
     * 获取验证码
     *
     * @param mobile       电话号码/邮箱
     * @param type         0电话号码 1邮箱 （判断mobile是否为邮箱）
     * @param codeType     0注册 1忘记密码
     * @param areaCode     地区编码
     * @param templateCode PW:邮箱
     */
    @GET("/api/service628/v2/code")
    Observable<BaseResponse> getCode(@Query(value = "mobile", encoded = true) String mobile,
                                     @Query("type") int type,
                                     @Query("codeType") int codeType,
                                     @Query("areaCode") String areaCode,
                                     @Query("templateCode") String templateCode);

    /**
     * 校验验证码是否正确
     */
    @POST("/api/service628/v2/checkCode")
    Observable<BaseResponse> checkCode(@Body CheckEvent event);

    /**
     * 忘记密码
     */
    @POST("/api/service628/v2/forgetPwd")
    Observable<BaseResponse> doForgetPassword(@Body ForgetPasswordEvent event);

    /**
     * 获取国家、地区列表
     */
    @GET("/api/service628/v2/country")
    Observable<BaseResponse<List<Country>>> getCountry();

    /**
     * 登录
     */
    @POST("/api/service628/v2/login")
    Observable<BaseResponse<User>> doLogin(@Body LoginEvent event);

    /**
     * 退出登录
     */
    @GET("/api/service628/v2/logOut")
    Observable<BaseResponse> doExitLogin();

    /**
     * 修改用户信息
     */
    @POST("/api/service628/v2/user/edit/{userId}")
    Observable<BaseResponse> editSpecialUserInfo(@Path("userId") String userId, @Body EditUserInfoEvent event);

    /**
     * 编辑用户头像
     */
    @Multipart
    @POST("/api/service628/v2/user/avatar")
    Observable<BaseResponse<UserAvatar>> editUserAvatar(@Part MultipartBody.Part file);

    // 获取个人的智能按摩列表
    @GET("/api/service628/v2/version/programs/intelligent")
    Observable<BaseResponse<Recommend>> getIntelligent(@Query("typeCode") String typeCode,
                                                       @Query("version") String version);

    // 获取全部的按摩列表
    @GET("/api/service628/v2/version/programs")
    Observable<BaseResponse<AllProgram>> getAllProgramList(@Query("typeCode") String typeCode,
                                                           @Query("scenes") int scenes,
                                                           @Query("version") String version);

    /**
     * 收藏列表
     */
    @GET("/api/service628/v2/version/collection")
    Observable<BaseResponse<Collect>> getCollectList(@Query("page") int page,
                                                     @Query("rows") int size,
                                                     @Query("typeCode") String typeCode,
                                                     @Query("version") String version);

    // 删除收藏
    @POST("/api/service628/v2/collection/delete")
    Observable<BaseResponse> deleteCollect(@Body DeleteCollectEvent deleteCollectEvent);

    /**
     * 按摩列表收藏
     */
    @POST("/api/service628/v2/collection/save")
    Observable<BaseResponse> collect(@Body CollectEvent event);

    // 删除我的按摩中收藏过的项目
    @POST("/api/service628/v2/collection/delete")
    Observable<BaseResponse> deleteCollect(@Body DeleteProgramEvent deleteProgramEvent);

    // 收藏个人按摩列表
    @POST("/api/service628/v2/collection/save")
    Observable<BaseResponse> collect(@Body CollectProgramEvent collectProgramEvent);

    /**
     * 判断是否已收藏
     */
    @GET("/api/service628/v2/collection/isCollection")
    Observable<BaseResponse<IsCollect>> isCollect(@Query("programId") int programId,
                                                  @Query("typeCode") String typeCode);

    /**
     * 判断下位机的item是否已收藏
     */
    @GET("/api/service628/v2/collection/isCollection")
    Observable<BaseResponse<IsCollect>> isCollect(@Query("command") String command,
                                                  @Query("typeCode") String typeCode);

    /**
     * 绑定第三方
     */
    @POST("/api/service628/v2/user/bindThird")
    Observable<BaseResponse<User>> doBindThird(@Body BindThirdEvent event);

    /**
     * 获取个人信息
     */
    @GET("/api/service628/v2/user/{userId}")
    Observable<BaseResponse<UserBean>> getUserInfo(@Path("userId") int userId);

    /**
     * 提交智能按摩
     */
    @POST("/api/service628/v2/program/smartMassage")
    Observable<BaseResponse> newIntelligent(@Body EvaluationEvent event);

    /**
     * 获取健康信息
     */
    @GET("/api/service628/v2/healthCheck/getHealthCheck")
    Observable<BaseResponse<List<HealthCheck>>> getHealthCheck(@Query("typeCode") String typeCode);

    /**
     * 获取疼痛信息
     */
    @GET("/api/service628/v2/healthCheck/getPainCheck")
    Observable<BaseResponse<List<PainCheck>>> getPainCheck(@Query("typeCode") String typeCode);

    /**
     * Same request as the one-argument getHealthCheck plus a userId query. Being a primitive long,
     * userId is always sent, while the one-argument form sends none; typeCode A with userId 7, for
     * example, gives ?typeCode=A&userId=7, in argument order.
     */
    @GET("/api/service628/v2/healthCheck/getHealthCheck")
    Observable<BaseResponse<List<HealthCheck>>> getHealthCheck(@Query("typeCode") String typeCode,
                                                               @Query("userId") long userId);

    /**
     * Pain-check counterpart of the overload above: the same path as the one-argument
     * getPainCheck, plus a userId query that is always present because it is a long.
     */
    @GET("/api/service628/v2/healthCheck/getPainCheck")
    Observable<BaseResponse<List<PainCheck>>> getPainCheck(@Query("typeCode") String typeCode,
                                                           @Query("userId") long userId);

    /**
     * 提交健康、疼痛反馈
     */
    @POST("/api/service628/v2/healthCheck/fatigue")
    Observable<BaseResponse<HealthAndPain>> putCheckData(@Body HealthAndPainEvent event);

    /**
     * 获取健康数据
     */
    @GET("/api/service628/v2/healthCheck/healthInfos")
    Observable<BaseResponse<DataBean>> getHealthData(@Query("typeCode") String typeCode);

    // 获取指定用户的健康数据
    @GET("/api/service628/v2/healthCheck/{userId}/healthInfos")
    Observable<BaseResponse<DataBean>> getHealthData(@Path("userId") int userId,
                                                     @Query("typeCode") String typeCode);

    /**
     * 获取家庭列表
     */
    @GET("/api/service628/v2/homeCircle/list")
    Observable<BaseResponse<FamilyCircleBean>> getFamily();

    /**
     * 创建家庭圈
     */
    @POST("/api/service628/v2/homeCircle/create")
    Observable<BaseResponse> creatFamilyCir(@Body CreatFamilyEvent event);

    /**
     * 邀请家庭圈成员
     */
    @POST("/api/service628/v2/homeCircle/invite")
    Observable<BaseResponse> inviteFamilyCir(@Body InviteFamilyEvent event);

    /**
     * 退出家庭圈或移除成员
     */
    @POST("/api/service628/v2/homeCircle/exit/{userId}")
    Observable<BaseResponse> deleteCirUser(@Path("userId") int userId);

    /**
     * 设备列表
     */
    @GET("/api/service628/v2/userDevice")
    Observable<BaseResponse<List<Device>>> getDeviceList();

    /**
     * 绑定设备
     */
    @POST("/api/service628/v2/userDevice")
    Observable<BaseResponse> doBindDevice(@Body DeviceEvent event);

    /**
     * 解绑设备
     */
    @DELETE("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> deleteDevice(@Path("deviceId") int deviceId);

    /**
     * 编辑设备名称
     */
    @PUT("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> editDeviceName(@Path("deviceId") int deviceId, @Body EditDeviceNameEvent event);

    /**
     * 绑定蓝牙
     */
    @PUT("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> doBindBluetooth(@Path("deviceId") int deviceId, @Body BindBluetoothEvent event);


    /**
     * 编辑设备状态，在线离线
     */
    @PUT("/api/service628/v2/userDevice/status/{deviceId}")
    Observable<BaseResponse> editDeviceState(@Path("deviceId") int deviceId);

    /**
     * 提交问题反馈
     */
    @POST("/api/service628/v2/feedbacks")
    Observable<BaseResponse> commitProblem(@Body ProblemEvent event);

    /**
     * 获取心率
     */
    @GET("/api/service628/v2/healthCheck/heartRate")
    Observable<BaseResponse> getHeartRate();

    /**
     * 绑定人脸
     */
    @POST("/api/service628/v2/face/add")
    Observable<BaseResponse> uploadFace(@Body FaceEvent event);

    /**
     * 删除账号
     */
    @DELETE("/api/uac/v1/user/delete")
    Observable<BaseResponse> doAccountLogout();

    /**
     * 提交按摩时长
     */
    @POST("/api/service628/v2/version/programs/records")
    Observable<BaseResponse> commitTime(@Body CommitTimeBean time);

    /**
     * Reads massage time totals from the path that commitTime posts to, told apart only by the GET
     * method. The int arguments userId and size are always sent, while Retrofit omits any String
     * query passed as null, so typeCode, startTime or endTime can be left out by passing null.
     */
    @GET("/api/service628/v2/version/programs/records")
    Observable<BaseResponse<TotalTimeBean>> getMassageTime(@Query("userId") int userId,
                                                           @Query("typeCode") String typeCode,
                                                           @Query("size") int size,
                                                           @Query("startTime") String startTime,
                                                           @Query("endTime") String endTime);


    /**
     * Posts an UpdateEvent to the client-upgrade service and returns UpdateInfo. Like
     * getFacesInfo, getDeviceType and doAccountLogout, it sits outside the service628 prefix, yet
     * for a given Retrofit instance it still goes to the same base host, since every absolute path
     * resolves against that one base URL.
     */
    @POST("/api/client-upgrade/v1/app/upgrade")
    Observable<BaseResponse<UpdateInfo>> appUpdate(@Body UpdateEvent updateEvent);
}
