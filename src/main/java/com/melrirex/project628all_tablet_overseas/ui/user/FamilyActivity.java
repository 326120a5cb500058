/*
 * Loads the family circle members and shows them in a grid, then sends each member action to
 * FamilyPresenterImpl and handles its callbacks. Those callbacks refill the shared mList in place
 * and hand it to the adapter. A load runs from initView, on retry, when an invite finishes and on
 * a refresh broadcast, and each list callback cancels the loading state that the load showed. The
 * isNoCir flag is set when the circle is empty and cleared on success or on circle creation, and
 * it decides what the add action does. clickPosition carries the edited row from doEdit into
 * onActivityResult.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.LayoutEmpty;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogFamilyCreate;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogFamilyInviteRegisterQuestion;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.DialogInviteActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于加载并展示家庭圈成员，包含圈内成员相关操作逻辑控制. <br>
 */
public class FamilyActivity extends BaseActivity implements IFamilyCirView, IFamilyView, LayoutEmpty.OnRetryListener,
        AlertDialogFamilyCreate.FamilyCirCreateListener, InviteDialogObserver.OnInviteListener {

    private static final String TAG = "FamilyActivity";
    /**
     * Callbacks clear and refill this same list and then pass it to mAdapter.refresh, so the list
     * object given to the adapter at construction is never replaced.
     */
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();

    private AdapterFamilyList mAdapter;
    private FamilyPresenterImpl presenter;
    /**
     * doAdd reads this flag: true opens circle creation and false opens the invite screen.
     */
    private boolean isNoCir;  // 记录有无圈子
    /**
     * Stays -1 until doEdit stores a row; onActivityResult indexes mList with it, so the list
     * order must not change between the two calls.
     */
    private int clickPosition = -1; // 记录点击条目的位置
    private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;
    private CollectRefreshBroadcastReceiver collectRefreshBroadcastReceiver;
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_userchoose;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();

        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Created here, on the main thread, so its messages run there; armchairStateChange skips
        // posting while it is null.
        bleHandler = new BleHandler(this);
        ((LayoutEmpty) findViewById(R.id.layout_empty)).setAction(this);
        mAdapter = new AdapterFamilyList(this, mList, this);
        RecyclerView rvEntity = (RecyclerView) findViewById(R.id.family_list);

        // Four members per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvEntity.setLayoutManager(layoutManager);

        rvEntity.setAdapter(mAdapter);
        // Must exist before getData, which calls presenter.getFamily straight away.
        presenter = new FamilyPresenterImpl(this, this);
        getData();
        // Stays registered until onDestroy, so onInviteFinish can reload the list whenever an
        // invite completes during the activity's life.
        InviteDialogObserver.getInstance().registerObserver(this);
    }

    // 每次获取数据都进行网络请求
    public void getData() {
        showLoading();
        presenter.getFamily();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and the null checks stop
        // a second registration; both receivers stay registered until onDestroy, not just until
        // onStop.
        if (null == nickNameChangeBroadcastReceiver) {
            nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("nickname_change");
            registerReceiver(nickNameChangeBroadcastReceiver, intentFilter);
        }
        if (null == collectRefreshBroadcastReceiver) {
            collectRefreshBroadcastReceiver = new CollectRefreshBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_data");
            registerReceiver(collectRefreshBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InviteDialogObserver.getInstance().removeObserver(this);
        if (null != nickNameChangeBroadcastReceiver) {
            unregisterReceiver(nickNameChangeBroadcastReceiver);
        }
        if (null != collectRefreshBroadcastReceiver) {
            unregisterReceiver(collectRefreshBroadcastReceiver);
        }
    }

    @Override
    public void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> data) {
        Log.e("aaFamilyActivity","getFamilyListSuccess");
        cancelLoading();
        // The server list replaces the old contents. Then the current user is swapped, not
        // shifted, to the front. Example: ids [7, 3, 9] with current user 9 give index 2, so the
        // result is [9, 3, 7]. If no id matches, index stays 0 and the order is kept. If the id
        // appears more than once, the last match is used.
        mList.clear();
        mList.addAll(data);
        // 需要将当前用户放在集合的第一位
        int index = 0;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).getId() == DataManager.getInstance().getUId()){
                index = i;
            }
        }
        if(index != 0){
            Collections.swap(mList,0,index);
        }
        // A non-empty reply means a circle exists, so the add action now goes to the invite
        // screen.
        isNoCir = false;
        mAdapter.refresh(mList);
    }

    @Override
    public void getFamilyListFailure() {
        // The list and adapter are left as they were; only the loading state ends.
        cancelLoading();
        Log.e("aaFamilyActivity","getFamilyListFailure");
    }

    @Override
    public void noFamilyList() {
        // Also reached when the request itself fails. The list is replaced by one placeholder
        // entry built from the locally stored user, so the grid still shows that user while no
        // circle exists.
        isNoCir = true;
        cancelLoading();
        Log.e("aaFamilyActivity","noFamilyList");
        mList.clear();
        // 返回无数据，展示提示添加用户的图片
        DataManager manager = DataManager.getInstance();
        FamilyCircleBean.UserListBean circleBean = new FamilyCircleBean.UserListBean();
        Log.e("userData",manager.getUId()+"==="+manager.getPic()+manager.getName());
        circleBean.setId(manager.getUId());
        circleBean.setHeaderPic(manager.getPic());
        circleBean.setNickName(manager.getName());
        mList.add(circleBean);
        mAdapter.refresh(mList);
    }

    @Override
    public void onEdit() {
        // 修改title标题
        titleBar.setHomeVisibility(false);
        // Pressing back while editing ends edit mode on the adapter and puts the home button back
        // in place of the back button and left text.
        titleBar.setBackOnListener((View view) -> {
            mAdapter.finishEdit();
            titleBar.setHomeVisibility(true);
            titleBar.setBackVisibility(false);
            titleBar.setLeftTextGone();
        });
        titleBar.setLeftText(getResources().getString(R.string.complete), false);
    }

    @Override
    public void doDelete(FamilyCircleBean.UserListBean bean) {
        showLoading();
        // The loading state stays until exitCirSucceed or exitCirFailure is called.
        presenter.deleteCirUser(bean);
    }

    @Override
    public void exitCirSucceed(FamilyCircleBean.UserListBean bean) {
        cancelLoading();
        // Removes by equals, before the adapter is told which bean went away.
        mList.remove(bean);
        mAdapter.noticeDelete(bean);
    }

    @Override
    public void exitCirFailure(String msg) {
        cancelLoading();
        showToast(getResources().getString(R.string.commit_question_fail));
    }

    @Override
    public void doEdit(int clickPosition, FamilyCircleBean.UserListBean bean) {
        LogUtils.i(TAG, "doEdit --- position = " + clickPosition);
        LogUtils.i(TAG, "doEdit --- bean = " + bean);
        // Stored so the returned avatar and nickname can be written back to the same row.
        this.clickPosition = clickPosition;
        Intent intent = new Intent(this, UserInfoActivity.class);
        int userId = bean.getId();
        intent.putExtra("userId", userId);
        boolean isMe = (userId == AppUtil.getUserId());
        intent.putExtra("isMe", isMe);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void doAdd() {
        if (isNoCir) { // 无圈子
            // 第一次创建圈子 弹出圈子创建窗体
            new AlertDialogFamilyCreate(this, this).show();
        } else {
            // 邀请
            AppUtil.toActivity(this, DialogInviteActivity.class);
        }
    }

    @Override
    public void onRetry() {
        showLoading();
        presenter.getFamily();
    }

    @Override
    public void onInviteFinish() {
        showLoading();
        presenter.getFamily();
    }

    @Override
    public void onRegisterOneFinish(String codeType, String account, String validation) {

    }

    @Override
    public void onRegisterSecondFinish(User user) {
        // The new user is stored before the question dialog that receives it is shown.
        DataManager.getInstance().setNewUser(user);
        new AlertDialogFamilyInviteRegisterQuestion(this, user).show();
    }

    @Override
    public void onRegisterQuestionFinish() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void hasCreateCir() {
        // Only the flag changes here; the list is not reloaded.
        isNoCir = false;
    }

    /**
     * Puts the "nickname" extra into the title bar's right text. A null intent is ignored.
     */
    public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive --- 监听当前账号昵称发生改变的广播接收器");
            if (null == intent) {
                return;
            }
            String nickname = intent.getStringExtra("nickname");
            titleBar.setRightText(nickname, true);
        }

    }

    /**
     * Any "refresh_data" broadcast starts a full reload with the loading state shown.
     */
    public class CollectRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    /**
     * Static and holding the activity only weakly, so pending messages do not keep it alive.
     * Messages are dropped once the activity is gone or finishing. What 99 carries the power state
     * and 98 the pause state, each as a Boolean in obj, as armchairStateChange posts them.
     */
    private static class BleHandler extends Handler {
        private WeakReference<FamilyActivity> activity;

        private BleHandler(FamilyActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FamilyActivity rActivity = activity.get();
            if (null == rActivity) {
                return;
            }
            if (rActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = rActivity.titleBar;
            switch (msg.what) {
                case 99:// 开关补充事件
                    titleBar.setPowerState((boolean) msg.obj);
                    break;
                case 98:// 暂停\播放补充事件
                    titleBar.setPauseState((boolean) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void bleDisConnect(boolean yes) {
        super.bleDisConnect(yes);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + yes);

        // On disconnect both indicators are turned off and the stored device is cleared.
        if (yes) {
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
        if (null != bleHandler) {
            // States are applied through the handler, so the title bar changes on the main thread
            // and only while the activity is alive.
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        if (!powerState) {
            // When power is off, the cached program is dropped.
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent leaves every row unchanged.
        if (null == intent)
            return;
        // 用户信息页返回修改后的头像和昵称，更新对应条目
        if (requestCode == 1 && resultCode == 1) {
            String headerPic = intent.getStringExtra("headerPic");
            String nickname = intent.getStringExtra("nickname");
            LogUtils.i(TAG, "onActivityResult --- clickPosition = " + clickPosition);
            LogUtils.i(TAG, "onActivityResult --- headerPic = " + headerPic);
            LogUtils.i(TAG, "onActivityResult --- nickname = " + nickname);
            // Updates the row chosen in doEdit in place and redraws the list.
            FamilyCircleBean.UserListBean userListBean = mList.get(clickPosition);
            userListBean.setHeaderPic(headerPic);
            userListBean.setNickName(nickname);
            mAdapter.refresh(mList);
        }
    }

}
