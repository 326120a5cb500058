/*
 * Shows a list of collected programs as rows with a display name, an icon and a delete control,
 * and reports taps back through OnItemClickListener. The caller supplies the list with setData and
 * registers a listener with setListener. onBindViewHolder wires each row so a tap sends the
 * program's command, a long press flags the program to show its delete area, and a tap on the
 * delete icon asks the listener to remove that position. The showDelete flag lives on each
 * CollectProgram, so it survives rebinding and decides whether the delete area is visible.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.CollectProgram;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CollectAdapter.class.getSimpleName();

    private OnItemClickListener listener;

    private Context mContext;

    private List<CollectProgram> collectList;

    public CollectAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; later edits to
     * that list appear only after another notify.
     */
    public void setData(List<CollectProgram> list) {
        this.collectList = list;
        LogUtils.i(TAG, "setData --- collectList.size()  = " + collectList.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list, an empty list or a null entry leaves the holder as it was.
        if (collectList == null) {
            return;
        }
        if (collectList.size() <= 0) {
            return;
        }
        CollectProgram program = collectList.get(position);
        if (program == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        String programName = program.getProgramName();
        if (!TextUtils.isEmpty(programName)) {
            // ProgramUtil maps the stored name to a display name; when that comes back empty, the
            // stored name is shown instead.
            String newProgramName = ProgramUtil.getProgramName(mContext, programName);
            viewHolder.tvCollectName.setText(TextUtils.isEmpty(newProgramName) ? programName : newProgramName);
            LogUtils.i(TAG, "onBindViewHolder --- programName = " + programName);
            LogUtils.i(TAG, "onBindViewHolder --- newProgramName = " + newProgramName);
            String programIcon = ProgramUtil.getCollectProgramIcon(programName);
            LogUtils.i(TAG, "onBindViewHolder --- programIcon = " + programIcon);
            // The icon lookup yields a resource id as text, which is parsed here; an empty result
            // falls back to the default program icon.
            int iconId = (TextUtils.isEmpty(programIcon)) ? R.mipmap.ic_intelligent_program :
                    Integer.valueOf(programIcon);
            GlideImageLoadUtils.loadLocalImage(mContext, iconId, viewHolder.ivCollectIcon);
        }
        ConstraintLayout itemLayout = viewHolder.layoutItem;
        ConstraintLayout deleteLayout = viewHolder.layoutDelete;
        ImageView deleteIcon = viewHolder.ivCollectDelete;
        // Visibility follows the program's own flag, so a row flagged by a long press keeps its
        // delete area when rebound. The icon is set visible again on each bind because a delete
        // tap hides it.
        deleteLayout.setVisibility(program.isShowDelete() ? View.VISIBLE : View.GONE);
        deleteIcon.setVisibility(View.VISIBLE);
        itemLayout.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, program.getCommand());
            }
        });
        itemLayout.setOnLongClickListener(v -> {
            // Only the flag changes here; the delete area appears when the row is next bound,
            // since this adapter does not notify by itself.
            program.setShowDelete(true);
            if (null != listener) {
                listener.onLongItem(position);
            }
            return true;
        });
        deleteIcon.setOnClickListener(v -> {
            if (null != listener) {
                listener.onDeleteItem(position);
            }
            deleteIcon.setVisibility(View.GONE);
        });
        deleteLayout.setOnClickListener(v -> {
            // setOnClickListener marks a view clickable again, so an item disabled here becomes
            // clickable on its next bind.
            itemLayout.setClickable(false);
        });
    }

    @Override
    public int getItemCount() {
        // Null data and empty data both count as zero rows.
        return (null != collectList && collectList.size() > 0) ? collectList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layoutItem;

        private ImageView ivCollectIcon;

        private TextView tvCollectName;

        private ConstraintLayout layoutDelete;

        private ImageView ivCollectDelete;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCollectIcon = itemView.findViewById(R.id.iv_collect_icon);
            tvCollectName = itemView.findViewById(R.id.tv_collect_name);
            ivCollectDelete = itemView.findViewById(R.id.iv_collect_delete);
            layoutItem = itemView.findViewById(R.id.constraint_layout_collect);
            layoutDelete = itemView.findViewById(R.id.constraint_layout_collect_delete);
        }
    }

    /**
     * Each callback receives the position captured when the row was bound; onItemClick also gets
     * the program's command string.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, String command);

        void onLongItem(int position);

        void onDeleteItem(int position);
    }
}
