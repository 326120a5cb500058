/*
 * Shows a single-choice list of named items with a selection mark and reports taps with the
 * position and name. Selection is the selected flag on each ListBean. setSelectItem sets the flag
 * for one index, clears the rest, then redraws. setData only stores the list, so rows refresh once
 * something notifies the adapter, for example setSelectItem.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ListBean;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ListAdapter.class.getSimpleName();

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Null until setData; getItemCount and onBindViewHolder treat null as an empty list.
     */
    private List<ListBean> listBeanList;

    public ListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ListBean> list) {
        // Does not notify; call setSelectItem or another notify afterwards for the rows to
        // refresh.
        this.listBeanList = list;
    }

    public void setSelectItem(int position) {
        // Needs setData first. With an in-range position exactly one flag ends true; for example,
        // size 4 and position 2 give false, false, true, false. An out-of-range position clears
        // all flags.
        for (int i = 0; i < listBeanList.size(); i++) {
            listBeanList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (listBeanList == null) {
            return;
        }
        if (listBeanList.size() <= 0) {
            return;
        }
        ListBean listBean = listBeanList.get(position);
        if (listBean == null) {
            return;
        }
        LogUtils.i(TAG, "onBindViewHolder --- listBean = " + listBean);
        ViewHolder viewHolder = (ViewHolder) holder;
        // INVISIBLE keeps the mark's space, so names stay aligned whether or not a row is
        // selected.
        viewHolder.ivItemSelected.setVisibility(listBean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        String name = position > listBeanList.size() - 1 ? "" : listBean.getName();
        viewHolder.tvItemName.setText(name);
        viewHolder.constraintLayoutItem.setOnClickListener(v -> {
            if (null != listener) {
                // Reads the name from the bean captured at bind time.
                listener.onItemClick(position, listBean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != listBeanList && listBeanList.size() > 0) ? listBeanList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName;

        private ImageView ivItemSelected;

        private ConstraintLayout constraintLayoutItem;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraintLayoutItem = itemView.findViewById(R.id.constraint_layout_item);
            ivItemSelected = itemView.findViewById(R.id.iv_item_selected);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, String name);
    }
}
