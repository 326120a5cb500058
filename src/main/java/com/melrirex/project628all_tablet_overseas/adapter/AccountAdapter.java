/*
 * RecyclerView adapter that shows one row per UserBean, with the user's nickname as its text. A
 * tap on the nickname reports the row position and bean to an optional OnItemClickListener.
 * setData keeps the caller's list itself instead of a copy and redraws the whole list.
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
import com.melrirex.project628all_tablet_overseas.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserBean> userBeanList;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean userBean);
    }

    private OnItemClickListener listener;

    public AccountAdapter(Context context) {
        this.userBeanList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Null is accepted and gives zero rows; later edits to the same list appear only after another
     * notify call.
     */
    public void setData(List<UserBean> userBeanList) {
        this.userBeanList = userBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_account, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (userBeanList == null) {
            return;
        }

        if (userBeanList.size() <= 0) {
            return;
        }

        // A null entry returns early and leaves the recycled holder showing whatever it last
        // bound.
        UserBean userBean = userBeanList.get(position);
        if (userBean == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        // 设置用户名字
        holder.tvUserName.setText(userBean.getNickName());
        // The position captured here is the one from this bind and is passed to the listener
        // as-is.
        holder.tvUserName.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, userBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, which keeps the guards in onBindViewHolder from ever
        // stopping a real bind.
        return userBeanList == null || userBeanList.size() <= 0 ? 0 : userBeanList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
