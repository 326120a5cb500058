/*
 * One category section of the add-program screen: a title and a six-column grid of programs shown
 * by AddItemAdapter. The adapter is built once over the programList field after inflation. setData
 * refills that same list in place and has the adapter refresh with an enable flag.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.AddItemAdapter;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

/************************************************
 * <pre>
 * Description : 添加节目的其中一个分类条目
 * </pre>
 ************************************************/
public class LayoutItemAddClass extends LinearLayout {
    private AddItemAdapter mAdapter;
    private List<ProgramListBean> programList = new ArrayList<>();
    private TextView mTvTitle;
    private Context mContext;
    public LayoutItemAddClass(Context context) {
        super(context);
        mContext = context;
    }

    public LayoutItemAddClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = findViewById(R.id.add_item_class_title);
        mAdapter = new AddItemAdapter(programList);
        RecyclerView recyclerView = findViewById(R.id.recycle_view_add_program);
        // Each grid row has six cells, so a category with 13 programs fills three rows, the last
        // holding one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(ProgramTypeListBean data,boolean isEnable){
        // A null bean leaves the title and the grid as they were.
        if(data != null){
            mTvTitle.setText(ProgramUtil.getTheme(mContext,data.getName()));
            // Cleared before refilling so no entries from an earlier call remain; the same list
            // object is kept because the adapter was built with it.
            programList.clear();
            programList.addAll(data.getProgramList());
            mAdapter.refreshData(programList,isEnable);
        }
    }
}
