/*
 * One program tile in the add-program list. It shows the name and icon of a ProgramListBean and
 * toggles the bean's selection when tapped. Selection changes are written into the bean and
 * announced through AddProgramObserver as add or remove. onCanClick, reached through
 * CanClickObserver, switches unselected tiles between normal and disabled icons. ProgramUtil
 * returns icon resource ids as strings, parsed with Integer.valueOf before loading. setData
 * registers the tile with both observers and doDestroy removes it; the click handler needs setData
 * to have supplied a bean first.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.observer.AddProgramObserver;
import com.melrirex.project628all_tablet_overseas.observer.CanClickObserver;
import com.melrirex.project628all_tablet_overseas.observer.ExitObserver;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

/************************************************
 * <pre>
 * Description : 添加节目列表的其中一个图标
 * </pre>
 ************************************************/
public class LayoutItemAddProgram extends RelativeLayout implements  CanClickObserver.OnCanClickListener, ExitObserver.OnExitListener {

    private static final String TAG = "LayoutItemAddProgram";

    private ImageView ivProgramIcon;
    /**
     * Inner view found by id; it receives the selected and enabled states, while clicks are
     * handled on this outer view.
     */
    private LayoutItemAddProgram lyAddProgram;
    private TextView mTv;
    private ImageView mIvChoose;
    private ProgramListBean program;
    private Context mContext;

    public LayoutItemAddProgram(Context context) {
        super(context);
        mContext = context;
    }

    public LayoutItemAddProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lyAddProgram = findViewById(R.id.add_item_program);
        mTv = findViewById(R.id.add_item_tv);
        ivProgramIcon = findViewById(R.id.add_item_iv);
        mIvChoose = findViewById(R.id.add_item_check);

        // A tap flips the bean's select flag. A newly selected tile gets the select icon and the
        // check mark and sends noticeAddProgram; a newly unselected one gets the normal icon,
        // hides the check and sends noticeRemoveProgram.
        setOnClickListener(view -> {
            LogUtils.i(TAG, "onFinishInflate --- program = " + program);
            if (program.isSelect()) {
                program.setSelect(false);
                GlideImageLoadUtils.loadLocalImage(mContext,Integer.valueOf(ProgramUtil.getHomeProgramIcon(program.getName())),ivProgramIcon);
                AddProgramObserver.getInstance().noticeRemoveProgram(program);
                mIvChoose.setVisibility(GONE);
            } else {
                program.setSelect(true);
                GlideImageLoadUtils.loadLocalImage(mContext,Integer.valueOf(ProgramUtil.getHomeProgramSelectIcon(program.getName())),ivProgramIcon);
                AddProgramObserver.getInstance().noticeAddProgram(program);
                mIvChoose.setVisibility(VISIBLE);
            }
            // Runs after either branch, so the inner view's selected state always matches the
            // bean.
            lyAddProgram.setSelected(program.isSelect());
        });
    }

    public void setData(ProgramListBean data,boolean isEnable) {
        LogUtils.i(TAG, "setData --- isEnable = " + isEnable);
        LogUtils.i(TAG, "setData --- program = " + data);
        // Stored before the null check, so a null bean clears the tile's reference and skips
        // registration and every view update.
        program = data;
        if (program != null) {
            // Registration happens here, not at inflation, so a tile gets onCanClick and doDestroy
            // calls only once it has a bean.
            ExitObserver.getInstance().registerObserver(this);
            CanClickObserver.getInstance().registerObserver(this);
            mTv.setText(ProgramUtil.getProgramName(mContext,data.getName()));
            if (program.isSelect()) {
                mIvChoose.setVisibility(VISIBLE);
                program.setSelect(true);
                lyAddProgram.setSelected(true);
            } else {
                mIvChoose.setVisibility(GONE);
                lyAddProgram.setSelected(false);
            }

            setEnable(isEnable,data);
        }
    }

    /**
     * Called only from setData, where program and data are the same bean. A selected tile is
     * always drawn enabled with its select icon, whatever isEnable says.
     */
    private void setEnable(boolean isEnable,ProgramListBean data){
        LogUtils.i(TAG, "setEnable --- program = " + data);
        if(program.isSelect()){
            GlideImageLoadUtils.loadLocalImage(mContext,Integer.valueOf(ProgramUtil.getHomeProgramSelectIcon(data.getName())),ivProgramIcon);
            ivProgramIcon.setEnabled(true);
            lyAddProgram.setEnabled(true);
            mTv.setEnabled(true);
        }else {
            // An unselected tile with isEnable true gets the normal icon and enabled views; with
            // false it gets the icon from getHomeProgramEnableIcon and all three views disabled.
            String id = isEnable ? ProgramUtil.getHomeProgramIcon(data.getName()) : ProgramUtil.getHomeProgramEnableIcon(data.getName());
            GlideImageLoadUtils.loadLocalImage(mContext,Integer.valueOf(id),ivProgramIcon);
            ivProgramIcon.setEnabled(isEnable);
            lyAddProgram.setEnabled(isEnable);
            mTv.setEnabled(isEnable);
        }
    }

    // 可点击状态改变时，刷新未选中条目的图标与可用状态
    @Override
    public void onCanClick(boolean isCanClick, int num) {
        // num is only logged. Selected tiles ignore this call, so they stay enabled while the
        // others change.
        LogUtils.i(TAG, "onCanClick --- isCanClick = " + isCanClick);
        LogUtils.i(TAG, "onCanClick --- id = " + num);
        if (program != null) {
            if (!program.isSelect()) {
                LogUtils.i(TAG, "onCanClick --- program = " + program);
                String id = isCanClick ? ProgramUtil.getHomeProgramIcon(program.getName()) : ProgramUtil.getHomeProgramEnableIcon(program.getName());
                GlideImageLoadUtils.loadLocalImage(mContext,Integer.valueOf(id),ivProgramIcon);

                ivProgramIcon.setEnabled(isCanClick);
                lyAddProgram.setEnabled(isCanClick);
                mTv.setEnabled(isCanClick);
            }
        }
    }

    @Override
    public void doDestroy() {
        // Removal runs only when a bean is set, just as setData registers only for a non-null
        // bean.
        if (program != null) {
            CanClickObserver.getInstance().removeObserver(this);
            ExitObserver.getInstance().removeObserver(this);
        }
    }

}
