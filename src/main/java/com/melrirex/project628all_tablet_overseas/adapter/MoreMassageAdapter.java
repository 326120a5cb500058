/*
 * Shows one program type's programs as a single-choice list. Each row shows a name looked up from
 * the bean's numeric icon string and an icon chosen by its selection state. The selection is held
 * in two places: currentProgramPosition and each bean's click flag. setData and the row tap
 * handler keep the two in step, and the handler writes the flags into the caller's own list. A tap
 * updates the flags, notifies the listener, then redraws every row, and getCurrentProgram hands
 * out a copy of the selected bean stamped with the current user id.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.List;

public class MoreMassageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MoreMassageAdapter";

    private Context mContext;
    private ProgramTypeListBean programType;
    /**
     * Index of the selected entry in programType's program list; setData derives it from the click
     * flags and each row tap sets it to that row's position.
     */
    private int currentProgramPosition = 0;
    private OnItemClickListener listener;


    public MoreMassageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ProgramTypeListBean data) {
        this.programType = data;
        // New data takes its selection from the bean marked as clicked, or the first item when
        // none is, so getCurrentProgram never reads a position taken from an earlier list.
        currentProgramPosition = 0;
        if (data != null && data.getProgramList() != null) {
            List programList = data.getProgramList();
            for (int i = 0; i < programList.size(); i++) {
                Object item = programList.get(i);
                if (item instanceof ProgramListBean && ((ProgramListBean) item).isClick()) {
                    currentProgramPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    // 获取当前要执行的程序
    public ProgramListBean getCurrentProgram() {
        // Any failure gives null instead of an exception. A null list or null entry returns null
        // directly. A call before setData, an empty list, a position past the end, or a
        // non-ProgramListBean element throws inside the try and is caught; with an empty list, for
        // example, get(0) throws IndexOutOfBoundsException and the caller gets null.
        try {
            ProgramListBean program = null;
            if (programType.getProgramList() != null && programType.getProgramList().get(currentProgramPosition) != null) {
                program = (ProgramListBean) programType.getProgramList().get(currentProgramPosition);
                LogUtils.i(TAG, "getCurrentProgram --- program = " + program);
                // A new bean is returned rather than the list entry, filled from the entry's
                // getters except the user id, which is read from AppUtil.getUserId() at call time;
                // the click flag is not among the arguments.
                return new ProgramListBean(
                        program.getProgramId(),
                        AppUtil.getUserId(),
                        program.getId(),
                        program.getName(),
                        program.getStatus(),
                        program.getRemarks(),
                        program.getCommand(),
                        program.getBluetooth(),
                        program.getIntensity(),
                        program.getType(),
                        program.getIcon(),
                        program.getIsNewCommand());
            }
            return program;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_more_massage, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (programType == null) {
            return;
        }

        List programList = programType.getProgramList();
        if (programList == null) {
            return;
        }
        if (programList.size() <= 0) {
            return;
        }

        // The list is raw, so each element is cast here and any other type throws
        // ClassCastException.
        final ProgramListBean program = (ProgramListBean) programList.get(position);
        if (program == null) {
            return;
        }

        LogUtils.i(TAG, "onBindViewHolder --- position = " + position);
        LogUtils.i(TAG, "onBindViewHolder --- program = " + program);

        // 程序名称
        if (!TextUtils.isEmpty(program.getIcon())) {
            // The icon string doubles as the numeric program id for the name lookup, so "12"
            // becomes 12; a non-numeric string throws NumberFormatException, and a null or empty
            // one leaves the name text as it was.
            int programId = Integer.valueOf(program.getIcon()).intValue();
            viewHolder.tvItemName.setText(ProgramUtil.getProgramName(mContext, programId));
        }

        // 程序图标
        int icon = Integer.valueOf(program.isClick() ? ProgramUtil.getHomeProgramSelectIcon(program.getName()) : ProgramUtil.getHomeProgramIcon(program.getName()));
        // The drawable id comes from the bean's name, taking the selected variant when the click
        // flag is set; the same flag then sets the selected state on the icon and the row so
        // state-dependent drawables follow it.
        GlideImageLoadUtils.loadLocalImage(mContext, icon, viewHolder.ivItemIcon);
        viewHolder.ivItemIcon.setSelected(program.isClick());

        viewHolder.rlItem.setSelected(program.isClick());

        // 设置点击事件
        viewHolder.rlItem.setOnClickListener(v -> {
            // With three rows and row 0 selected, tapping row 2 sets the flags to false, false,
            // true and the position to 2, reports (2, bean), then redraws all rows. The position
            // captured at bind time stays valid because every tap and every setData rebinds all
            // rows.
            currentProgramPosition = position;
            for (int i = 0; i < programList.size(); i++) {
                ((ProgramListBean) programList.get(i)).setClick(position == i);
            }
            if (listener != null) {
                listener.onItemClick(position, program);
            }
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        if (programType != null && programType.getProgramList() != null && programType.getProgramList().size() > 0) {
            return programType.getProgramList().size();
        }
        return 0;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private ImageView ivItemIcon;
        private TextView tvItemName;

        private ViewHolder(View itemView) {
            super(itemView);
            ivItemIcon = itemView.findViewById(R.id.iv_item_icon);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fired from a row tap after the flags and position are updated but before the redraw.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ProgramListBean program); // 事件回调
    }
}
