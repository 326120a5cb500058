/*
 * Shows the program list in a five-tab pager, with one MoreMassageFragment per category and a
 * clickable header row for each tab. On start it reads programs cached in the local database for
 * the current command flag and type code. If none are cached, it requests the full list through
 * AllProgramPresenterImpl, and the result arrives in getAllProgramListSuccess or
 * getAllProgramListFailure. A fetched list is filtered, annotated, stored back through DaoManager
 * and handed to all five fragments. Tab indices tie together the header rows, the fragment list
 * order and the pager position.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragPagerActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreMassageActivity extends BaseFragPagerActivity implements View.OnClickListener, IAllProgramView {

    /**
     * Tab indices. They must match the order in which fragments are added in addFragments, because
     * setSelected passes the index straight to the pager.
     */
    public static final int MORE_TITLE_EXCLUSIVE = 0;
    public static final int MORE_TITLE_THEME = 1;
    public static final int MORE_TITLE_AREA = 2;
    public static final int MORE_TITLE_Effect = 3;
    public static final int MORE_TITLE_SCENES = 4;

    private RelativeLayout mRlExclusive;
    private RelativeLayout mRlTheme;
    private RelativeLayout mRlArea;
    private RelativeLayout mRlEffect;
    private RelativeLayout mRlScenes;
    private MoreMassageFragment mFragmentExclusive;  // 专属
    private MoreMassageFragment mFragmentTheme;  // 主题
    private MoreMassageFragment mFragmentScenes;  // 场景
    private MoreMassageFragment mFragmentEffect;  // 功效
    private MoreMassageFragment mFragmentArea;  // 区域

    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * The flattened program list shared by all tabs. It is filled from the database or from a
     * network result and passed to every fragment.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();

    private DaoManager daoManager;

    private static final String TAG = "MoreMassageActivity";

    @Override
    public int setLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setErrorImagePosition(2);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mViewPager.setOnViewPagerScrollAction(() -> true);
        // The DAO must be set before the database query below.
        daoManager = DaoManager.getInstance(this);
        mRlExclusive = findViewById(R.id.rl_more_exclusive);
        mRlExclusive.setOnClickListener(this);
        mRlTheme = findViewById(R.id.rl_more_theme);
        mRlTheme.setOnClickListener(this);
        mRlArea = findViewById(R.id.rl_more_area);
        mRlArea.setOnClickListener(this);
        mRlEffect = findViewById(R.id.rl_more_effect);
        mRlEffect.setOnClickListener(this);
        mRlScenes = findViewById(R.id.rl_more_scenes);
        mRlScenes.setOnClickListener(this);
        // Starts on index 0, the exclusive tab.
        selectTab(0);

        // Cache lookup keyed by the current command flag and type code. insertMore628 stores under
        // the same type code, so a list saved by an earlier fetch is found on the next start.
        localProgramList = daoManager.queryMore628(AppUtil.getIsNewCommand(), AppUtil.getTypeCode());
        if (localProgramList == null || localProgramList.size() <= 0) {
            // The presenter reports back through this activity's IAllProgramView methods, so the
            // fragments are filled only when that result arrives.
            new AllProgramPresenterImpl(this, this).getAllProgramList();
        } else {
            for (ProgramListBean program : localProgramList) {
                LogUtils.i(TAG, "initView --- program = " + program);
            }
            // The fragment fields are assigned in addFragments, so that method must have run
            // before this point or these calls fail.
            mFragmentExclusive.setData(localProgramList);
            mFragmentTheme.setData(localProgramList);
            mFragmentScenes.setData(localProgramList);
            mFragmentEffect.setData(localProgramList);
            mFragmentArea.setData(localProgramList);
        }
    }

    @Override
    public List<Fragment> addFragments() {
        // Titles for each fragment. The add order below, not the creation order, defines each
        // tab's index.
        mFragmentExclusive = MoreMassageFragment.newInstance("专属");
        mFragmentTheme = MoreMassageFragment.newInstance("主题");
        mFragmentArea = MoreMassageFragment.newInstance("区域");
        mFragmentEffect = MoreMassageFragment.newInstance("功效");
        mFragmentScenes = MoreMassageFragment.newInstance("场景");
        mFragmentList.add(mFragmentExclusive);
        mFragmentList.add(mFragmentTheme);
        mFragmentList.add(mFragmentArea);
        mFragmentList.add(mFragmentEffect);
        mFragmentList.add(mFragmentScenes);
        return mFragmentList;
    }

    /**
     * Maps a tab index to its header row and, when selecting, moves the pager to that index. An
     * index outside 0-4 changes no header row but still moves the pager if selected.
     */
    @Override
    public void setSelected(boolean isSelected, int index) {
        switch (index) {
            case MORE_TITLE_EXCLUSIVE:
                mRlExclusive.setSelected(isSelected);
                break;
            case MORE_TITLE_THEME:
                mRlTheme.setSelected(isSelected);
                break;
            case MORE_TITLE_AREA:
                mRlArea.setSelected(isSelected);
                break;
            case MORE_TITLE_Effect:
                mRlEffect.setSelected(isSelected);
                break;
            case MORE_TITLE_SCENES:
                mRlScenes.setSelected(isSelected);
                break;
            default:
                break;
        }
        if (isSelected) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header row selects its own tab constant; other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_more_exclusive:
                selectTab(MORE_TITLE_EXCLUSIVE);
                break;
            case R.id.rl_more_theme:
                selectTab(MORE_TITLE_THEME);
                break;
            case R.id.rl_more_area:
                selectTab(MORE_TITLE_AREA);
                break;
            case R.id.rl_more_effect:
                selectTab(MORE_TITLE_Effect);
                break;
            case R.id.rl_more_scenes:
                selectTab(MORE_TITLE_SCENES);
                break;
            default:
                break;
        }
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtils.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        if (allProgram == null) {
            return;
        }
        // Keeps only named types, dropping null entries, empty names and the type named 默认.
        List<ProgramTypeListBean> programTypeListBeans = new ArrayList<>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean bean : programTypeList) {
                if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                    if (!bean.getName().equals("默认")) {
                        programTypeListBeans.add(bean);
                    }
                }
            }
        }
        for (ProgramTypeListBean bean : programTypeListBeans) {
            // Stamps each program with its type id and name, an icon derived from its name, and
            // the current command flag, and marks only the first program of each type as clicked.
            // For types with 3 and 2 programs, positions 0 and 3 of the flattened list end up
            // clicked.
            for (int i = 0; i < bean.getProgramList().size(); i++) {
                ProgramListBean program = (ProgramListBean) bean.getProgramList().get(i);
                program.setProgramTypeId(bean.getId());
                program.setProgramTypeName(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
                if (!TextUtils.isEmpty(program.getName())) {
                    program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                }
                program.setClick(i == 0);
                program.setIsNewCommand(AppUtil.getIsNewCommand());
            }
        }

        if (localProgramList == null) {
            localProgramList = new ArrayList<>();
        }
        // Replaces whatever the list held with the programs of the kept types, in type order.
        localProgramList.clear();
        for (ProgramTypeListBean bean : programTypeListBeans) {
            localProgramList.addAll(bean.getProgramList());
        }
        for (ProgramListBean program : localProgramList) {
            LogUtils.i(TAG, "getAllProgramListSuccess --- program = " + program);
        }
        // Saves the fetched list under the current type code so the next initView can skip the
        // network call.
        daoManager.insertMore628(localProgramList, AppUtil.getTypeCode());

        mFragmentTheme.setData(localProgramList);
        mFragmentScenes.setData(localProgramList);
        mFragmentEffect.setData(localProgramList);
        mFragmentArea.setData(localProgramList);
        mFragmentExclusive.setData(localProgramList);
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtils.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
        // The no-network toast appears only when nothing is listed yet; with programs already
        // shown, the failure is silent.
        if (localProgramList == null || localProgramList.size() <= 0) {
            showToast(R.string.no_network);
        }
    }
}
