/*
 * Lists massage duration strings as tappable text rows and reports a tap with only its position,
 * so the caller looks up the value in its own list. setData stores the caller's list without
 * notifying, so the caller must refresh the view.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;

import java.util.List;

public class MassageTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Null until setData; null and empty both give zero rows.
     */
    private List<String> timeList;

    public MassageTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> list) {
        this.timeList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_massage_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == timeList) {
            return;
        }
        if (timeList.size() <= 0) {
            return;
        }
        String time = timeList.get(position);
        // A null entry leaves the holder unchanged.
        if (null == time) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView textView = viewHolder.tvMassageTime;
        // Strings are shown exactly as supplied, with no formatting here.
        textView.setText(time);
        textView.setOnClickListener(v -> {
            if (null != listener) {
                // Only the index is sent, and the caller maps it back to its own list.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != timeList && timeList.size() > 0) ? timeList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMassageTime;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMassageTime = itemView.findViewById(R.id.tv_massage_time);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
