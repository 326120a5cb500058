/*
 * Shows the home grid of programs, each with an icon and a display name, and reports taps to
 * OnItemClickListener with the tapped view and its current position. The adapter keeps its own
 * ArrayList and copies the caller's entries into it in the constructor and in refreshData, so
 * later edits to the caller's list do not reach the adapter. The tap handler is attached once per
 * holder when the holder is created, and it reads the position at tap time.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HomeActivityAdapter.class.getSimpleName();

    private OnItemClickListener onItemClickListener;

    private Context mContext;

    /**
     * Owned by the adapter and only cleared and refilled, never replaced, so it stays non-null.
     */
    private List<ProgramListBean> programList = new ArrayList<>();

    public HomeActivityAdapter(Context context, List<ProgramListBean> list) {
        this.mContext = context;
        // The constructor and refreshData fill the list the same way: clear, then copy the element
        // references from the caller's list.
        this.programList.clear();
        this.programList.addAll(list);
    }

    public void refreshData(List<ProgramListBean> list) {
        this.programList.clear();
        this.programList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (programList == null) {
            return;
        }
        if (programList.size() <= 0) {
            return;
        }
        ProgramListBean program = programList.get(position);
        if (program == null) {
            return;
        }
        // Each bind logs its position.
        LogUtils.i(TAG, "onBindViewHolder --- position  = " + position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String programName = program.getName();
        // The icon lookup returns a resource id as text, which is parsed directly into an int
        // resource id.
        String programIcon = ProgramUtil.getHomeProgramIcon(programName);
        int iconId = Integer.valueOf(programIcon);
        GlideImageLoadUtils.loadLocalImage(mContext, iconId, viewHolder.ivProgramIcon);
        // An empty name hides the label entirely instead of showing blank text; VISIBLE is set
        // again for other names because holders are reused.
        if (TextUtils.isEmpty(programName)) {
            viewHolder.tvProgramName.setVisibility(View.GONE);
        } else {
            viewHolder.tvProgramName.setVisibility(View.VISIBLE);
            LogUtils.i(TAG, "onBindViewHolder --- programName = " + programName);
            viewHolder.tvProgramName.setText(ProgramUtil.getProgramName(mContext, programName));
        }
    }

    @Override
    public int getItemCount() {
        return (null != programList && programList.size() > 0) ? programList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProgramName;

        private ImageView ivProgramIcon;

        private ViewHolder(@NonNull View view) {
            super(view);
            tvProgramName = itemView.findViewById(R.id.home_item_name);
            ivProgramIcon = itemView.findViewById(R.id.home_item_image);
            // Registered once here rather than in onBindViewHolder; getAdapterPosition gives the
            // row's position when tapped, and RecyclerView reports NO_POSITION while a row is
            // being removed, which the listener receives as is.
            view.findViewById(R.id.rl_item_home).setOnClickListener(v -> {
                LogUtils.i(TAG, "ViewHolder --- onItemClick");
                if (null != onItemClickListener) {
                    LogUtils.i(TAG, "ViewHolder --- null != onItemClickListener");
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                } else {
                    LogUtils.i(TAG, "ViewHolder --- null == onItemClickListener");
                }
            });
        }
    }

    /**
     * Receives the tapped container view and the adapter position at tap time.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
