/*
 * Shows a non-cancelable dialog where the user picks up to five massage programs from lists
 * grouped by program type, then reports the chosen ones when OK is pressed. On creation it loads
 * the program types from the local database, or, if none are stored, requests the full list
 * through AllProgramPresenterImpl and stores the result. AddProgramList holds the current
 * selection: it is seeded with the programs already marked selected when data loads, then grows
 * and shrinks through the AddProgramObserver callbacks. Those callbacks are received only between
 * show() and dismiss(), which register and remove this dialog as an observer.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.add;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.AddClassAdapter;
import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.observer.AddProgramObserver;
import com.melrirex.project628all_tablet_overseas.observer.CanClickObserver;
import com.melrirex.project628all_tablet_overseas.observer.ExitObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogAdd extends Dialog implements AddProgramObserver.OnAddProgramListener, IAllProgramView, View.OnClickListener {
    private static final String TAG = AlertDialogAdd.class.getSimpleName();
    private Context mContext;
    private OnAddFinishListener onAddFinishListener;
    /**
     * Current selection: programs marked selected at load time plus each added program, minus each
     * removed one; handed to the listener on OK.
     */
    private List<ProgramListBean> AddProgramList = new ArrayList<>();
    /**
     * Set only by the add and remove callbacks, so pressing OK without touching anything reports
     * nothing.
     */
    private boolean hasChange;
    private List<ProgramListBean> localProgramList = new ArrayList<>();
    private String typeCode;
    private DaoManager daoManager;
    private List<ProgramTypeListBean> mList = new ArrayList<>();
    private AddClassAdapter mAdapter;
    /**
     * Turned off when five or more programs are already selected at load time; passed to the
     * adapter with the data.
     */
    private boolean mIsEnable = true;

    public AlertDialogAdd(@NonNull Context context) {
        super(context);
        mContext = context;
        this.setContentView(R.layout.layout_add_dialog);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(Window.FEATURE_NO_TITLE);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // The window takes 90% of the screen width and 80% of its height, e.g. a 1920 by 1200
            // display gives a 1728 by 960 dialog.
            lp.width = (int) (DensityUtil.getDisplayWidth(context) * 0.9); // 弹窗宽度
            lp.height = (int) (DensityUtil.getDisplayHeight(context) * 0.8); // 弹窗高度
            dialogWindow.setAttributes(lp);
        }
        // The back key and outside taps do not close the dialog; only the two buttons call
        // dismiss().
        setCancelable(false);

        // initView must run first because it sets typeCode and daoManager, which initData uses.
        initView();
        initData();
    }

    private void initView() {
        typeCode = AppUtil.getTypeCode();
        daoManager = DaoManager.getInstance(mContext);
        // The adapter starts with an empty list so the view can show before any data arrives;
        // setData later replaces it.
        mAdapter = new AddClassAdapter(mList);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view_add);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_add_ok).setOnClickListener(this);
        findViewById(R.id.tv_add_cancel).setOnClickListener(this);
    }

    private void initData() {
        // 获取数据库数据
        localProgramList = daoManager.queryAdd628(AppUtil.getIsNewCommand(), AppUtil.getUserId(), typeCode);
        if (localProgramList != null && localProgramList.size() > 0) {
            LogUtils.i(TAG, "initData --- localProgramList.size() = " + localProgramList.size());
            initLocalData();
        } else {
            // This dialog is the view, so the result comes back through getAllProgramListSuccess
            // or getAllProgramListFailure.
            new AllProgramPresenterImpl(mContext, this).getAllProgramList();
        }
    }

    private void initLocalData() {
        if (localProgramList == null) {
            return;
        }
        if (localProgramList.size() <= 0) {
            return;
        }
        List<ProgramListBean> themeList = new ArrayList<>();
        List<ProgramListBean> effectsList = new ArrayList<>();
        List<ProgramListBean> areaList = new ArrayList<>();
        List<ProgramListBean> sceneList = new ArrayList<>();
        // Programs are bucketed by their stored type name; a program with an empty name or any
        // other name is left out of all four groups.
        for (ProgramListBean program : localProgramList) {
            if (!TextUtils.isEmpty(program.getProgramTypeName())) {
                switch (program.getProgramTypeName()) {
                    case "主题":
                        themeList.add(program);
                        break;
                    case "功效":
                        effectsList.add(program);
                        break;
                    case "区域":
                        areaList.add(program);
                        break;
                    case "场景":
                        sceneList.add(program);
                        break;
                }
            }
        }

        // The four types are built with fixed ids 2 to 5 and added in the order theme, area,
        // effects, scene. These names must match the program type names stored by the fetch path.
        // A type with no stored programs is shown empty, with no icon.
        ProgramTypeListBean programTheme = new ProgramTypeListBean();
        programTheme.setId(2);
        programTheme.setName("主题");
        // The group's icon comes from its first program, since every program stores its type icon.
        programTheme.setIcon(themeList.isEmpty() ? "" : themeList.get(0).getProgramTypeIcon());
        programTheme.setTotalNumber(themeList.size());
        programTheme.setProgramList(themeList);

        ProgramTypeListBean programArea = new ProgramTypeListBean();
        programArea.setId(3);
        programArea.setName("区域");
        programArea.setIcon(areaList.isEmpty() ? "" : areaList.get(0).getProgramTypeIcon());
        programArea.setTotalNumber(areaList.size());
        programArea.setProgramList(areaList);

        ProgramTypeListBean programEffects = new ProgramTypeListBean();
        programEffects.setId(4);
        programEffects.setName("功效");
        programEffects.setIcon(effectsList.isEmpty() ? "" : effectsList.get(0).getProgramTypeIcon());
        programEffects.setTotalNumber(effectsList.size());
        programEffects.setProgramList(effectsList);

        ProgramTypeListBean programScene = new ProgramTypeListBean();
        programScene.setId(5);
        programScene.setName("场景");
        programScene.setIcon(sceneList.isEmpty() ? "" : sceneList.get(0).getProgramTypeIcon());
        programScene.setTotalNumber(sceneList.size());
        programScene.setProgramList(sceneList);

        LogUtils.i(TAG, "initLocalData --- program2 = " + programTheme);
        LogUtils.i(TAG, "initLocalData --- program3 = " + programArea);
        LogUtils.i(TAG, "initLocalData --- program4 = " + programEffects);
        LogUtils.i(TAG, "initLocalData --- program5 = " + programScene);

        List<ProgramTypeListBean> programTypeList = new ArrayList<>();
        programTypeList.add(programTheme);
        programTypeList.add(programArea);
        programTypeList.add(programEffects);
        programTypeList.add(programScene);

        // This call also appends every selected program to AddProgramList, so it must run once per
        // load to avoid duplicates.
        int count = getSelectNumber(programTypeList);
        // With five or more already selected, the adapter is built with selection turned off.
        if (count >= 5) {
            mIsEnable = false;
        }
        mAdapter.setData(programTypeList, mIsEnable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing, by either button, notifies ExitObserver and stops listening for add and
        // remove messages.
        ExitObserver.getInstance().noticeDestroy();
        // 移除观察者
        AddProgramObserver.getInstance().removeObserver(this);
    }

    @Override
    public void show() {
        super.show();
        // 注册观察者
        AddProgramObserver.getInstance().registerObserver(this);
    }

    /**
     * 监听added程序添加的消息
     */
    @Override
    public void onAddProgram(ProgramListBean program) {
        LogUtils.i(TAG, "onAddProgram --- program = " + program);
        AddProgramList.add(program);
        hasChange = true;
        // Only when the selection reaches exactly five is further clicking disabled, and the other
        // listeners are told which program filled the last slot.
        if (AddProgramList.size() == 5) {
            mAdapter.setCanClick(false);
            CanClickObserver.getInstance().noticeNoClick(false, program.getId());
        }
    }

    /**
     * 监听added程序移除的消息
     */
    @Override
    public void onRemoveProgram(ProgramListBean program) {
        LogUtils.i(TAG, "onRemoveProgram --- program = " + program);
        // Only the first entry with a matching id is removed.
        for (int i = 0; i < AddProgramList.size(); i++) {
            if (AddProgramList.get(i).getId() == program.getId()) {
                AddProgramList.remove(AddProgramList.get(i));
                hasChange = true;
                break;
            }
        }
        // Clicking is re-enabled on every removal, even when no matching entry was found; -1
        // stands in for the program id because no single program triggered it.
        mAdapter.setCanClick(true);
        CanClickObserver.getInstance().noticeNoClick(true, -1);
    }

    /**
     * Counts programs whose select flag is set across all types and, as a side effect, adds each
     * of them to AddProgramList.
     */
    private int getSelectNumber(List<ProgramTypeListBean> programTypeList) {
        int count = 0;
        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean programType : programTypeList) {
                List<ProgramListBean> programList = programType.getProgramList();
                // getProgramList() must not be null for any type, or this loop throws.
                for (ProgramListBean program : programList) {
                    if (program.isSelect()) {
                        AddProgramList.add(program);
                        ++count;
                    }
                }
            }
        }
        LogUtils.i(TAG, "getSelectNumber --- count = " + count);
        return count;
    }

    @Override
    public void getAllProgramListSuccess(AllProgram program) {
        LogUtils.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        if (program == null)
            return;
        List<ProgramTypeListBean> programTypeList = new ArrayList<>();
        List<ProgramTypeListBean> allProgramTypeList = program.getProgramTypeList();
        if (allProgramTypeList != null && allProgramTypeList.size() > 0) {
            for (ProgramTypeListBean allProgram : allProgramTypeList) {
                if (allProgram != null) {
                    String name = allProgram.getName();
                    // Types with an empty name and the types named "默认" and "专属" are dropped from
                    // the dialog.
                    if (!TextUtils.isEmpty(name) && !name.equals("默认") && !name.equals("专属")) {
                        // 过滤上班族
                        List<ProgramListBean> filterList = new ArrayList<>();
                        if (name.equals("主题")) {
                            for (ProgramListBean listBean : allProgram.getProgramList()) {
                                // Only for type code "628D" is the "上班族" program filtered out of
                                // the theme type; programs with empty names are dropped too. Other
                                // type codes keep the full theme list.
                                if (typeCode.equals("628D")) {
                                    String programName = listBean.getName();
                                    if (!TextUtils.isEmpty(programName) && !programName.equals("上班族")) {
                                        filterList.add(listBean);
                                    }
                                } else {
                                    filterList.add(listBean);
                                }
                            }
                            allProgram.setProgramList(filterList);
                        }
                        programTypeList.add(allProgram);
                    }
                }
            }
        }
        // count is a running offset that gives every program a program id unique across all types.
        int count = 0;
        for (int i = 0; i < programTypeList.size(); i++) {
            ProgramTypeListBean type = programTypeList.get(i);
            String typeName = "";
            if (!TextUtils.isEmpty(type.getName())) {
                typeName = type.getName();
            }
            if (!TextUtils.isEmpty(typeName)) {
                type.setIcon(ProgramUtil.getProgramTypeIcon(typeName));
            }
            type.setTotalNumber(type.getProgramList().size());
            for (int j = 0; j < type.getProgramList().size(); j++) {
                ProgramListBean listBean = type.getProgramList().get(j);
                // Ids run on from the previous type, e.g. types with 3 and 4 programs get ids 0 to
                // 2 and 3 to 6.
                listBean.setProgramId(count + j);
                listBean.setUserId(AppUtil.getUserId());
                // Freshly fetched programs all start unselected before being saved.
                listBean.setSelect(false);
                if (!TextUtils.isEmpty(listBean.getName())) {
                    listBean.setIcon(ProgramUtil.getProgramIcon(listBean.getName()));
                }
                listBean.setProgramTypeId(type.getId());
                // The stored type name is what initLocalData later switches on, so it must be one
                // of the four names that method groups by.
                listBean.setProgramTypeName(typeName);
                String icon = "";
                if (!TextUtils.isEmpty(type.getIcon())) {
                    icon = type.getIcon();
                }
                listBean.setProgramTypeIcon(icon);
                // Each program is tagged with the current command mode, which queryAdd628 filters
                // on when reading them back.
                listBean.setIsNewCommand(AppUtil.getIsNewCommand());
            }
            count += type.getProgramList().size();
        }
        LogUtils.i(TAG, "getAllProgramListSuccess --- count = " + count);

        for (ProgramTypeListBean programType : programTypeList) {
            LogUtils.i(TAG, "getAllProgramListSuccess --- programType = " + programType);
            // Keeps the in-memory copy in step with what is about to be written to the database.
            localProgramList.addAll(programType.getProgramList());
        }
        daoManager.insertAdd628(programTypeList, typeCode);
        // Runs after every program was marked unselected above, and shares the same rule as the
        // local path: five or more disables selection.
        int number = getSelectNumber(programTypeList);
        if (number >= 5) {
            mIsEnable = false;
        }
        LogUtils.i(TAG, "getAllProgramListSuccess --- mIsEnable = " + mIsEnable);
        mAdapter.setData(programTypeList, mIsEnable);
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtils.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
    }

    @Override
    public void showToast(int msgId) {
    }

    @Override
    public void showToast(String msg) {
    }

    /**
     * Must be called before the user presses OK after changing the selection, because onClick
     * calls the listener without checking it.
     */
    public void setAction(OnAddFinishListener listener) {
        onAddFinishListener = listener;
    }

    /**
     * Receives the selection only when it changed while the dialog was open.
     */
    public interface OnAddFinishListener {
        // 点击确定后回调
        void onAddFinish(List<ProgramListBean> mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog without reporting the selection.
            case R.id.tv_add_cancel:
                dismiss();
                break;
            case R.id.tv_add_ok:
                LogUtils.i(TAG, "onClick --- AddProgramList.size() = " + AddProgramList.size());
                LogUtils.i(TAG, "onClick --- hasChange = " + hasChange);
                if (hasChange) {
                    // The dialog's own list is passed, so it holds the preselected programs plus
                    // any added ones, minus any removed.
                    onAddFinishListener.onAddFinish(AddProgramList);
                }
                dismiss();
                break;
        }
    }
}
