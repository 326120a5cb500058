/*
 * Lists massage programs as text rows with a display name and reports a tap with the position and
 * the ProgramListBean. setData only stores the caller's list without notifying, so the caller
 * refreshes the view itself.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.List;

public class MassageProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Null until setData; null counts as no rows.
     */
    private List<ProgramListBean> programList;

    public MassageProgramAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProgramListBean> list) {
        this.programList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_massage_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list, an empty list or a null entry leaves the holder untouched.
        if (null == programList) {
            return;
        }
        if (programList.size() <= 0) {
            return;
        }
        ProgramListBean program = programList.get(position);
        if (null == program) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView textView = viewHolder.tvMassageProgram;
        // ProgramUtil maps the stored name to display text; an empty mapping falls back to the
        // stored name, so a name with no mapping is shown as is.
        String name = ProgramUtil.getProgramName(mContext, program.getName());
        textView.setText(TextUtils.isEmpty(name) ? program.getName() : name);
        // Only the text view takes taps; the position and the bean are captured at bind time.
        textView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, program);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != programList && programList.size() > 0) ? programList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMassageProgram;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMassageProgram = itemView.findViewById(R.id.tv_massage_program);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, ProgramListBean program);
    }
}
