/*
 * Shows the user's favourite programs in a horizontally paged grid of 8 items per page. A tap
 * sends the program's command through the base activity's send methods once a BLE connection is
 * confirmed. A long press switches every item into delete mode. initView creates the presenter and
 * requests the list; getCollectListSuccess replaces collectList and resets the adapter and page
 * indicator. A confirmed delete goes through the presenter, and its success reloads the list and
 * notifies the home screen. A "refresh_data" broadcast also reloads the list. Device state changes
 * arrive in armchairStateChange and are posted to BleHandler, which updates the title bar.
 */
package com.melrirex.project628all_tablet_overseas.ui.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.CollectAdapter;
import com.melrirex.project628all_tablet_overseas.bean.CollectProgram;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.pageRecycleView.HorizontalPageLayoutManager;
import com.melrirex.project628all_tablet_overseas.widget.pageRecycleView.PageIndicatorView;
import com.melrirex.project628all_tablet_overseas.widget.pageRecycleView.PagingScrollHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener, ICollectView {

    private static final String TAG = CollectActivity.class.getSimpleName();
    /**
     * The presenter sends this as the page size for page 1, so one response is expected to hold
     * the whole list. The grid then pages it locally, 8 items at a time.
     */
    private static final int PAGE_SIZE = 10000;
    private PageIndicatorView pageIndicatorView;
    private RecyclerView recyclerView;
    private CollectAdapter collectAdapter;
    private String typeCode;
    private CollectRefreshBroadcastReceiver collectRefreshBroadcastReceiver;
    // 收藏列表
    private List<CollectProgram> collectList = new ArrayList<>();
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private CollectPresenterImpl presenter;
    /**
     * This is created in initView. armchairStateChange posts power and pause updates through it,
     * and the handler drops them once the activity is gone or finishing.
     */
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(4);
        titleBar.setLeftTextColor(R.string.program_collect, R.color.color_blue, false);
        titleBar.setPauseListener();
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        bleHandler = new BleHandler(this);

        typeCode = AppUtil.getTypeCode();
        // Each list outcome, getCollectListSuccess or getCollectListFailure, cancels this loading
        // indicator.
        showLoading();
        presenter = new CollectPresenterImpl(this, this);
        // The success callback uses recyclerView, pageIndicatorView and collectAdapter, which are
        // assigned below. It must therefore arrive after initView returns. With an empty type code
        // the presenter calls the failure method synchronously, and that method only cancels
        // loading.
        getData();

        //初始页指示器
        pageIndicatorView = findViewById(R.id.page_indicator);

        //设置RecyclerView
        recyclerView = findViewById(R.id.recycle_view_collect);
        recyclerView.setHorizontalScrollBarEnabled(true);
        // The two arguments multiply to 8, the per-page count that getCollectListSuccess uses to
        // size the page indicator.
        HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(2, 4);
        recyclerView.setLayoutManager(pageLayoutManager);

        //RecycleView滚动帮助类
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.setPageIndicatorView(pageIndicatorView);
        scrollHelper.setOnPageChangeListener(index -> LogUtils.i(TAG, "initView --- onPageChange --- index = " + index));
        scrollHelper.updateLayoutManger();
        // The helper is bound to the layout manager first, then the grid starts on the first page.
        scrollHelper.scrollToPosition(0);

        LayoutBottomThree bottomThree = findViewById(R.id.layout_bottom_three);
        bottomThree.setData(this, 1);

        collectAdapter = new CollectAdapter(this);
        collectAdapter.setListener(new CollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String command) {
                // When AppUtil.isNormalClick rejects a tap, nothing happens at all, and delete
                // mode stays as it is.
                if (!AppUtil.isNormalClick()) {
                    return;
                }

                // 恢复删除收藏队列状态
                showDeleteIcon(false);

                // Delete mode is already left before this check, so a tap while disconnected still
                // exits it.
                if (!CommonUtils.isBleConnect(CollectActivity.this)) {
                    return;
                }
                // The type code is mapped to a number only for the reset check below; any code not
                // listed gets -1.
                int intTypeCode;
                switch (typeCode) {
                    case "628R":
                        intTypeCode = 2;
                        break;
                    case "628D":
                        intTypeCode = 3;
                        break;
                    case "EC-628X-04":
                        intTypeCode = 0;
                        break;
                    case "EC-628X-OGJ":
                        intTypeCode = 1;
                        break;
                    default:
                        intTypeCode = -1;
                        break;
                }
                // Types mapped to 0, 1 and 2 refuse to start while resetState is set and show a
                // toast instead. "628D" (3) and unknown types skip this check.
                if ((intTypeCode == 0 || intTypeCode == 1 || intTypeCode == 2) && resetState) {
                    showToast(R.string.reset_position);
                    return;
                }
                // When powerState is false, command "01" is sent first. The sleep below always
                // pauses this thread for 500 ms before the program command, even when power was
                // already on.
                if (!powerState) {
                    sendCommand("01");
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.i(TAG, "onItemClick --- position = " + position + " --- command = " + command);
                // position indexes collectList, which must match the adapter's data. Both are set
                // together in getCollectListSuccess and showDeleteIcon.
                CollectProgram collectProgram = collectList.get(position);
                LogUtils.i(TAG, "onItemClick --- collectProgram = " + collectProgram);

                String programName = collectProgram.getProgramName();
                String programIcon = ProgramUtil.getProgramIcon(programName);
                // Rebuilds the favourite as a program entry for the current user. The icon field
                // is ProgramUtil's icon string, or, when that is empty, the decimal form of the
                // default mipmap resource id.
                ProgramListBean program = new ProgramListBean(
                        -1,
                        AppUtil.getUserId(),
                        collectProgram.getProgramId(),
                        programName,
                        "1",
                        "1",
                        collectProgram.getCommand(),
                        -1,
                        -1,
                        collectProgram.getType(),
                        String.valueOf(TextUtils.isEmpty(programIcon)
                                ? (Object) Integer.valueOf(R.mipmap.ic_home_intelligent_program) : (Object) programIcon),
                        AppUtil.getIsNewCommand());
                LogUtils.i(TAG, "onItemClick --- program = " + program);
                // 2 为组合程序， 3 为智能程序
                switch (program.getType()) {
                    // Type 1 sends the stored command unchanged; a type outside 1 to 3 sends
                    // nothing.
                    case 1:
                        sendCommand(program.getCommand());
                        break;
                    case 2:
                        sendCombinedCommand(program.getCommand());
                        break;
                    case 3:
                        String newCommand = program.getCommand();
                        LogUtils.i(TAG, "onItemClick --- newCommand = " + newCommand);
                        // The intelligent command is sent with "01" appended. BleHelper keeps the
                        // bare command and the name, and its pain-check data is cleared.
                        sendIntelligentCommand(newCommand + "01");
                        BleHelper.setIntelligentName(programName);
                        BleHelper.setIntelligentCommand(newCommand);
                        BleHelper.getInstance(CollectActivity.this).clearBlePainCheckBean();
                        break;
                }
            }

            @Override
            public void onDeleteItem(int position) {
                // The program is read when the delete icon is pressed, so position must still be
                // valid in collectList at that moment.
                final CollectProgram deleteProgram = collectList.get(position);
                // 显示取消收藏对话框提示
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9,
                        getResources().getString(R.string.delete_collect_program));
                // With cancelable off, a back press or a touch outside the dialog does not dismiss
                // it.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG);
                dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onSureClick() {
                        // The program is taken when the dialog opened, so a reload cannot change it.
                        CollectProgram collectProgram = deleteProgram;
                        LogUtils.i(TAG, "onDeleteItem --- collectProgram = " + collectProgram);
                        // This local typeCode is the program's type (1 to 3) and shadows the
                        // device type code field. That is why the events read
                        // CollectActivity.this.typeCode.
                        int typeCode = collectProgram.getType();
                        // Normal and combined favourites are removed with a DeleteCollectEvent
                        // that carries the program id. Intelligent ones use a DeleteProgramEvent
                        // that carries only the command. Any other type sends no request. The list
                        // itself is not edited here; deleteCollectSuccess reloads it.
                        switch (typeCode) {
                            case 1:
                            case 2:
                                DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                                deleteCollectEvent.setCommand(collectProgram.getCommand());
                                deleteCollectEvent.setProgramId(collectProgram.getProgramId());
                                deleteCollectEvent.setTypeCode(CollectActivity.this.typeCode);
                                presenter.deleteCollect(deleteCollectEvent);
                                break;
                            case 3:
                                DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                                deleteProgramEvent.setCommand(collectProgram.getCommand());
                                deleteProgramEvent.setTypeCode(CollectActivity.this.typeCode);
                                presenter.deleteCollect(deleteProgramEvent);
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                // Delete mode ends as soon as the dialog is shown, before the user chooses sure or
                // cancel.
                for (CollectProgram collectProgram : collectList) {
                    collectProgram.setShowDelete(false);
                    LogUtils.i(TAG, "showDeleteIcon --- collectProgram = " + collectProgram);
                }
                showDeleteIcon(false);
            }

            @Override
            public void onLongItem(int position) {
                // A long press on any item turns on the delete icon for every item.
                showDeleteIcon(true);
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        // deleteCollectSuccess and the refresh broadcast make the same request; results come back
        // through the ICollectView methods.
        presenter.getCollectList(PAGE_SIZE, typeCode);
    }

    /**
     * 显示/隐藏删除图标
     * @param isShow 显示/隐藏删除图标
     */
    private void showDeleteIcon(boolean isShow) {
        // Sets the flag on every item and pushes the list into the adapter again. It also swaps
        // the title text and hides the home button while delete mode is on.
        LogUtils.i(TAG, "showDeleteIcon --- isShow = " + isShow);
        for (CollectProgram collectProgram : collectList) {
            collectProgram.setShowDelete(isShow);
            LogUtils.i(TAG, "showDeleteIcon --- collectProgram = " + collectProgram);
        }
        collectAdapter.setData(collectList);
        int drawableId = isShow ? R.string.edit_collect : R.string.program_collect;
        titleBar.setLeftTextColor(drawableId, R.color.color_blue, false);
        if (isShow) {
            // The back listener is attached only when entering delete mode; onClick treats a click
            // on R.id.iv_back as leaving it.
            titleBar.setBackOnListener(this);
        }
        titleBar.setHomeVisibility(!isShow);
        // Setting the adapter again rebinds every visible item, so the changed delete flags are
        // drawn.
        recyclerView.setAdapter(collectAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //注册收藏刷新广播
        if (collectRefreshBroadcastReceiver == null) {
            collectRefreshBroadcastReceiver = new CollectRefreshBroadcastReceiver();
            IntentFilter filter_dynamic = new IntentFilter();
            filter_dynamic.addAction("refresh_data");
            registerReceiver(collectRefreshBroadcastReceiver, filter_dynamic);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册收藏刷新广播
        if (collectRefreshBroadcastReceiver != null) {
            unregisterReceiver(collectRefreshBroadcastReceiver);
        }
    }

    /**
     * 收藏页面刷新广播接收器
     */
    public class CollectRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "refresh_data" broadcast reloads the whole list from the server.
            getData();
        }
    }

    /**
     * 获取用户收藏列表成功
     * @param collections 用户收藏列表
     */
    @Override
    public void getCollectListSuccess(List<CollectProgram> collections) {
        LogUtils.i(TAG, "getCollectListSuccess --- 获取用户收藏列表成功");
        cancelLoading();
        // A null list keeps the old data and page indicator on screen.
        if (collections == null) {
            return;
        }
        collectList = collections;
        int size = collectList.size();
        int pageIndex = 0;
        if (size != 0) {
            // Gives the number of 8-item pages, rounded up: 17 items give 2 + 1 = 3 pages, 16 give
            // 2, and an empty list gives 0.
            pageIndex = (size / 8) + (size % 8 == 0 ? 0 : 1);
        }
        LogUtils.i(TAG, "getCollectListSuccess --- size = " + size);
        LogUtils.i(TAG, "getCollectListSuccess --- pageIndex = " + pageIndex);

        collectAdapter.setData(collections);
        pageIndicatorView.initIndicator(pageIndex);
        recyclerView.setAdapter(collectAdapter);
    }

    /**
     * 获取用户收藏列表失败
     */
    @Override
    public void getCollectListFailure() {
        LogUtils.i(TAG, "getCollectListFailure --- 获取用户收藏列表失败");
        // The current list stays on screen; only the loading indicator is hidden.
        cancelLoading();
    }


    /**
     * 删除收藏程序成功
     */
    @Override
    public void deleteCollectSuccess() {
        LogUtils.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功 ");
        // The list is reloaded from the server instead of removing the item locally. The home
        // screen is then notified through AppUtil with false.
        presenter.getCollectList(PAGE_SIZE, typeCode);
        AppUtil.notifyHomeRefreshCollectState(this, false);
    }

    /**
     * 删除收藏程序失败
     */
    @Override
    public void deleteCollectFailure() {
        // Nothing changes on screen, because delete mode was already left when the dialog opened.
        LogUtils.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // 藍牙斷開連接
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
            // The flags are posted as messages 99 (power) and 98 (pause), with the boolean as
            // payload, to match the cases in BleHandler.
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        // 如果沒打開電源，清除程序緩存
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            showDeleteIcon(false);
        }
    }

    private static class BleHandler extends Handler {

        /**
         * A weak reference keeps a queued message from holding a destroyed activity in memory.
         */
        private WeakReference<CollectActivity> activity;

        private BleHandler(CollectActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped.
            if (activity.isFinishing()) {
                return;
            }
            TitleBar titleBar = activity.titleBar;
            switch (msg.what) {
                case 99:
                    // The cast relies on armchairStateChange always posting a boolean for these
                    // two codes.
                    titleBar.setPowerState((boolean) msg.obj);
                    break;
                case 98:
                    titleBar.setPauseState((boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
