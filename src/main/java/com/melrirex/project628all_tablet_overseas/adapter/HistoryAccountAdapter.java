/*
 * Lists stored accounts by user name, with a delete icon on each row, and reports taps on either
 * one to OnItemClickListener along with the UserBean. setData swaps in the caller's list.
 * removeData drops one entry and redraws, so a delete callback can be answered by passing its bean
 * back to removeData.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Empty by default, so removeData and getItemCount work before setData is called.
     */
    private List<UserBean> userBeanList = new ArrayList<>();

    public HistoryAccountAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<UserBean> list) {
        this.userBeanList = list;
        notifyDataSetChanged();
    }

    public void removeData(UserBean userBean) {
        // List.remove(Object) matches by equals and removes only the first match; when nothing
        // matches, the list is unchanged but every row is still redrawn.
        userBeanList.remove(userBean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list, an empty list or a null entry leaves the holder untouched.
        if (userBeanList == null) {
            return;
        }
        if (userBeanList.size() <= 0) {
            return;
        }
        UserBean userBean = userBeanList.get(position);
        if (userBean == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the name text takes the selection tap; the icon beside it carries the delete
        // action.
        TextView tvName = viewHolder.tvHistoryAccount;
        tvName.setText(userBean.getUserName());
        tvName.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, userBean);
            }
        });
        viewHolder.ivHistoryAccount.setOnClickListener(v -> {
            if (null != listener) {
                listener.onDeleteClick(position, userBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != userBeanList && userBeanList.size() > 0) ? userBeanList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHistoryAccount;

        private ImageView ivHistoryAccount;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHistoryAccount = itemView.findViewById(R.id.tv_history_account);
            ivHistoryAccount = itemView.findViewById(R.id.iv_history_account);
        }
    }

    /**
     * Both callbacks get the bind-time position and the UserBean, so the caller can act on the
     * object without looking it up.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, UserBean userBean);

        void onDeleteClick(int position, UserBean userBean);
    }
}
