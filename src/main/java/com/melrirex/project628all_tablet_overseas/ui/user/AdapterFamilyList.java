/*
 * Displays editable family members with a trailing "add" tile, a placeholder entry whose id is
 * -100. Outside edit mode the list ends with that tile. A long press enters edit mode: it tells
 * the IFamilyView through onEdit, removes the tile and shows delete icons. finishEdit leaves edit
 * mode and appends the tile again. Row taps, the add tile and delete icons are forwarded to the
 * IFamilyView, which decides what to do; list changes come back through refresh, addUser and
 * noticeDelete.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.content.Context;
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
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.util.GlideCircleTransform;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家人
 */
public class AdapterFamilyList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterFamilyList.class.getSimpleName();

    private Context mContext;
    /**
     * True while delete icons show and the add tile is out of mList.
     */
    private boolean isEdit;
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();

    private IFamilyView mIEditView;

    public AdapterFamilyList(Context context, List<FamilyCircleBean.UserListBean> list, IFamilyView iEditView) {
        this.mContext = context;
        mIEditView = iEditView;
        mList.clear();
        // The constructor does not append the add tile; it first appears when refresh or
        // finishEdit runs.
        mList.addAll(list);
    }

    public void refresh(List<FamilyCircleBean.UserListBean> list) {
        mList.clear();
        mList.addAll(list);
        // Outside edit mode the "add" placeholder goes last; finishEdit appends it and notifies.
        if (isEdit) {
            // In edit mode the tile stays out, so the new content is shown exactly as given.
            notifyDataSetChanged();
        } else {
            finishEdit();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_family, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // Drops the trailing "add" item while editing
    private void noticeEdit() {
        Log.e("noticeEdit", mList.size() + "");
        Log.e("noticeEdit111", mList.get(mList.size() - 1).getId() + "");
        // Removes whatever entry is last, so it counts on the tile being last. The long press
        // calls it only when not already editing, which keeps a second entry from being dropped.
        mList.remove(mList.size() - 1);
        Log.e("noticeEdit222", mList.size() + "");
        notifyDataSetChanged();
    }

    public void noticeDelete(FamilyCircleBean.UserListBean userListBean) {
        // Removes the first entry equal to the given bean, then redraws; a bean not in the list
        // changes nothing.
        mList.remove(userListBean);
        notifyDataSetChanged();
    }

    // Appends the "add" placeholder item (id -100) again
    public void finishEdit() {
        isEdit = false;
        // Example: refresh with members A and B while not editing gives A, B, add; a long press
        // then shows A, B; finishEdit gives A, B, add again.
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        mList.add(userListBean);
        notifyDataSetChanged();
        Log.e("noticeEdit333", mList.size() + "");
    }

    public void addUser(FamilyCircleBean.UserListBean userListBean) {
        // Inserts at index size-1, just before the last entry, which is the add tile when not
        // editing.
        mList.add(mList.size() - 1, userListBean);
        notifyDataSetChanged();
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


        // The delete icon appears only in edit mode and never on the entry whose id equals
        // DataManager's getUId.
        viewHolder.ivDelete.setVisibility(isEdit && bean.getId() != DataManager.getInstance().getUId() ? View.VISIBLE : View.GONE);
        // The id -100 entry is drawn as the add button only, with avatar and name hidden.
        if (bean.getId() == -100) {
            viewHolder.mAdd.setVisibility(View.VISIBLE);
            viewHolder.ivItemIcon.setVisibility(View.GONE);
            viewHolder.mTvName.setVisibility(View.GONE);
        } else {
            viewHolder.mAdd.setVisibility(View.GONE);
            viewHolder.ivItemIcon.setVisibility(View.VISIBLE);
            viewHolder.mTvName.setVisibility(View.VISIBLE);
            String nickName = bean.getNickName();
            viewHolder.mTvName.setText(TextUtils.isEmpty(nickName) ? bean.getMobile() : nickName);
            String headerPic = bean.getHeaderPic();
            Glide.with(mContext)
                    .load(headerPic)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.mipmap.icon_touxiang_user)
                    .into(viewHolder.ivItemIcon);
        }
        // The long press is attached only when mList holds more than one entry, meaning at least
        // one member besides the tile outside edit mode.
        if (mList.size() > 1) {
            viewHolder.mView.setOnLongClickListener(view -> {
                if (!isEdit) {
                    isEdit = true;
                    mIEditView.onEdit();
                    noticeEdit();
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire for it.
                return true;
            });
        }
        viewHolder.mView.setOnClickListener(view -> {
            LogUtils.i(TAG, "" + bean.getId());
            if (bean.getId() != -100) {
                // position is the adapter position at bind time and is passed along with the bean.
                mIEditView.doEdit(position, bean);
            } else {
                mIEditView.doAdd();
            }
        });
        viewHolder.ivDelete.setOnClickListener(view -> {
            // Only reports the request; the list itself is not changed here.
            mIEditView.doDelete(bean);
            LogUtils.i(TAG, "" + bean.getId());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItemIcon, ivDelete, mAdd;
        private RelativeLayout mView;
        private TextView mTvName;

        private ViewHolder(View view) {
            super(view);
            ivItemIcon = view.findViewById(R.id.item_family_head);
            ivDelete = view.findViewById(R.id.item_family_delete);
            mView = view.findViewById(R.id.item_family_view);
            mAdd = view.findViewById(R.id.item_family_add);
            mTvName = view.findViewById(R.id.item_family_name);
        }
    }
}
