/*
 * Keeps one running program on screen in step with the chair. initView picks the starting program,
 * and setProgram sets the title, shows the radar pane and asks MassagePresenterImpl whether the
 * program is collected. The presenter's answers set collectState, which decides whether the next
 * star tap adds or removes the collect. Each armchairStateChange from BaseMassageActivity
 * refreshes the time, acupoint and radar panes and may open the body or shoulder check. A type 4
 * program hands off to the advanced screen and closes this one.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.MassageAdapter;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Massage in progress (program types 1-3). The program comes from the "program" extra, else from
 * the chair; later changes arrive through BleCurrentProgram or the "refresh_collect_massage"
 * broadcast. The body pages show the acupoints, the right pane time and acupoint name, and for
 * intelligent programs (type 3) the evaluation radar. The title bar star collects the program.
 */
public class MassageActivity extends BaseMassageActivity implements IMassageView, BleCallback.BleCurrentProgram {

    private static final String TAG = MassageActivity.class.getSimpleName();
    /**
     * Acupoint name per chair acupoint index 0..13, in the grouping of MassagePageOneFragment.
     */
    private static final int[] ACUPOINTS = {R.string.acupoint_ring_in_jump, R.string.acupoint_gossip,
            R.string.acupoint_bladder, R.string.acupoint_kidney, R.string.acupoint_kidney,
            R.string.acupoint_spleen, R.string.acupoint_liver, R.string.acupoint_liver,
            R.string.acupoint_heart, R.string.acupoint_heart, R.string.acupoint_lung,
            R.string.acupoint_shoulder_in_well, R.string.acupoint_shoulder_in_well,
            R.string.acupoint_wind_pool_pillar};

    /**
     * Both panes are created with the activity and added in initView, and armchairStateChange
     * writes to these same instances directly.
     */
    private final AcupointOneFragment acupointOneFragment = new AcupointOneFragment();
    private final AcupointTwoFragment acupointTwoFragment = new AcupointTwoFragment();
    private View flAcupointTwo;
    private MassagePresenterImpl massagePresenter;
    private CollectBroadcastReceiver collectBroadcastReceiver;
    /**
     * Last program passed to setProgram, which may be null. It is the reference for the repeat
     * check in setCurrentProgram and the source for collectProgram.
     */
    private ProgramListBean currentProgram;
    /**
     * Collect key for type 3 programs. It is set by programIsCollect and read later by the delete
     * request and by the save dialog callback.
     */
    private String programCommand;
    /**
     * True when the shown program is collected. It is set from the server answer or after a
     * successful collect or delete.
     */
    private boolean collectState;
    /**
     * With isShoulderCheck, this makes each check screen open at most once for the life of this
     * activity.
     */
    private boolean isBodyCheck;
    private boolean isShoulderCheck;

    @Override
    public int setLayoutId() {
        return R.layout.activity_massage;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        AppManager appManager = AppManager.getInstance();
        // Asks AppManager to finish any open pain-check screens: prepare, check, result and radar.
        appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(PainCheckActivity.class);
        appManager.finishActivity(PainCheckResultActivity.class);
        appManager.finishActivity(PainCheckRadarActivity.class);
        titleBar.setErrorImagePosition(TitleBar.LEFT_IS_COLLECT);
        // Runs at setup too, so a body state the chair has already reported opens its check screen
        // without waiting for the next state change.
        checkBodyState();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Must exist before setProgram at the end of this method, because programIsCollect calls
        // the presenter.
        massagePresenter = new MassagePresenterImpl(this, this);

        // 按摩部位页面（两页）及指示点
        ImageView ivPageOne = findViewById(R.id.iv_body_one);
        ImageView ivPageTwo = findViewById(R.id.iv_body_two);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MassagePageOneFragment());
        fragments.add(new MassagePageTwoFragment());
        ViewPager viewPager = findViewById(R.id.view_pager_massage);
        viewPager.setAdapter(new MassageAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the indicator of the selected page shows the selected image: position 0
                // lights the first dot, position 1 the second.
                ivPageOne.setImageResource(position == 0 ? R.mipmap.ic_massage_point_s : R.mipmap.ic_massage_point_n);
                ivPageTwo.setImageResource(position == 1 ? R.mipmap.ic_massage_point_s : R.mipmap.ic_massage_point_n);
            }
        });

        // 时间、穴位及评测雷达
        flAcupointTwo = findViewById(R.id.fl_acupoint_two);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_acupoint_one, acupointOneFragment, "ACUPOINT_ONE")
                .add(R.id.fl_acupoint_two, acupointTwoFragment, "ACUPOINT_TWO")
                .commit();

        // Falls back from the intent extra to the chair's current program, then to BleHelper's
        // cached one. If all three are null, setProgram leaves the title and star untouched.
        ProgramListBean program = (ProgramListBean) getIntent().getSerializableExtra("program");
        if (program == null) program = MassageArmchair.getInstance().getProgram();
        if (program == null) program = BleHelper.getCacheProgram();
        setProgram(program);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registered on every start, so chair program changes come here while this screen is in
        // front. The receiver is registered once and lives until onDestroy.
        BleHelper.getInstance(this).setBleCurrentProgram(this);
        if (collectBroadcastReceiver == null) {
            collectBroadcastReceiver = new CollectBroadcastReceiver();
            registerReceiver(collectBroadcastReceiver, new IntentFilter("refresh_collect_massage"));
        }
    }

    @Override
    protected void onDestroy() {
        if (collectBroadcastReceiver != null) {
            unregisterReceiver(collectBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Running program reported by the chair; null (power off) is left to BaseMassageActivity.
     * Repeats of the shown program (same type, id and name) are ignored.
     */
    @Override
    public void setCurrentProgram(ProgramListBean program) {
        // A null program is not handled here. A finishing screen ignores updates so it does not
        // reload or open another screen.
        if (isFinishing() || program == null) return;
        // A repeat needs type, id and name to all match. For example, type 1 with id 5 and name
        // "A" received again is ignored, while the same id with a new name reloads the screen.
        if (currentProgram != null && currentProgram.getType() == program.getType()
                && currentProgram.getId() == program.getId()
                && TextUtils.equals(currentProgram.getName(), program.getName())) {
            return;
        }
        LogUtils.i(TAG, "setCurrentProgram --- program = " + program);
        // Advanced programs (type 4) have their own screen. This one finishes after starting it,
        // so the two never stack.
        if (program.getType() == 4) {
            AppUtil.toAdvancedActivity(this, program);
            finish();
            return;
        }
        setProgram(program);
    }

    private void setProgram(ProgramListBean program) {
        // Assigned before the null check, so a null program also clears the reference used by the
        // repeat check and by the star.
        currentProgram = program;
        if (program == null) return;
        titleBar.setTitleText(getProgramName(program));
        // Only intelligent programs (type 3) show the evaluation radar pane.
        flAcupointTwo.setVisibility(program.getType() == 3 ? View.VISIBLE : View.GONE);
        programIsCollect(program);
    }

    private String getProgramName(ProgramListBean program) {
        String intelligentName = BleHelper.getIntelligentName();
        // The saved intelligent name is used only for a type 3 program whose remarks equal "1".
        // Otherwise ProgramUtil's localized name is shown, or the raw name when there is none.
        if (program.getType() == 3 && "1".equals(program.getRemarks()) && !TextUtils.isEmpty(intelligentName)) {
            return intelligentName;
        }
        String name = ProgramUtil.getProgramName(this, program.getName());
        return TextUtils.isEmpty(name) ? program.getName() : name;
    }

    /**
     * Type 3 is collected by its command cut to 4 characters (the cached intelligent command when
     * the program has none); other types by program id.
     */
    private String getCollectCommand(ProgramListBean program) {
        String command = TextUtils.isEmpty(program.getCommand()) ? BleHelper.getIntelligentCommand() : program.getCommand();
        // A six-character command keeps its first four characters, so "ABCDEF" becomes "ABCD".
        // Commands of any other length pass unchanged, and a null command stays null.
        if (command != null && command.length() == 6) command = command.substring(0, 4);
        return command;
    }

    private void programIsCollect(ProgramListBean program) {
        String typeCode = AppUtil.getTypeCode();
        // The star is shown first and hidden again only when a type 3 program has no collect key.
        titleBar.getCollectView().setVisibility(View.VISIBLE);
        if (program.getType() == 3) {
            programCommand = getCollectCommand(program);
            // Without a command there is nothing to query or collect by, so no isCollect request
            // is sent.
            if (TextUtils.isEmpty(programCommand)) {
                titleBar.getCollectView().setVisibility(View.GONE);
                return;
            }
            IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
            isProgramCollectEvent.setCommand(programCommand);
            isProgramCollectEvent.setTypeCode(typeCode);
            massagePresenter.isCollect(isProgramCollectEvent);
        } else {
            IsCollectEvent isCollectEvent = new IsCollectEvent();
            isCollectEvent.setProgramId(program.getId());
            isCollectEvent.setTypeCode(typeCode);
            massagePresenter.isCollect(isCollectEvent);
        }
        // Replaces any earlier listener. The click reads currentProgram when it happens, not the
        // program passed here.
        titleBar.setCollectListener(view -> collectProgram());
    }

    private void collectProgram() {
        // A local copy gives the dialog callback below a fixed program, even if setCurrentProgram
        // swaps currentProgram while the dialog is open.
        ProgramListBean program = currentProgram;
        if (program == null) return;
        String typeCode = AppUtil.getTypeCode();
        if (program.getType() == 3) {
            if (collectState) {
                DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                deleteProgramEvent.setCommand(programCommand);
                deleteProgramEvent.setTypeCode(typeCode);
                massagePresenter.deleteCollect(deleteProgramEvent);
            } else {
                // The dialog starts with a minute-precision timestamp as the name. The user's
                // edited name arrives in onCollectClick.
                String collectName = new TimeUtil(this).getCurrentTime("yyyyMMddHHmm");
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(14, collectName);
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG);
                dialogFragment.setOnCollectProgramListener(new CustomDialogFragment.OnCollectProgramListener() {
                    @Override
                    public void onCollectClick(String programName) {
                        CollectProgramEvent collectProgramEvent = new CollectProgramEvent();
                        collectProgramEvent.setProgramName(programName);
                        // Reads programCommand when the user confirms, not when the dialog was
                        // opened.
                        collectProgramEvent.setProgramCommand(programCommand);
                        collectProgramEvent.setTypeCode(typeCode);
                        collectProgramEvent.setType(program.getType());
                        massagePresenter.collect(collectProgramEvent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        } else if (collectState) {
            // Non-intelligent programs are removed by program id, with the command sent along.
            DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
            deleteCollectEvent.setProgramId(program.getId());
            deleteCollectEvent.setCommand(program.getCommand());
            deleteCollectEvent.setTypeCode(typeCode);
            massagePresenter.deleteCollect(deleteCollectEvent);
        } else {
            CollectEvent collectEvent = new CollectEvent();
            collectEvent.setProgramName(program.getName());
            collectEvent.setProgramCommand(program.getCommand());
            collectEvent.setProgramId(program.getId());
            collectEvent.setTypeCode(typeCode);
            collectEvent.setType(program.getType());
            massagePresenter.collect(collectEvent);
        }
    }

    /**
     * Shows the new state here and on the home running bar; for type 3 the collect name becomes the
     * intelligent program's name, and removing the collect restores the default name.
     */
    private void updateCollectState(boolean state, String intelligentName) {
        collectState = state;
        titleBar.setCollectState(state);
        // Also broadcasts the state so the home screen's running bar can follow it.
        AppUtil.notifyHomeRefreshCollectState(this, state);
        if (currentProgram != null && currentProgram.getType() == 3) {
            // For type 3, the name is saved to BleHelper and the title is rebuilt through
            // getProgramName. The new name shows only when the program's remarks equal "1".
            BleHelper.setIntelligentName(intelligentName);
            titleBar.setTitleText(getProgramName(currentProgram));
        }
    }

    @Override
    public void collectSuccess(String name) {
        showToast(R.string.collect_success);
        updateCollectState(true, name);
    }

    @Override
    public void collectFailure() {
        showToast(R.string.collect_failure);
    }

    @Override
    public void deleteCollectSuccess() {
        showToast(R.string.delete_collect_success);
        // Removing the collect passes the default intelligent program name, so the title goes back
        // to it.
        updateCollectState(false, getString(R.string.intelligent_program));
    }

    @Override
    public void deleteCollectFailure() {
        showToast(R.string.delete_collect_failure);
    }

    @Override
    public void isCollectSuccess(IsCollect isCollect) {
        // Only the local state and the star change here. Unlike updateCollectState, the home
        // screen is not notified.
        collectState = isCollect.getResult();
        titleBar.setCollectState(collectState);
    }

    @Override
    public void isCollectFailure() {
        LogUtils.i(TAG, "isCollectFailure --- 获取当前程序是否被收藏的状态失败");
    }

    @Override
    public void armchairStateChange() {
        // The base class runs first, and this screen stops there if it is already finishing.
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        dismissErrorDialog();
        MassageArmchair armchair = MassageArmchair.getInstance();
        acupointOneFragment.setMassageTime(armchair.getMinute(), armchair.getSecond());
        int acupointIndex = armchair.getAcupointIndex();
        // An index outside 0..13 leaves the previous acupoint text in place. Indices 3 and 4 both
        // show the kidney acupoint.
        if (acupointIndex >= 0 && acupointIndex < ACUPOINTS.length) {
            acupointOneFragment.setAcupoint(ACUPOINTS[acupointIndex]);
        }
        if (currentProgram != null && currentProgram.getType() == 3) {
            // The radar is recomputed from the chair's latest results on every state change, but
            // only while a type 3 program is shown.
            acupointTwoFragment.setRadarData(AppUtil.getRadarData());
        }
        checkBodyState();
    }

    /**
     * Opens the body check on state 1 and the shoulder check on state 3, each once per instance and
     * not over a copy already on top.
     */
    private void checkBodyState() {
        int bodyState = MassageArmchair.getInstance().getHumanCondition();
        String topActivity = AppUtil.getTopActivity(this);
        // Each flag is set before its screen is started. Because of the else-if, at most one check
        // screen opens per call, and state 1 is tested first.
        if (!isBodyCheck && bodyState == 1 && !topActivity.equals(BodyCheckActivity.class.getName())) {
            isBodyCheck = true;
            AppUtil.toActivity(this, BodyCheckActivity.class);
        } else if (!isShoulderCheck && bodyState == 3 && !topActivity.equals(ShoulderCheckActivity.class.getName())) {
            isShoulderCheck = true;
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
        }
    }

    /**
     * Program sent by the home screen while this screen is on top.
     */
    public class CollectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reaches setCurrentProgram as null, which ignores it. A type 4
            // program switches to the advanced screen.
            if (intent == null) return;
            setCurrentProgram((ProgramListBean) intent.getSerializableExtra("program"));
        }
    }
}
