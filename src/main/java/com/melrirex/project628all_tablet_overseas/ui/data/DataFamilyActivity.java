/*
 * Shows the current account's family members in a four-column grid and mirrors the chair's power
 * and pause state in the title bar. Data comes from FamilyPresenterImpl through the IFamilyCirView
 * callbacks, which stop the loading indicator and refill the shared mList before refreshing the
 * adapter. When there is no family, a single entry built from the logged-in user's stored id,
 * picture and name is shown instead. Receivers registered in onStart update the title nickname or
 * reload the list. Chair state changes reach the title bar through a Handler that holds the
 * activity weakly.
 */
package com.melrirex.project628all_tablet_overseas.ui.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.AdapterFamilyDataList;
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyCirView;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.LayoutEmpty;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DataFamilyActivity extends BaseActivity implements LayoutEmpty.OnRetryListener, IFamilyCirView {

    private static final String TAG = DataFamilyActivity.class.getSimpleName();

    private BleHandler bleHandler;
    private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;
    private CollectRefreshBroadcastReceiver collectRefreshBroadcastReceiver;
    /**
     * Created in the constructor and handed to the adapter, so the callbacks change this one list
     * in place instead of replacing it.
     */
    private List<FamilyCircleBean.UserListBean> mList;
    private AdapterFamilyDataList mAdapter;
    private FamilyPresenterImpl presenter;

    public DataFamilyActivity() {
        mList = new ArrayList<>();
    }

    /**
     * Holds only a weak reference, so queued messages do not keep a finished activity alive.
     * Messages that arrive after the activity is collected or while it is finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<DataFamilyActivity> activity;

        private BleHandler(DataFamilyActivity target) {
            activity = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            DataFamilyActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            TitleBar titleBar = activity.titleBar;

            // Code 99 carries the power flag and code 98 the pause flag, each as a Boolean in obj;
            // any other code is ignored.
            switch (msg.what) {
                case 99:
                    titleBar.setPowerState((Boolean) msg.obj);
                    break;
                case 98:
                    titleBar.setPauseState((Boolean) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        showTitleBar(true);
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        // The initial nickname comes from getNickname; later "nickname_change" broadcasts replace
        // it.
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);

        // The Handler is created here on the thread running initView, so messages are handled on
        // that thread. Until it exists, the null check in armchairStateChange skips the title
        // updates.
        bleHandler = new BleHandler(this);
        RecyclerView rvFamilyList = (RecyclerView) findViewById(R.id.family_list);
        LayoutEmpty layout_empty = (LayoutEmpty) findViewById(R.id.layout_empty);
        layout_empty.setAction(this);
        mAdapter = new AdapterFamilyDataList(this, mList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvFamilyList.setLayoutManager(layoutManager);
        rvFamilyList.setAdapter(mAdapter);

        // The presenter must exist before getData, which calls it straight away.
        presenter = new FamilyPresenterImpl(this, this);
        getData();
    }

    private void getData() {

        // Every showLoading here is matched by cancelLoading in whichever of the three list
        // callbacks the presenter calls.
        showLoading();
        presenter.getFamily();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_userchoose;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks make each receiver register only once, although onStart runs every time
        // the screen returns. Both stay registered until onDestroy, so broadcasts are also handled
        // while the activity is stopped.
        if (nickNameChangeBroadcastReceiver == null) {
            nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("nickname_change");
            registerReceiver(nickNameChangeBroadcastReceiver, filter);
        }

        if (collectRefreshBroadcastReceiver == null) {
            collectRefreshBroadcastReceiver = new CollectRefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_data");
            registerReceiver(collectRefreshBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only receivers actually created in onStart are unregistered.
        if (nickNameChangeBroadcastReceiver != null) {
            unregisterReceiver(nickNameChangeBroadcastReceiver);
        }
        if (collectRefreshBroadcastReceiver != null) {
            unregisterReceiver(collectRefreshBroadcastReceiver);
        }
    }

    public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive --- 监听当前账号昵称发生改变的广播接收器");
            if (intent != null) {
                String nickname = intent.getStringExtra("nickname");
                // If the extra is missing, null is passed to setRightText.
                titleBar.setRightText(nickname, true);
            }
        }
    }

    public class CollectRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "refresh_data" broadcast reloads the whole list and shows the loading indicator
            // again.
            getData();
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);

        // Only a real disconnect clears the power indicator and the stored device; a false value
        // is just logged.
        if (isDisconnect) {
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

        // powerState and pauseState are fields kept by the base class and are boxed as Booleans
        // here. The Handler applies them to the title bar.
        if (bleHandler != null) {
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }

        // Turning the power off also drops the cached program.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }


    @Override
    public void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> list) {
        Log.e("aaFamilyActivity", "getFamilyListSuccess");

        cancelLoading();
        // The list is replaced wholesale, and the adapter is refreshed with the same list instance
        // it already holds.
        mList.clear();
        mList.addAll(list);
        mAdapter.refresh(mList);
    }

    @Override
    public void getFamilyListFailure() {
        // On failure the list is left as it was, so earlier entries stay on screen.
        cancelLoading();
    }

    @Override
    public void noFamilyList() {
        cancelLoading();

        mList.clear();
        // Fallback entry: the current user alone, taken from the values DataManager has stored.
        FamilyCircleBean.UserListBean listBean = new FamilyCircleBean.UserListBean();
        int userId = DataManager.getInstance().getUId();
        listBean.setId(userId);
        String pic = DataManager.getInstance().getPic();
        listBean.setHeaderPic(pic);
        String name = DataManager.getInstance().getName();
        listBean.setNickName(name);
        mList.add(listBean);
        mAdapter.refresh(mList);
    }

    @Override
    public void onRetry() {
        // Repeats getData's two steps so a retry shows the same loading indicator.
        showLoading();
        presenter.getFamily();
    }

    /**
     * Leaving a circle is not handled on this screen; both exit callbacks do nothing.
     */
    @Override
    public void exitCirSucceed(FamilyCircleBean.UserListBean userBean) {

    }

    @Override
    public void exitCirFailure(String errorMsg) {

    }
}
