/*
 * RecyclerView adapter over its own copy of a ProgramTypeListBean list. It binds each entry into a
 * LayoutItemAddClass view together with one shared enabled flag. The constructor and both update
 * methods copy the caller's entries into the adapter's ArrayList, so later changes to the caller's
 * list do not leak in. setData replaces the items and the flag together, and refreshData replaces
 * only the items. setCanClick changes the flag without notifying, so only rows bound afterward see
 * it.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.LayoutItemAddClass;

import java.util.ArrayList;
import java.util.List;

public class AddClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AddClassAdapter.class.getSimpleName();

    private boolean mIsEnable;
    private List<ProgramTypeListBean> programTypeList;

    /**
     * A null argument throws NullPointerException from addAll, while an empty list simply gives
     * zero rows; the flag starts false.
     */
    public AddClassAdapter(List<ProgramTypeListBean> programTypeList) {
        this.programTypeList = new ArrayList<>();
        this.programTypeList.clear();
        this.programTypeList.addAll(programTypeList);
    }

    public void setData(List<ProgramTypeListBean> programTypeList, boolean isEnable) {
        this.programTypeList.clear();
        this.programTypeList.addAll(programTypeList);
        mIsEnable = isEnable;
        notifyDataSetChanged();
    }

    public void refreshData(List<ProgramTypeListBean> programTypeList) {
        this.programTypeList.clear();
        this.programTypeList.addAll(programTypeList);
        notifyDataSetChanged();
    }

    public void setCanClick(boolean isEnable) {
        this.mIsEnable = isEnable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_add_class_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (programTypeList == null) {
            return;
        }

        if (programTypeList.size() <= 0) {
            return;
        }

        // A null entry leaves the recycled item view showing its previous program type.
        ProgramTypeListBean programType = programTypeList.get(i);
        if (programType == null) {
            return;
        }
        LogUtils.i(TAG, "onBindViewHolder --- programType = " + programType);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mView.setData(programType, mIsEnable);
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and never reassigned, so no null check is needed.
        return programTypeList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private LayoutItemAddClass mView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.add_class_view);
        }
    }
}
