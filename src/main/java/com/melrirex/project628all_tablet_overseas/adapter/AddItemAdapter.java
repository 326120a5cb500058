/*
 * RecyclerView adapter over its own copy of a ProgramListBean list. It binds each entry into a
 * LayoutItemAddProgram view together with one enabled flag, which starts false. The constructor
 * and both update methods copy the caller's entries, so changes to that list show only after one
 * of them runs again. setData swaps the items and keeps the flag, while refreshData swaps both the
 * items and the flag.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.widget.LayoutItemAddProgram;

import java.util.ArrayList;
import java.util.List;

public class AddItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProgramListBean> programList;
    private boolean mIsEnable;

    /**
     * A null argument throws NullPointerException from addAll, while an empty list gives no rows.
     */
    public AddItemAdapter(List<ProgramListBean> programList) {
        this.programList = new ArrayList<>();
        this.programList.clear();
        this.programList.addAll(programList);
    }

    public void setData(List<ProgramListBean> programList) {
        this.programList.clear();
        this.programList.addAll(programList);
        notifyDataSetChanged();
    }

    public void refreshData(List<ProgramListBean> programList, boolean isEnable) {
        this.programList.clear();
        this.programList.addAll(programList);
        this.mIsEnable = isEnable;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_add_item_program, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (programList == null) {
            return;
        }

        if (programList.size() <= 0) {
            return;
        }

        ProgramListBean program = programList.get(i);
        // A null entry returns early and leaves the recycled view showing its previous program.
        if (program == null) {
            return;
        }
        ((ViewHolder) viewHolder).mView.setData(program, mIsEnable);
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and never reassigned, so it is never null here.
        return programList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private LayoutItemAddProgram mView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.add_item_program);
        }
    }
}
