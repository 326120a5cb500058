/*
 * Shows the user hub screen: a title bar with the current nickname and chair power/pause
 * indicators, plus four tiles that open settings, the user's own profile, the introduction, and
 * the family circle. Chair state changes from the base activity are posted to a static Handler,
 * which updates the title bar only while the activity is still alive. A broadcast receiver
 * registered in onStart refreshes the nickname whenever a "nickname_change" broadcast arrives and
 * is unregistered in onDestroy.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogPassword;

import java.lang.ref.WeakReference;

public class UserMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserMainActivity.class.getSimpleName();

    /**
     * Non-null from the first onStart until the activity is destroyed, so the receiver is
     * registered at most once per instance.
     */
    private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;

    /**
     * Created in initView; state changes arriving before that are dropped by the null check in
     * armchairStateChange.
     */
    private BleHandler bleHandler;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        // A no-argument Handler binds to the looper of the thread that creates it.
        bleHandler = new BleHandler(this);
        LayoutBottomThree layoutBottomThree = (LayoutBottomThree) findViewById(R.id.layout_bottom_three);
        layoutBottomThree.setData(this, 3);
        findViewById(R.id.activity_user_itme_left).setOnClickListener(this);
        findViewById(R.id.activity_user_itme_center).setOnClickListener(this);
        findViewById(R.id.activity_user_itme_right).setOnClickListener(this);
        findViewById(R.id.activity_user_itme_family).setOnClickListener(this);
        // 创建提示输入账号密码的弹框
        new AlertDialogPassword(this).setCancelable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册广播接收器
        if (null == nickNameChangeBroadcastReceiver) {
            nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("nickname_change");
            registerReceiver(nickNameChangeBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is never reset, so this runs once per instance that was started.
        if (null != nickNameChangeBroadcastReceiver){
            unregisterReceiver(nickNameChangeBroadcastReceiver);
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // On disconnect, both indicators are shown as off and the stored BLE device is cleared.
        if (isDisconnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        if (bleHandler != null) {
            // The booleans are boxed into msg.obj and cast back in handleMessage, so the what
            // codes must stay paired with boolean payloads.
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        // 电源关闭时，清空缓存的按摩程序记录值
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_user_itme_left: // 设置
                AppUtil.toActivity(this, SettingActivity.class);
                break;
            case R.id.activity_user_itme_center: // 用户详情信息
                Intent intent = new Intent(this, UserInfoActivity.class);
                // Opens the profile of the logged-in user, flagged as the user's own.
                intent.putExtra("userId", DataManager.getInstance().getUId());
                intent.putExtra("isMe", true);
                startActivity(intent);
                break;
            case R.id.activity_user_itme_right:
                AppUtil.toIntroduceActivity(this, false, false);
                break;
            case R.id.activity_user_itme_family: // 家庭圈
                AppUtil.toActivity(this, FamilyActivity.class);
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_main;
    }

    /**
     * 监听当前账号昵称发生改变的广播接收器
     */
    public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive --- 监听当前账号昵称发生改变的广播接收器");
            // If the broadcast has no "nickname" extra, the title bar receives null.
            if (null != intent) {
                String nickName = intent.getStringExtra("nickname");
                titleBar.setRightText(nickName, true);
            }
        }
    }

    /**
     * Handler对象，避免内存泄漏
     */
    private static class BleHandler extends Handler {
        private WeakReference<UserMainActivity> activity;
        private BleHandler(UserMainActivity activityActivity) {
            activity = new WeakReference<>(activityActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity is collected or finishing is ignored.
            UserMainActivity userMainActivity = activity.get();
            if (userMainActivity == null) {
                return;
            }
            if (userMainActivity.isFinishing()) {
                return;
            }
            TitleBar tb = userMainActivity.titleBar;
            // Other what codes are ignored.
            switch (msg.what) {
                case 99: // 电源状态
                    tb.setPowerState((boolean) msg.obj);
                    break;
                case 98:  // 暂停状态
                    tb.setPauseState((boolean) msg.obj);
                    break;
            }
        }
    }
}
