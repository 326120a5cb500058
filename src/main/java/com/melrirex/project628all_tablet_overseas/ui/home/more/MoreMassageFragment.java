/*
 * Shows one tab's massage programs in a two-column grid that does not scroll, and starts the
 * selected program on the chair. The tab name comes from the fragment arguments. setData stores a
 * full program list in localProgramList, and getCurrentProgram filters it down to the programs
 * whose type name equals that tab before handing them to MoreMassageAdapter. Building the filtered
 * list and tapping a grid item both refresh the description text and intensity icons through
 * updateMassageDescribe. The start button reads the adapter's current program and sends its
 * command through the hosting BaseActivity, using the plain or the combined command depending on
 * program type.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.more;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.MoreMassageAdapter;
import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreMassageFragment extends BaseFragment implements View.OnClickListener, IAllProgramView {

    private static final String TAG = MoreMassageFragment.class.getSimpleName();
    private BaseActivity activity;
    private MoreMassageAdapter adapter;
    /**
     * Program type name this fragment shows; it is set in initView from the "tab" argument and
     * compared with each program's type name.
     */
    private String mTab;
    private ImageView ivIntensityOne, ivIntensityTwo, ivIntensityThree, ivIntensityFour;
    private TextView tvRemarks;
    /**
     * Becomes true at the end of initView; setData checks it so the adapter is not touched before
     * it exists.
     */
    private boolean hasInit;
    /**
     * Full program list from the last setData call; it is cleared and refilled there and filtered
     * per tab in getCurrentProgram.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();

    /**
     * The tab name goes into the arguments under "tab", so it survives fragment recreation and is
     * read back in initView.
     */
    public static MoreMassageFragment newInstance(String tab) {
        Bundle args = new Bundle();
        args.putString("tab",tab);
        MoreMassageFragment fragment = new MoreMassageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_more_program;
    }

    @Override
    public void initView(View view) {
        // The cast is needed because the start button sends commands through BaseActivity, so this
        // fragment must be hosted by one.
        activity = (BaseActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // A missing "tab" argument falls back to the fixed default name; with no arguments at
            // all mTab stays null, equals(null) never matches, and no programs are shown.
            mTab = args.getString("tab","专属");
            LogUtils.i(TAG,"initView --- mTab = "+mTab);
        }
        tvRemarks = view.findViewById(R.id.activity_more_tv_des);
        ivIntensityOne = view.findViewById(R.id.iv_strength_one);
        ivIntensityTwo = view.findViewById(R.id.iv_intensity_two);
        ivIntensityThree = view.findViewById(R.id.iv_intensity_three);
        ivIntensityFour = view.findViewById(R.id.iv_intensity_four);

        // 开始按摩
        Button btnStart = view.findViewById(R.id.btn_start_massage);
        btnStart.setOnClickListener(this);

        adapter = new MoreMassageAdapter(activity);
        // Tapping an item only refreshes the description and intensity icons for that program; the
        // adapter tracks which item is selected.
        adapter.setListener(new MoreMassageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProgramListBean program) {
                updateMassageDescribe(program.getIcon(), program.getIntensity());
            }
        });

        RecyclerView rvView = view.findViewById(R.id.recycle_view_more);
        // Adapter流水线
        rvView.setAdapter(adapter);
        /*
         * 设置成true可提升大小的效率
         * 要保证每一个Item的改变不会影响其他View的大小
         */
        rvView.setHasFixedSize(true);

        // Only items at odd adapter positions get a 15 px left offset; with two columns these are
        // the right-hand items (positions 1, 3, 5 and so on), which puts the gap between the
        // columns.
        rvView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition % 2 != 0) {
                    outRect.left = 15;
                }
            }
        });

        // Both scroll directions are disabled, so every item has to fit in the visible area.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                // 禁止recyclerview滚动
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                // 禁止recyclerview滚动
                return false;
            }
        };
        rvView.setLayoutManager(layoutManager);

        hasInit = true;
    }

    /**
     * Replaces the stored list with the given one and shows this tab's subset. Until initView has
     * run, it reposts itself every 100 ms on a new Handler and keeps doing so while hasInit is
     * false. Because of that Handler, the calling thread must have a Looper.
     */
    public void setData(List<ProgramListBean> programList) {
        LogUtils.i(TAG,"setData ---hasInit = "+hasInit);
        if (!hasInit) {
            new Handler().postDelayed(() -> setData(programList),100);
            return;
        }
        // Clearing first makes each call replace the stored list rather than append to it.
        localProgramList.clear();
        localProgramList.addAll(programList);
        adapter.setData(getCurrentProgram(mTab));
    }

    /**
     * 获取按摩程序
     */
    private ProgramTypeListBean getCurrentProgram(String programTypeName) {
        // Collects, in their original order, the programs whose type name equals programTypeName,
        // skipping any with an empty type name. If any match, the first one's icon and intensity
        // fill the description area, and a new ProgramTypeListBean named after the tab wraps the
        // matches. With no match it returns null and leaves the description as it was.
        LogUtils.i(TAG, "getCurrentProgram --- programTypeName = " + programTypeName);
        List<ProgramListBean> programList = new ArrayList<>();
        for (int i = 0; i < localProgramList.size(); i++) {
            ProgramListBean program = localProgramList.get(i);
            if (!TextUtils.isEmpty(program.getProgramTypeName())) {
                if (program.getProgramTypeName().equals(programTypeName)) {
                    programList.add(program);
                }
            }
        }
        LogUtils.i(TAG, "getCurrentProgram --- programList.size() = " + programList.size());
        if (programList.size() > 0) {
            for (ProgramListBean program : programList) {
                LogUtils.i(TAG, "getCurrentProgram --- program = " + program);
            }

            // The first match is described so that the panel is filled before the user taps
            // anything.
            updateMassageDescribe(programList.get(0).getIcon(),programList.get(0).getIntensity());

            ProgramTypeListBean programType = new ProgramTypeListBean();
            programType.setName(programTypeName);
            programType.setProgramList(programList);
            return programType;
        }
        return null;
    }

    /**
     * 更新描述栏信息
     */
    private void updateMassageDescribe(String icon, int intensity) {
        // Icon k shows the selected image once intensity is at least k. For example, intensity 2
        // selects the first two icons and leaves the third and fourth unselected; intensity 0 or
        // less selects none. A non-empty icon must parse as a decimal integer or Integer.valueOf
        // throws, and an empty icon keeps the previous remark.
        LogUtils.i(TAG, "updateMassageDescribe --- intensity = " + intensity);
        Context context = getContext();
        if (!TextUtils.isEmpty(icon)) {
            tvRemarks.setText(ProgramUtil.getProgramRemark(context, Integer.valueOf(icon)));
        }

        ivIntensityOne.setBackgroundResource(intensity < 1 ? R.mipmap.ic_more_massage_strength_n : R.mipmap.ic_more_massage_strength_s);
        ivIntensityTwo.setBackgroundResource(intensity < 2 ? R.mipmap.ic_more_massage_strength_n : R.mipmap.ic_more_massage_strength_s);
        ivIntensityThree.setBackgroundResource(intensity < 3 ? R.mipmap.ic_more_massage_strength_n : R.mipmap.ic_more_massage_strength_s);
        ivIntensityFour.setBackgroundResource(intensity < 4 ? R.mipmap.ic_more_massage_strength_n : R.mipmap.ic_more_massage_strength_s);

        // The fourth intensity icon is shown for the first two type codes and hidden for the other
        // two; any other code leaves its visibility unchanged.
        String typeCode = AppUtil.getTypeCode();
        switch (typeCode) {
            case "EC-628X-OGJ":
            case "EC-628X-04":
                ivIntensityFour.setVisibility(View.VISIBLE);
                break;
            case "628D":
            case "628R":
                ivIntensityFour.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        // Drops program types that are null, unnamed or carry the fixed default name. For each
        // remaining type, it stamps the type id on its programs, derives each icon from the
        // program name, and marks only the first program of that type as clicked. The adapter is
        // then refreshed with this tab's programs from localProgramList.
        LogUtils.i(TAG, "getAllProgramListSuccess --- 获取按摩程序列表成功");
        if (allProgram == null) {
            return;
        }
        List<ProgramTypeListBean> allList = new ArrayList<>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean programType : programTypeList) {
                if (programType != null && !TextUtils.isEmpty(programType.getName()) && !programType.getName().equals("默认")) {
                    allList.add(programType);
                }
            }
        }
        for (ProgramTypeListBean programType : allList) {
            for (int j = 0; j < programType.getProgramList().size(); j++) {
                ProgramListBean program = (ProgramListBean) programType.getProgramList().get(j);
                program.setProgramTypeId(programType.getId());
                if (!TextUtils.isEmpty(program.getName()))
                    program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                if (j == 0) { // 默认第一个选中
                    program.setClick(true);
                } else {
                    program.setClick(false);
                }
            }
        }
        adapter.setData(getCurrentProgram(mTab));
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtils.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
        // On failure, any previously stored list is still shown; the no-network toast appears only
        // when nothing is stored.
        if (localProgramList != null && localProgramList.size() > 0) {
            adapter.setData(getCurrentProgram(mTab));
        } else {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start_massage:
                // Clicks that AppUtil.isNormalClick rejects are ignored before the chair state is
                // checked.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // While the chair is paused the program cannot be switched, so the user sees a
                // toast and nothing is sent.
                if (MassageArmchair.getInstance().isPauseState()) {
                    showToast(R.string.unable_toggle);
                    return;
                }
                // 开始按摩
                ProgramListBean program = adapter.getCurrentProgram();
                if (program == null) {
                    ToastUtils.showShort(R.string.data_no);
                    return;
                }
                LogUtils.i(TAG, "onClick --- program = " + program);
                if (program != null) {
                    // Type 1 sends the program's command as a single command and type 2 as a
                    // combined command; any other type sends nothing.
                    int programType = program.getType();
                    switch (programType) {
                        case 1://固定程序
                            LogUtils.i(TAG, "onClick --- 固定程序");
                            activity.sendCommand(program.getCommand());
                            break;
                        case 2://组合程序
                            LogUtils.i(TAG, "onClick --- 组合程序");
                            activity.sendCombinedCommand(program.getCommand());
                            break;
                    }
                }
                break;
        }
    }
}
