/*
 * Displays family members as a read-only list in which each row shows a circular avatar and a
 * name; tapping a row opens DataActivity for that member. The adapter keeps its own list: the
 * constructor and refresh clear it and copy in the given members, and refresh then redraws every
 * row. Binding reads the member at the position, falls back to the mobile number when the nickname
 * is empty, and loads the avatar through Glide.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.ui.data.DataActivity;
import com.melrirex.project628all_tablet_overseas.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家人
 */
public class AdapterFamilyDataList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Owned copy of the members, so adding to or removing from the caller's list shows only after
     * refresh is called.
     */
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();

    public AdapterFamilyDataList(Context context, List<FamilyCircleBean.UserListBean> list) {
        this.mContext = context;
        mList.clear();
        mList.addAll(list);
    }

    public void refresh(List<FamilyCircleBean.UserListBean> list) {
        mList.clear();
        mList.addAll(list);
        // Redraws all rows, since the whole content may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_family, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mList == null) {
            return;
        }

        if (mList.size() <= 0) {
            return;
        }
        FamilyCircleBean.UserListBean bean = mList.get(position);
        if (bean == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ivItemIcon.setVisibility(View.VISIBLE);
        String nickName = bean.getNickName();
        // An empty or null nickname shows the mobile number instead.
        viewHolder.mTvName.setText(TextUtils.isEmpty(nickName) ? bean.getMobile() : nickName);
        String headerPic = bean.getHeaderPic();
        // The avatar is cropped to a circle by GlideCircleTransform and cached on disk in both
        // original and transformed form (DiskCacheStrategy.ALL); the default avatar shows while it
        // loads.
        Glide.with(mContext)
                .load(headerPic)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.ic_avatar_default)
                .into(viewHolder.ivItemIcon);

        viewHolder.mView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DataActivity.class);
            // The member id is passed to DataActivity as the "userId" extra.
            intent.putExtra("userId", bean.getId());
            mContext.startActivity(intent);
            Log.e("Adaptst_Onclid", bean.getId() + "");
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemIcon;
        private RelativeLayout mView;
        private TextView mTvName;

        private ViewHolder(View view) {
            super(view);
            ivItemIcon = view.findViewById(R.id.item_family_head);
            mView = view.findViewById(R.id.item_family_view);
            mTvName = view.findViewById(R.id.item_family_name);
        }
    }
}
