/*
 * ListView adapter for scanned BLE devices, held in an ArrayList that callers fill with addDevice
 * and trim with removeDevice or clearScanDevice. Each row shows the device name and turns blue
 * when that device's selected flag is set. Tapping a row clears selection on every other device
 * and toggles the tapped one, so after any tap at most one device is selected. getDeviceList
 * returns the live list, and adding or removing devices does not notify, so views refresh only
 * after a notifyDataSetChanged call.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {

    private static final String TAG = BluetoothDeviceAdapter.class.getSimpleName();

    private List<BleDevice> bleDeviceList;
    private Context context;
    private BleDevice mSelectDevice;

    public BluetoothDeviceAdapter(Context context) {
        this.bleDeviceList = new ArrayList<>();
        this.context = context;
    }

    public List<BleDevice> getDeviceList() {
        return bleDeviceList;
    }

    public void addDevice(BleDevice device) {
        bleDeviceList.add(device);
    }

    public void clearScanDevice() {
        if (bleDeviceList != null) {
            bleDeviceList.clear();
        }
    }

    public void removeDevice(BleDevice device) {
        if (bleDeviceList != null) {
            // Removes every entry whose key equals the given device's key, and i-- steps back so
            // the element shifted into slot i is checked too. Example: keys [A, A, B] with device
            // A: the entry at 0 is removed and i goes back to 0, that entry is removed again, and
            // [B] is left.
            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice bleDevice = bleDeviceList.get(i);
                if (device.getKey().equals(bleDevice.getKey())) {
                    bleDeviceList.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return bleDeviceList == null ? 0 : bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift when entries are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only newly inflated rows get a holder stored in their tag; recycled views reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_all_bluetoothdevice_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (bleDeviceList != null && bleDeviceList.size() > 0) {
            Resources resources = context.getResources();
            BleDevice bleDevice = bleDeviceList.get(position);
            LogUtils.i(TAG, "getView --- bleDevice = " + bleDevice);
            TextView tvDevice = holder.device;
            tvDevice.setText(bleDevice.getDeviceName());
            tvDevice.setBackgroundColor(resources.getColor(bleDevice.isSelected() ? R.color.blue : android.R.color.white));
            tvDevice.setOnClickListener(v -> {
                for (int j = 0 ; j < bleDeviceList.size(); j++) {
                    if (j != position) {
                        bleDeviceList.get(j).setSelected(false);
                    }
                }
                // Because this toggles, a second tap on the selected row deselects it, leaving no
                // device selected.
                bleDevice.setSelected(!bleDevice.isSelected());
                notifyDataSetChanged();
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView device;

        private ViewHolder(View convertView) {
            device = convertView.findViewById(R.id.show_every_device);
        }
    }
}
