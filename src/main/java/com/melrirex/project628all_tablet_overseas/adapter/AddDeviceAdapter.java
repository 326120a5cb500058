/*
 * RecyclerView adapter for the saved BLE device list, where the last element is drawn as an
 * add-device tile instead of a device row. Each device row shows the name, an icon set through
 * GlideImageLoadUtils.displayImage and a connection icon. It also shows either an edit button or a
 * delete area, chosen by the device's showDelete flag. Connection state is recomputed during
 * binding from BleHelper and DataManager and written back into the BleDevice objects. Every user
 * action is forwarded to an optional OnItemClickListener.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AddDeviceAdapter.class.getSimpleName();
    /**
     * View type for ordinary device rows; getItemViewType assigns it to every position except the
     * last.
     */
    private static final int TYPE_DEVICE = 1;
    /**
     * 最后一项为添加设备
     */
    private static final int TYPE_DEVICE_ADD = 2;
    /**
     * Assigned by setData without copying and null until then; its last element is drawn only as
     * the add tile, and only that element's showDelete flag is read.
     */
    private List<BleDevice> bleDeviceList;
    private Context mContext;

    public interface OnItemClickListener {
        void onDeviceEditNameClick(int position, BleDevice bleDevice);

        void onDeviceDeleteClick(int position, BleDevice bleDevice);

        void onDeviceItemClick(int position, BleDevice bleDevice);

        void onDeviceItemLongClick();

        void onAddItemClick();
    }

    private OnItemClickListener listener;

    public AddDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BleDevice> bleDeviceList) {
        this.bleDeviceList = bleDeviceList;
        notifyDataSetChanged();
    }

    /**
     * Clears the connected flag on every stored device and redraws; setData must have supplied a
     * list first, because the loop has no null check.
     */
    public void disconnectAllDevice() {
        for (BleDevice device : bleDeviceList) {
            device.setConnected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three entries, positions 0 and 1 become device rows and position 2 the add
        // tile; with one entry only the add tile shows.
        if (position == bleDeviceList.size() - 1) {
            return TYPE_DEVICE_ADD;
        } else {
            return TYPE_DEVICE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        LayoutInflater in = LayoutInflater.from(mContext);
        // The type comes from getItemViewType, so any value other than the two constants is
        // rejected with an exception.
        switch (i) {
            case TYPE_DEVICE: {
                holder = new DeviceViewHolder(in.inflate(R.layout.item_device, viewGroup, false));
                break;
            }
            case TYPE_DEVICE_ADD: {
                holder = new AddDeviceViewHolder(in.inflate(R.layout.item_device_add, viewGroup, false));
                break;
            }
            default: {
                throw new IllegalArgumentException("不支持类型为" + i + "的布局类型");
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (bleDeviceList == null) {
            return;
        }

        if (bleDeviceList.size() <= 0) {
            return;
        }

        // The last element also passes through these guards, so a null last entry leaves even the
        // add tile unbound.
        BleDevice bleDevice = bleDeviceList.get(position);
        if (bleDevice == null) {
            return;
        }

        if (viewHolder instanceof DeviceViewHolder) {
            DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
            LogUtils.i(TAG, "onBindViewHolder --- position = " + position);
            LogUtils.i(TAG, "onBindViewHolder --- bleDevice = " + bleDevice);
            LogUtils.i(TAG, "onBindViewHolder --- bleDevice.getName() = " + bleDevice.getName());
            // 设置设备名字
            holder.tvDeviceName.setText(bleDevice.getName());
            // 设置设备图标
            GlideImageLoadUtils.displayImage(mContext, bleDevice.getImage_src(), holder.ivDeviceIcon, R.mipmap.btn_fankui_add_n);
            // 设置设备连接状态图标
            // 是否显示被删除图标
            DataManager dataManager = DataManager.getInstance();
            LogUtils.i(TAG, "onBindViewHolder --- dataManager.getDeviceId() = " + dataManager.getDeviceId());
            // With no device held by BleHelper, or no stored uuid, the row is forced to
            // disconnected whatever its earlier flag was.
            if (BleHelper.getBleDevice() == null || TextUtils.isEmpty(bleDevice.getAndroid_uuid())) {
                bleDevice.setConnected(false);
            } else {
                // Only the row whose id matches DataManager's device id is updated; other rows
                // keep their stored connected flag. The check compares the stored uuid with the
                // BluetoothDevice's MAC address.
                if (dataManager.getBleDevice() != null
                        && dataManager.getBleDevice().getDevice() != null
                        && bleDevice.getId() == dataManager.getDeviceId()) {
                    LogUtils.i(TAG, "onBindViewHolder --- dataManager.getBleDevice() = " + dataManager.getBleDevice());
                    bleDevice.setConnected(bleDevice.getAndroid_uuid().equals(dataManager.getBleDevice().getDevice().getAddress()));
                }

            }
            // Reads the flag just set above, or for rows the else branch skipped, the value stored
            // from earlier.
            holder.ivDeviceLink.setImageResource(
                    bleDevice.isConnected() ? R.mipmap.ic_mine_device_on : R.mipmap.ic_mine_device_off);
            ImageView ivDeviceEditName = holder.ivDeviceEditName;
            ImageView ivDeviceDelete = holder.ivDeviceDelete;
            ConstraintLayout layoutItem = holder.layoutItem;
            ConstraintLayout layoutDelete = holder.layoutDelete;
            // The edit button and the delete area are mutually exclusive: showDelete true shows
            // the delete area and hides the edit button.
            ivDeviceEditName.setVisibility(bleDevice.isShowDelete() ? View.GONE : View.VISIBLE); // 编辑
            layoutDelete.setVisibility(bleDevice.isShowDelete() ? View.VISIBLE : View.GONE); // 显示删除按钮
            /**
             * 编辑设备名称点击监听
             */
            ivDeviceEditName.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDeviceEditNameClick(position, bleDevice);
                }
            });

            /**
             * 设备选项点击监听
             */
            layoutItem.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDeviceItemClick(position, bleDevice);
                }
            });

            /**
             * 设备选项长按监听
             */
            layoutItem.setOnLongClickListener(v -> {
                // Only the pressed device's flag is set and nothing is notified here, so the
                // delete area appears only after the row is bound again.
                bleDevice.setShowDelete(true);
                if (listener != null) {
                    listener.onDeviceItemLongClick();
                }
                LogUtils.i(TAG, "onBindViewHolder --- onLongClick ");
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            });

            /**
             * 设备删除点击监听
             */
            ivDeviceDelete.setOnClickListener(v -> {
                // These visibility changes act on the views directly and last only until the next
                // bind resets them from showDelete.
                ivDeviceEditName.setVisibility(View.GONE);
                ivDeviceDelete.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onDeviceDeleteClick(position, bleDevice);
                }
            });

            /**
             * 删除区域点击时禁止设备选项点击
             */
            layoutDelete.setOnClickListener(v -> {
                // Disables taps on the device row until the next bind, where setOnClickListener
                // makes the view clickable again.
                layoutItem.setClickable(false);
            });

        } else if (viewHolder instanceof AddDeviceViewHolder) {
            AddDeviceViewHolder holder = (AddDeviceViewHolder) viewHolder;
            ConstraintLayout layoutAdd = holder.layoutAdd;
            // The add tile hides whenever the last entry's showDelete flag is true.
            layoutAdd.setVisibility(bleDevice.isShowDelete() ? View.GONE : View.VISIBLE);
            layoutAdd.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddItemClick();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts every element, including the last one drawn as the add tile; null or empty gives
        // 0.
        return bleDeviceList == null || bleDeviceList.size() <= 0 ? 0 : bleDeviceList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of one inflated item_device layout, so binding does no repeated
     * findViewById lookups.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private ImageView ivDeviceLink;
        private ImageView ivDeviceEditName;
        private ImageView ivDeviceIcon;
        private ConstraintLayout layoutItem;
        private ImageView ivDeviceDelete;
        private ConstraintLayout layoutDelete;

        private DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivDeviceLink = itemView.findViewById(R.id.iv_device_link);
            ivDeviceEditName = itemView.findViewById(R.id.iv_device_edit_name);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            layoutItem = itemView.findViewById(R.id.constraint_layout_device_item);
            ivDeviceDelete = itemView.findViewById(R.id.iv_device_delete);
            layoutDelete = itemView.findViewById(R.id.constraint_layout_device_delete);
        }
    }

    private class AddDeviceViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layoutAdd;

        private AddDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutAdd = itemView.findViewById(R.id.constraint_layout_device_add);
        }
    }
}
